// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

import javax.annotation.Nullable;

import net.minecraftforge.fluids.FluidStack;

public class FluidTankProperties implements IFluidTankProperties {
    private final boolean canFill, canDrain;

    /**
     * Drops contents and capacity; Forge's class keeps both.
     */
    public FluidTankProperties(@Nullable FluidStack contents, int capacity, boolean canFill, boolean canDrain) {
        this.canFill = canFill;
        this.canDrain = canDrain;
    }

    public boolean canFill() { return canFill; }

    public boolean canDrain() { return canDrain; }
}
