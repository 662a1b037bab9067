/*
 * Tier 2 boiler that heats from stored energy: heat counts as present while at least FE_PER_TICK
 * is stored, and consumeHeat draws that amount. The shell pattern is built on first call and kept
 * in a static field shared by every instance.
 */
package com.valledor.foundry;

/**
 * Electric boiler, tier 2: 8 water and 400 energy per tick.
 * Formed from a shell of {@code boiler_plating_t2}.
 */
public class TileElectricBoilerT2 extends TileBoilerBase {
    public static final int WATER_PER_TICK = 8;
    public static final int FE_PER_TICK = 400;

    private static MultiblockPattern PATTERN;

    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            PATTERN = shell(Registry.decor("boiler_plating_t2"));
        }
        return PATTERN;
    }

    public TileElectricBoilerT2() {
        super(0, 600_000, 40_000);
    }

    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override public int waterPerTick() { return WATER_PER_TICK; }

    @Override protected boolean hasHeat() {
        return energy.getEnergyStored() >= FE_PER_TICK;
    }

    @Override protected boolean consumeHeat() {
        // Checking first means that with 399 stored, nothing is taken and false is returned.
        if (energy.getEnergyStored() < FE_PER_TICK) return false;
        energy.take(FE_PER_TICK);
        return true;
    }
}
