/*
 * Maps research node ids to fixed lists of item costs, filled once in a static block and read
 * through of, nodes and isIngredient. Each Cost keeps its item name as written. resolve and id add
 * the default namespace only when that name has no colon. isIngredient resolves every cost of
 * every node on each call and compares it to a stack with OreDict.equivalent.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * What the reconstructor consumes for each research node, by node id. Names
 * without a namespace are in the "mechatronics" namespace; vanilla items carry
 * the "minecraft:" prefix.
 */
public final class ReconstructorCosts {

    /**
     * One ingredient: a registry name, bare or namespaced, and how many are consumed.
     */
    public static final class Cost {
        public final String item;
        public final int count;

        Cost(String item, int count) {
            this.item = item;
            this.count = count;
        }

        /**
         * Looks the name up in the item registry. A name with a colon is used whole, otherwise it
         * goes under "mechatronics": "led" becomes mechatronics:led, while "minecraft:feather"
         * stays as is. What comes back for a name that is not registered is up to the registry.
         */
        public Item resolve() {
            return Item.field_150901_e.func_82594_a(item.indexOf(':') >= 0
                    ? new ResourceLocation(item) : new ResourceLocation("mechatronics", item));
        }

        /**
         * Same namespace rule as resolve, but as text: "steel_plate" gives
         * "mechatronics:steel_plate".
         */
        public String id() {
            return item.indexOf(':') >= 0 ? item : "mechatronics:" + item;
        }
    }

    /**
     * Written only while the class loads; every list stored in it is wrapped unmodifiable.
     */
    private static final Map<String, List<Cost>> BY_NODE = new HashMap<>();

    static {
        // Research tree.
        put("research_t2",              "module_research_1", 1, "steel_plate", 4, "basic_circuit", 2, "copper_wire", 4);
        // Each row is a node id followed by item and count pairs, kept in the order listed; a node
        // id repeated in a later row would replace the earlier one.
        put("research_t3",              "module_research_2", 1, "titanium_plate", 4, "logic_circuit", 2, "memory_circuit", 1);
        put("research_t4",              "module_research_3", 1, "tungsten_plate", 4, "calculation_circuit", 2, "quantum_circuit", 1);
        put("research_singularity",     "module_research_4", 1, "iridium_plate", 4, "gravitic_coil", 2, "singularity_core", 1);
        put("research_veinite",         "module_research_5", 1, "osmium_plate", 4, "veinite_processor", 2, "veinite_matrix", 1);
        put("ore_scan",                 "steel_plate", 3, "logic_circuit", 1, "led", 2, "copper_wire", 4);
        put("plasma_tool",              "tungsten_plate", 3, "fusion_cell", 1, "superconductor", 2, "laser_diode", 2);
        put("singularity_electronics",  "calculation_circuit", 4, "memory_circuit", 2, "euv_mirror", 2, "singularity_core", 1);
        put("veinite_electronics",      "logic_circuit", 4, "mechanical_circuit", 2, "euv_mirror", 2, "veinite_processor", 1);
        // Cybernetics.
        put("cybernetics",              "led", 2, "minecraft:glass_pane", 1, "logic_circuit", 2, "minecraft:iron_block", 1, "steel_plate", 3);
        put("iron_plating",             "iron_plate", 8, "basic_circuit", 1);
        put("step_assist",              "basic_circuit", 1, "steel_plate", 2, "minecraft:feather", 1);
        put("shock_absorbers",          "steel_plate", 2, "minecraft:slime_ball", 1, "minecraft:wool", 3);
        put("grip_enhancers",           "copper_wire", 2, "steel_plate", 3, "basic_circuit", 1);
        put("night_optics",             "minecraft:golden_carrot", 1, "led", 2, "logic_circuit", 1, "steel_plate", 1);
        put("synthetic_lungs",          "steel_plate", 4, "minecraft:prismarine_crystals", 2, "logic_circuit", 1);
        put("spring_jump",              "steel_plate", 4, "minecraft:piston", 2, "basic_circuit", 1);
        put("neural_link",              "copper_wire", 5, "minecraft:experience_bottle", 1, "memory_circuit", 2, "logic_circuit", 1);
        put("steel_plating",            "steel_plate", 8, "logic_circuit", 1);
        put("sprint_servos",            "steel_plate", 2, "inductor", 2, "logic_circuit", 1);
        put("hydraulic_knees",          "steel_plate", 4, "mechanical_circuit", 1);
        put("arc_knuckles",             "capacitor", 3, "steel_plate", 2, "minecraft:blaze_rod", 1);
        put("titan_reach",              "steel_plate", 3, "minecraft:sticky_piston", 2, "logic_circuit", 1);
        put("adrenal_booster",          "minecraft:glass_bottle", 1, "minecraft:sugar", 2, "logic_circuit", 1, "steel_plate", 1);
        put("reflex_booster",           "transistor", 4, "copper_wire", 4, "calculation_circuit", 1);
        put("gorilla_arms",             "dark_steel_plate", 6, "minecraft:piston", 2, "mechanical_circuit", 1);
        put("titanium_plating",         "titanium_plate", 8, "calculation_circuit", 1);
        put("threat_scanner",           "minecraft:ender_eye", 1, "laser_diode", 2, "calculation_circuit", 1, "titanium_plate", 1);
        put("pain_editor",              "memory_circuit", 4, "copper_wire", 4, "neural_circuit", 1);
        put("blood_pump",               "titanium_plate", 4, "minecraft:speckled_melon", 2, "inductor", 2, "calculation_circuit", 1);
        put("mantis_blades",            "tungsten_plate", 2, "dark_steel_plate", 1, "quantum_circuit", 1);
        put("veinite_plating",          "veinite_ingot", 4, "tungsten_plate", 4, "veinite_circuit", 1);
        put("sandevistan",              "superconductor", 4, "graphene_wafer", 2, "quantum_processor", 2, "neural_circuit", 1);
        put("second_heart",             "titanium_plate", 4, "fusion_cell", 2, "minecraft:ghast_tear", 2, "neural_circuit", 1);
    }

    /**
     * Reads pairs two at a time: each even index must be a String name and the next an Integer
     * count, or the cast throws while the class loads. An odd count of arguments leaves a last
     * name with no count and fails on the index.
     */
    private static void put(String node, Object... pairs) {
        List<Cost> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new Cost((String) pairs[i], (Integer) pairs[i + 1]));
        }
        // Wrapped so callers of of cannot change the table through the list they get back.
        BY_NODE.put(node, Collections.unmodifiableList(list));
    }

    public static List<Cost> of(String nodeId) {
        // A null or unknown id gives an empty list rather than null, so callers can loop over the
        // result without a check.
        List<Cost> c = nodeId == null ? null : BY_NODE.get(nodeId);
        return c == null ? Collections.emptyList() : c;
    }

    public static Set<String> nodes() {
        // Read-only view of the ids, backed by the map.
        return Collections.unmodifiableSet(BY_NODE.keySet());
    }

    /** True if the stack matches any ingredient of any node, by OreDict
     *  equivalence. */
    public static boolean isIngredient(net.minecraft.item.ItemStack stack) {
        // A stack that reports itself empty never matches.
        if (stack.func_190926_b()) return false;
        // Stops at the first match; since items are resolved again on every call, the work grows
        // with the whole table.
        for (List<Cost> list : BY_NODE.values()) {
            for (Cost c : list) {
                if (OreDict.equivalent(stack, c.resolve())) return true;
            }
        }
        return false;
    }

    private ReconstructorCosts() {
    }
}
