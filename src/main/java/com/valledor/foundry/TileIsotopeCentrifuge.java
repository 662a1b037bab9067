package com.valledor.foundry;

import net.minecraftforge.fluids.Fluid;

/**
 * The Isotope Centrifuge: a fluid plant that takes water and FE and outputs
 * deuterium, at 40 mB water per 1 mB deuterium.
 */
public class TileIsotopeCentrifuge extends TileFluidPlant {

    /**
     * A full 64,000 mB water tank feeds 1,600 ticks. At 1 mB of deuterium per tick, one centrifuge
     * matches one fusion reactor's deuterium burn.
     */
    public static final int WATER_PER_TICK = 40;     // 40 mB water per 1 mB deuterium
    public static final int DEUTERIUM_PER_TICK = 1;
    public static final int FE_PER_TICK = 600;
    public static final int WATER_CAP = 64_000;
    public static final int DEUTERIUM_CAP = 16_000;

    private static MultiblockPattern PATTERN;

    public static MultiblockPattern pattern0() {
        if (PATTERN == null) PATTERN = shell(Registry.decor("centrifuge_plating"));
        return PATTERN;
    }

    public TileIsotopeCentrifuge() {
        super(0, 400_000, 20_000, WATER_CAP, "water", DEUTERIUM_CAP);
    }

    @Override public MultiblockPattern pattern() { return pattern0(); }
    @Override public int inputPerTick() { return WATER_PER_TICK; }
    @Override public int outputPerTick() { return DEUTERIUM_PER_TICK; }
    @Override public Fluid outputFluid() { return FoundryFluids.deuterium(); }
    @Override public int fePerTick() { return FE_PER_TICK; }
}
