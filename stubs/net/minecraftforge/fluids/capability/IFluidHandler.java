// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

import javax.annotation.Nullable;

import net.minecraftforge.fluids.FluidStack;

/** Something fluid can be put in or taken from; fill returns the amount taken, drain what came out. */
public interface IFluidHandler {
    IFluidTankProperties[] getTankProperties();

    int fill(FluidStack resource, boolean doFill);

    @Nullable
    FluidStack drain(FluidStack resource, boolean doDrain);

    @Nullable
    FluidStack drain(int maxDrain, boolean doDrain);
}
