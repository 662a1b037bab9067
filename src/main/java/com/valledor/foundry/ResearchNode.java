package com.valledor.foundry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One node in the research web; gx and gy are its grid position. */
public final class ResearchNode {

    public final String id;
    public final String title;
    public final long cost;
    /**
     * Node ids the owner must already have unlocked; ResearchData.tryUnlock passes them to
     * ResearchRegistry.prereqsMet.
     */
    public final List<String> prereq;
    /** What unlocking this node grants; null or empty for none. */
    public final String grants;
    public final int gx, gy;

    /**
     * Passing no prereq ids gives an empty list.
     */
    public ResearchNode(String id, String title, long cost, String grants, int gx, int gy, String... prereq) {
        this.id = id;
        this.title = title;
        this.cost = cost;
        this.grants = grants;
        this.gx = gx;
        this.gy = gy;
        this.prereq = Collections.unmodifiableList(Arrays.asList(prereq));
    }

    /** True if unlocking this node grants something. */
    public boolean grantsItem() {
        // An empty string counts as granting nothing, the same as null.
        return grants != null && !grants.isEmpty();
    }
}
