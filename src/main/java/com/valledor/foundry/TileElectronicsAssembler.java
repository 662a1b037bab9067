package com.valledor.foundry;

/**
 * Electronics assembler multiblock, the tier 0 assembler core.
 */
public class TileElectronicsAssembler extends TileAssemblerCore {
    /**
     * Built on first use and shared by every assembler of this class.
     */
    private static MultiblockPattern PATTERN;
    // Five layers of 8x5: an EUV plating shell with a glass band, and source casing,
    // optics and wafer stage inside.
    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            // Each layer is five rows of eight characters; each character maps to a block through
            // the where calls below.
            PATTERN = MultiblockPattern.builder()
                    .layer("########", "########", "########", "########", "########")
                    .layer("##FCF###", "#      #", "#      #", "#      #", "########")
                    .layer("#GGGGGG#", "#      #", "#U  O W#", "#      #", "########")
                    .layer("#GGGGGG#", "#      #", "#      #", "#      #", "########")
                    .layer("########", "########", "########", "########", "########")
                    .where('#', Registry.EUV_PLATING)
                    // F: EUV plating or a singularity/veinite assembler.
                    .whereAny('F', Registry.EUV_PLATING,
                            Registry.SINGULARITY_ASSEMBLER, Registry.VEINITE_ASSEMBLER)
                    .where('G', Registry.decor("euv_glass"))
                    .where('O', Registry.decor("euv_optics"))
                    .where('U', Registry.decor("euv_source_casing"))
                    .where('W', Registry.decor("wafer_stage_deck"))
                    .build();
        }
        return PATTERN;
    }
    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override public int tier() { return 0; }

    /** Every EUV plating or shell-port cell of the pattern, in world coordinates. */
    @Override public java.util.List<net.minecraft.util.math.BlockPos> portPositions() {
        java.util.List<net.minecraft.util.math.BlockPos> out = new java.util.ArrayList<>();
        net.minecraft.util.EnumFacing f = facing();
        // Pattern keys are offsets that get rotated to facing() and then added to this tile's
        // position. Cells whose block is neither plating nor a shell port are left out.
        for (java.util.Map.Entry<net.minecraft.util.math.BlockPos, net.minecraft.block.Block> e : pattern().cells().entrySet())
            if (e.getValue() == Registry.EUV_PLATING || isShellPort(e.getValue()))
                out.add(field_174879_c.func_177971_a(MultiblockPattern.rotate(e.getKey(), f)));
        // Order follows cells() iteration.
        return out;
    }

    @Override protected java.util.Map<net.minecraft.util.EnumFacing, net.minecraft.util.math.BlockPos> computePortCells() {
        // A fresh empty map on each call, so this assembler defines no per-face port cells.
        return new java.util.EnumMap<>(net.minecraft.util.EnumFacing.class);
    }
}
