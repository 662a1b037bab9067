package com.valledor.foundry;

/** Machine modules: power draw per tick and research-point yield. */
public enum Modules {
    /**
     * Arguments: title, FE per tick, research points yielded.
     */
    RESEARCH_1("Research Program I", 40, 5),
    RESEARCH_2("Research Program II", 60, 25),
    RESEARCH_3("Research Program III", 90, 120),
    RESEARCH_4("Research Program IV", 130, 600),
    RESEARCH_5("Singularity Research Core", 180, 3000),
    RESEARCH_6("Veinite Research Core", 240, 15000);

    public final String title;
    public final int fePerTick, rpYield;

    Modules(String title, int fePerTick, int rpYield) {
        this.title = title;
        this.fePerTick = fePerTick;
        this.rpYield = rpYield;
    }

    /** True when this module yields research points. */
    public boolean isResearch() { return rpYield > 0; }
    /** This module's model/texture file stem. */
    public String path() { return "module_" + name().toLowerCase(); }

    /** The module owning a model/texture file stem, or null. */
    public static Modules byPath(String path) {
        // Matches the stem from path(), e.g. "module_research_3" for RESEARCH_3; unknown or null
        // stems give null.
        for (Modules m : values()) if (m.path().equals(path)) return m;
        return null;
    }
}
