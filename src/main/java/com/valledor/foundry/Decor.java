/*
 * Describes the factory's decorative blocks as a table of Entry records and keeps three name lists
 * for beam blocks, electronic items and machine parts. Three private helpers build Entry values
 * with a fixed material and hardness, and BLOCKS is filled from them in one static initializer.
 * machinePart classifies a block by naming pattern alone, so it agrees with the casing entries in
 * BLOCKS only while new casings follow those patterns.
 */
package com.valledor.foundry;

import net.minecraft.block.material.Material;

/**
 * Decorative and lighting blocks of the factory, plus the names of the beam
 * blocks and electronic component items.
 */
public final class Decor {

    /**
     * One block's properties. Light defaults to 0 and ambient to null unless the longer
     * constructors are used.
     */
    public static class Entry {
        public final String name;
        public final Material material;
        public final float hardness;
        public final boolean cutout;
        public final int light;
        public final String ambient;
        Entry(String name, Material material, float hardness, boolean cutout) {
            this(name, material, hardness, cutout, 0, null);
        }
        Entry(String name, Material material, float hardness, boolean cutout, int light) {
            this(name, material, hardness, cutout, light, null);
        }
        Entry(String name, Material material, float hardness, boolean cutout, int light, String ambient) {
            this.name = name; this.material = material; this.hardness = hardness;
            this.cutout = cutout; this.light = light; this.ambient = ambient;
        }
    }

    /**
     * rock entries get hardness 2.0, iron 3.0, and glass 0.9; only glass sets cutout, so
     * industrial_glass and euv_glass are the only cutout blocks in BLOCKS.
     */
    private static Entry rock(String n)  { return new Entry(n, Material.field_151576_e, 2.0F, false); }
    private static Entry iron(String n)  { return new Entry(n, Material.field_151573_f, 3.0F, false); }
    private static Entry glass(String n) { return new Entry(n, Material.field_151592_s, 0.9F, true); }
    /**
     * lamp and litIron build identical entries. Both use the iron material with hardness 3.0 and
     * the given light, e.g. floodlight 15 and energy_conduit 8.
     */
    private static Entry lamp(String n, int light) { return new Entry(n, Material.field_151573_f, 3.0F, false, light); }
    private static Entry litIron(String n, int light) { return new Entry(n, Material.field_151573_f, 3.0F, false, light); }

    /**
     * Built in a static initializer in this order, so BLOCKS[0] is concrete_bricks and the last
     * element is wafer_stage_deck.
     */
    public static final Entry[] BLOCKS = {
        rock("concrete_bricks"), rock("smooth_concrete"), rock("factory_tile"),
        rock("concrete_floor"),  rock("dark_concrete_floor"), rock("dark_bricks"),
        rock("rubber_floor"),
        iron("warning_stripes"), iron("caution_border"),
        iron("hazard_pillar"),   iron("checker_plate"),  iron("steel_panel"),
        glass("industrial_glass"),
        litIron("energy_conduit", 8),
        lamp("floodlight", 15),
        lamp("glow_panel", 14),
        // Machine casings.
        iron("assembler_plating"),
        iron("boiler_plating"), iron("boiler_plating_t2"),
        iron("lava_boiler_plating"), iron("boiler_plating_t3"),
        iron("centrifuge_plating"),
        iron("breeder_plating"),
        // Lithography plant shells and parts.
        glass("euv_glass"), iron("euv_optics"), iron("euv_source_casing"),
        iron("wafer_stage_deck")
    };

    /** Names of the decorative beam blocks. */
    public static final String[] BEAMS = { "steel_beam", "dark_steel_beam", "hazard_beam" };

    /** Whether the named block is a machine casing or part. */
    public static boolean machinePart(String name) {
        // Examples: boiler_plating_t2 matches through contains, euv_glass through the prefix, and
        // wafer_stage_deck only through the exact match. steel_panel and checker_plate match none,
        // so they return false.
        return name.contains("_plating") || name.startsWith("euv_")
                || name.equals("wafer_stage_deck");
    }

    /** Names of the electronic component items. */
    public static final String[] ELECTRONICS = {
        "silicon", "purified_silicon", "circuit_board", "integrated_circuit",
        "resistor", "capacitor", "transistor", "diode", "led", "inductor",
        "copper_wire",
        "basic_circuit", "logic_circuit", "calculation_circuit",
        "mechanical_circuit", "memory_circuit", "superconductor",
        "laser_diode", "graphene_wafer", "quantum_processor", "fusion_cell",
        "quantum_circuit", "neural_circuit", "gravitic_coil",
        "event_horizon_disc", "dark_matter_lattice", "hawking_emitter",
        "singularity_core",
        // veinite chain and lithography parts
        "veinite_ingot", "veinite_filament", "veinite_circuit",
        "veinite_matrix", "veinite_processor", "veinite_pellet", "mo_si_blank",
        "euv_mirror", "tin_plasma_source", "photomask", "wafer_stage",
    };

    /**
     * Only static tables and helpers; the private constructor stops anyone creating an instance.
     */
    private Decor() {}
}
