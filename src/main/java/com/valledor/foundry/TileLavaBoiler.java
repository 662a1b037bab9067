package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/**
 * Lava-fired steam boiler. Burns {@value #LAVA_PER_TICK} mB of lava per tick
 * from its own lava tank as its heat source.
 *
 * <p>Lifecycle, plumbing, capabilities & GUI come from
 * {@link TileBoilerBase}; this class supplies the heat and the extra lava
 * input.</p>
 */
public class TileLavaBoiler extends TileBoilerBase {

    public static final int WATER_PER_TICK = 2;
    public static final int LAVA_PER_TICK  = 5;
    public static final int LAVA_CAP       = 8000;

    // Lazily built on first use.
    private static MultiblockPattern PATTERN;

    /**
     * Built once and shared by every lava boiler.
     */
    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            PATTERN = shell(Registry.decor("lava_boiler_plating"));
        }
        return PATTERN;
    }

    /** Lava supply tank; accepts only lava. */
    private final FluidTank lava = new FluidTank(LAVA_CAP) {
        @Override public boolean canFillFluidType(FluidStack fs) {
            return fs != null && fs.getFluid() == FluidRegistry.LAVA;
        }
    };

    public TileLavaBoiler() {
        super(0, 0, 0);
    }

    public FluidTank lavaTank() { return lava; }

    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override
    protected List<FluidTank> extraInputs() {
        List<FluidTank> out = new ArrayList<>();
        // A new list on each call, so callers cannot change the boiler's inputs through it.
        out.add(lava);
        return out;
    }

    @Override public int waterPerTick() { return WATER_PER_TICK; }

    @Override protected boolean hasHeat() {
        // Below a full 5 mB burn there is no heat, even if some lava remains.
        return lava.getFluidAmount() >= LAVA_PER_TICK;
    }

    @Override protected boolean consumeHeat() {
        // Same threshold as hasHeat, so a tick never burns a partial amount. A full 8000 mB tank
        // lasts 1600 burning ticks.
        if (lava.getFluidAmount() < LAVA_PER_TICK) return false;
        lava.drain(LAVA_PER_TICK, true);
        return true;
    }

    public int scaledLava(int px) {
        // For example, 4000 of 8000 mB at px 40 gives 20.
        return lava.getCapacity() <= 0 ? 0 : lava.getFluidAmount() * px / lava.getCapacity();
    }

    @Override
    public void func_145839_a(NBTTagCompound c) {
        super.func_145839_a(c);
        // The lava tank has its own "Lava" tag apart from the base boiler state.
        lava.readFromNBT(c.func_74775_l("Lava"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound c) {
        super.func_189515_b(c);
        c.func_74782_a("Lava", lava.writeToNBT(new NBTTagCompound()));
        return c;
    }
}
