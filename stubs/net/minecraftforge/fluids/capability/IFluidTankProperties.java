// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

import javax.annotation.Nullable;

import net.minecraftforge.fluids.FluidStack;

/** A snapshot of one tank of a handler. */
public interface IFluidTankProperties {
    @Nullable
    FluidStack getContents();

    int getCapacity();

    boolean canFill();

    boolean canDrain();
}
