package com.valledor.foundry;

/** Which machine fronts are emissive, and which have an animated active face. */
public final class MachineArt {

    /**
     * Suffix searched for anywhere in the sprite name by spriteOwner, not only at its end.
     */
    private static final String FRONT = "_front_active";

    /** Machines whose front is drawn emissive. */
    public static final String[] EMISSIVE = {
            "plate_press", "alloy_smelter", "coal_generator", "industrial_smelter",
            "multiblock_controller", "ecu_core", "ecu_controller", "chunk_miner",
            "crop_farmer", "drill", "electronics_assembler", "singularity_assembler",
            "veinite_assembler", "electric_boiler", "electric_boiler_t2",
            "electric_boiler_t3", "lava_boiler", "autocrafter", "fusion_reactor",
            "isotope_centrifuge", "breeder_blanket"
    };

    /** Machines with an animated active face. */
    private static final String[] ANIMATED = {
            "plate_press", "alloy_smelter", "coal_generator", "industrial_smelter",
            "ecu_core", "ecu_controller", "chunk_miner", "crop_farmer",
            "drill", "electronics_assembler", "singularity_assembler",
            "veinite_assembler", "electric_boiler", "electric_boiler_t2",
            "electric_boiler_t3", "lava_boiler", "autocrafter",
            "fusion_reactor", "isotope_centrifuge", "breeder_blanket"
    };

    /**
     * The sprite names listed in animated_blocks.txt, one per line, blank
     * lines skipped. Empty when the file is missing.
     */
    public static java.util.List<String> animatedSprites() {
        java.util.List<String> out = new java.util.ArrayList<String>();
        java.io.InputStream in = MachineArt.class.getResourceAsStream(
                "/assets/mechatronics/animated_blocks.txt");
        // A missing resource yields an empty list rather than an exception.
        if (in == null) return out;

        java.io.BufferedReader r = new java.io.BufferedReader(
                new java.io.InputStreamReader(in));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) out.add(line);
            }
        } catch (java.io.IOException e) {
            // keep whatever was read before the failure
        } finally {
            // Closing the reader also closes the resource stream; a failure on close is ignored.
            try { r.close(); } catch (java.io.IOException e) { }
        }
        return out;
    }

    /**
     * The machine name in front of "_front_active" ("xxx_front_active" -> "xxx"),
     * or null when the sprite has no such suffix or nothing before it.
     */
    public static String spriteOwner(String sprite) {
        // indexOf gives -1 without the suffix and 0 when nothing precedes it; both map to null.
        // The first match wins: "drill_front_active_2" gives "drill".
        int at = sprite.indexOf(FRONT);
        return at <= 0 ? null : sprite.substring(0, at);
    }

    /**
     * Exact, case-sensitive match against ANIMATED; null gives false. multiblock_controller is
     * emissive but not animated.
     */
    public static boolean animated(String machine) {
        for (String a : ANIMATED) {
            if (a.equals(machine)) return true;
        }
        return false;
    }

    private MachineArt() {}
}
