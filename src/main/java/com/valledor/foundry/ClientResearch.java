/*
 * Holds the client's copy of research points and unlocked node ids. set replaces both at once, and
 * reads go through isUnlocked or an unmodifiable view of the current set.
 */
package com.valledor.foundry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Client-side mirror of the player's research points and unlocked nodes. */
public final class ClientResearch {
    public static long rp;
    private static Set<String> unlocked = new HashSet<String>();

    public static void set(long points, Set<String> nodes) {
        rp = points;
        // Copies the nodes into a new set, so later changes to the caller's set do not show up
        // here.
        unlocked = new HashSet<String>(nodes);
    }

    public static boolean isUnlocked(String nodeId) {
        return unlocked.contains(nodeId);
    }

    public static Set<String> unlocked() {
        return Collections.unmodifiableSet(unlocked);
    }

    private ClientResearch() {}
}
