package com.valledor.foundry;

/**
 * Electric boiler: turns water into steam using stored energy instead of fuel.
 * Formed from a shell of {@code boiler_plating}.
 */
public class TileElectricBoiler extends TileBoilerBase {
    /** Water boiled per tick. */
    public static final int WATER_PER_TICK = 2;
    /** Energy drawn per tick of boiling. */
    public static final int FE_PER_TICK = 120;

    /**
     * Built on first use and shared by every boiler of this class.
     */
    private static MultiblockPattern PATTERN;

    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            PATTERN = shell(Registry.decor("boiler_plating"));
        }
        return PATTERN;
    }

    public TileElectricBoiler() {
        super(0, 200_000, 20_000);
    }

    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override public int waterPerTick() { return WATER_PER_TICK; }

    /**
     * Heat is available only while one full tick of energy, 120, is stored.
     */
    @Override protected boolean hasHeat() {
        return energy.getEnergyStored() >= FE_PER_TICK;
    }

    /**
     * Draws nothing unless all 120 is there, so there is no partial draw. That is 60 energy per
     * unit of water.
     */
    @Override protected boolean consumeHeat() {
        if (energy.getEnergyStored() < FE_PER_TICK) return false;
        energy.take(FE_PER_TICK);
        return true;
    }
}
