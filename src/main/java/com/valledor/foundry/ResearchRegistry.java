/*
 * Builds a fixed table of research nodes once, in the static initializer, and serves lookups over
 * it. Each node goes into an insertion-ordered map under its id, so all() and roots() iterate in
 * the order of the add calls. The cybernetics nodes come last because cybernetics() runs after the
 * electronics gates. Prerequisites are stored as ids, and prereqsMet checks them against a set of
 * unlocked ids that the caller supplies. electronicsGate maps a tier number to the id of the node
 * gating it, and fmt and exact turn RP amounts into display text.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All research nodes, keyed by id in registration order. A node can be
 * researched once every one of its prerequisites is unlocked.
 */
public final class ResearchRegistry {

    /** Starting Research Points. */
    public static final long STARTER_RP = 1000;

    /**
     * Filled only by add during class initialization. A LinkedHashMap keeps first-insertion order,
     * so a second add with the same id replaces the node but keeps its original position.
     */
    private static final Map<String, ResearchNode> NODES = new LinkedHashMap<>();

    static {
        // ===== Core research: the throughput ladder + exotic-material unlocks =====
        add(new ResearchNode("research_t2",            "Research Program II",          25000,    "module_research_2",    0,  2));
        // Each prerequisite id in this table names a node registered on an earlier line, so
        // research_t2 → research_t3 → research_t4 resolve in the order they appear.
        add(new ResearchNode("research_t3",            "Research Program III",         400000,   "module_research_3",    2,  1, "research_t2"));
        add(new ResearchNode("research_t4",            "Research Program IV",          5000000,  "module_research_4",    4,  1, "research_t3"));
        add(new ResearchNode("research_singularity",   "Singularity Research Core",    60000000, "module_research_5",    6,  1, "research_t4"));
        add(new ResearchNode("research_veinite",       "Veinite Research Core",        400000000,"module_research_6",    8,  2, "research_singularity"));

        add(new ResearchNode("ore_scan",               "Ore Scanner",                  15000,    "ore_scanner",          2,  3, "research_t2"));
        add(new ResearchNode("plasma_tool",            "Plasma Cutting Head",          100000000,"plasma_pickaxe",        7,  3, "research_singularity"));

        // ===== Electronics gates =====
        add(new ResearchNode("singularity_electronics","Singularity Electronics",      150000000,"singularity_assembler",  6,  0, "research_singularity"));
        // Needs two unlocked ids; prereqsMet returns false until both research_veinite and
        // singularity_electronics are in the set.
        add(new ResearchNode("veinite_electronics",    "Veinite Electronics",          900000000,"veinite_assembler",      8,  0, "research_veinite", "singularity_electronics"));

        // ===== Cybernetics tree =====
        cybernetics();
    }

    /**
     * The key is read from n.id, so the node's id must already be set when it is added; a repeated
     * id overwrites as described on NODES.
     */
    private static void add(ResearchNode n) { NODES.put(n.id, n); }

    /**
     * Called once from the static initializer, after the core and electronics nodes. The outside
     * prerequisites it names (research_t2, research_t3, research_t4, research_singularity) are
     * therefore already in the map.
     */
    private static void cybernetics() {
        // Root of the cybernetics tree.
        add(new ResearchNode("cybernetics", "Cybernetics", 50000, "cyber_station",
                1, 6, "research_t2"));

        // ---------------- First tier ----------------
        add(new ResearchNode("iron_plating",    "Iron Subdermal Plating",           40000,   "iron_plating",    3, 5,  "cybernetics"));
        add(new ResearchNode("step_assist",     "Step-Assist Servos",               40000,   "step_assist",     3, 6,  "cybernetics"));
        add(new ResearchNode("shock_absorbers", "Shock Absorbers",                  40000,   "shock_absorbers", 3, 7,  "cybernetics"));
        add(new ResearchNode("grip_enhancers",  "Grip Enhancers",                   40000,   "grip_enhancers",  3, 8,  "cybernetics"));
        add(new ResearchNode("night_optics",    "Night Optics",                     40000,   "night_optics",    3, 9,  "cybernetics"));
        add(new ResearchNode("synthetic_lungs", "Synthetic Lungs",                  40000,   "synthetic_lungs", 3, 10, "cybernetics"));
        add(new ResearchNode("spring_jump",     "Spring-Loaded Jump Actuators",     40000,   "spring_jump",     3, 11, "cybernetics"));
        add(new ResearchNode("neural_link",     "Neural Link",                      40000,   "neural_link",     3, 12, "cybernetics"));

        // From here on nodes need several prerequisites; steel_plating is available only once
        // cybernetics, research_t3 and iron_plating are all unlocked.
        add(new ResearchNode("steel_plating",    "Steel Subdermal Plating",          600000,  "steel_plating",     5, 5,  "cybernetics", "research_t3", "iron_plating"));
        add(new ResearchNode("sprint_servos",    "Sprint Servos",                    600000,  "sprint_servos",     5, 6,  "cybernetics", "research_t3", "step_assist"));
        add(new ResearchNode("hydraulic_knees",  "Hydraulic Knees",                  600000,  "hydraulic_knees",   5, 7,  "cybernetics", "research_t3", "shock_absorbers"));
        // This node and the rest of its group need only cybernetics and research_t3, with no
        // first-tier node.
        add(new ResearchNode("arc_knuckles",     "Arc Knuckles",                     600000,  "arc_knuckles",      5, 8,  "cybernetics", "research_t3"));
        add(new ResearchNode("titan_reach",      "Telescoping Forearms",             600000,  "titan_reach",       5, 9,  "cybernetics", "research_t3"));
        add(new ResearchNode("adrenal_booster",  "Adrenal Booster",                  600000,  "adrenal_booster",   5, 10, "cybernetics", "research_t3"));
        add(new ResearchNode("reflex_booster",   "Reflex Booster",                   600000,  "reflex_booster",    5, 11, "cybernetics", "research_t3"));
        add(new ResearchNode("gorilla_arms",     "Gorilla Arms",                     600000,  "gorilla_arms",      5, 12, "cybernetics", "research_t3"));

        add(new ResearchNode("titanium_plating",  "Titanium Subdermal Plating",       8000000, "titanium_plating",   7, 5,  "research_t4", "cybernetics", "steel_plating"));
        add(new ResearchNode("threat_scanner",    "Threat Scanner Optics",            8000000, "threat_scanner",     7, 6,  "research_t4", "cybernetics"));
        add(new ResearchNode("pain_editor",       "Pain Editor",                      8000000, "pain_editor",        7, 7,  "research_t4", "cybernetics"));
        add(new ResearchNode("blood_pump",        "Blood Pump",                       8000000, "blood_pump",         7, 8,  "research_t4", "cybernetics"));
        // The one node in this group that also needs a lower-tier node, gorilla_arms.
        add(new ResearchNode("mantis_blades",     "Mantis Blades",                    8000000, "mantis_blades",      7, 9,  "research_t4", "cybernetics", "gorilla_arms"));

        add(new ResearchNode("veinite_plating",   "Veinite Subdermal Plating",        90000000,"veinite_plating",    9, 5,  "research_singularity", "cybernetics", "titanium_plating"));
        add(new ResearchNode("sandevistan",       "Sandevistan",                      90000000,"sandevistan",        9, 6,  "research_singularity", "cybernetics", "reflex_booster"));
        add(new ResearchNode("second_heart",      "Second Heart",                     90000000,"second_heart",       9, 7,  "research_singularity", "cybernetics", "blood_pump"));
    }

    /** Which node unlocks each electronics tier (null = ungated). */
    public static String electronicsGate(int tier) {
        // Only tiers 1 and 2 are gated; 0, negative tiers and anything above 2 fall through to
        // null.
        if (tier == 1) return "singularity_electronics";
        if (tier == 2) return "veinite_electronics";
        return null;
    }

    /** Compact formatting for an RP amount. */
    public static String fmt(long v) {
        // Locale.ROOT fixes comma grouping and a dot decimal whatever the default locale is. Below
        // 100,000 the exact value is shown, e.g. 25000 → "25,000"; negative amounts also land
        // here.
        if (v < 100_000) return String.format(Locale.ROOT, "%,d", v);
        // Example: 150000 / 1000 = 150.0 → "150.0K".
        if (v < 1_000_000) return String.format(Locale.ROOT, "%.1fK", v / 1_000d);
        // Example: 60000000 → "60.0M", and 900000000 → "900.0M".
        if (v < 1_000_000_000L) return String.format(Locale.ROOT, "%.1fM", v / 1_000_000d);
        // Two decimals from here up, e.g. 1500000000 → "1.50B".
        return String.format(Locale.ROOT, "%.2fB", v / 1_000_000_000d);
    }

    /** Exact value with thousands separators. */
    public static String exact(long v) { return String.format(Locale.ROOT, "%,d", v); }

    /**
     * Returns null for an id that was never added.
     */
    public static ResearchNode get(String id) { return NODES.get(id); }

    /**
     * A read-only view backed by the map, in registration order; callers cannot add or remove
     * nodes through it.
     */
    public static Collection<ResearchNode> all() { return Collections.unmodifiableCollection(NODES.values()); }

    /**
     * Builds a fresh list on each call of the nodes whose prereq list is empty; in the table above
     * that is research_t2 alone.
     */
    public static List<ResearchNode> roots() {
        List<ResearchNode> out = new ArrayList<>();
        for (ResearchNode n : NODES.values()) if (n.prereq.isEmpty()) out.add(n);
        return out;
    }

    /**
     * A node with no prerequisites passes at once. Ids are matched by equality, so any id missing
     * from unlocked keeps the node locked, even one that is not in the table.
     */
    public static boolean prereqsMet(ResearchNode n, Set<String> unlocked) {
        for (String p : n.prereq) if (!unlocked.contains(p)) return false;
        return true;
    }

    private ResearchRegistry() {}
}
