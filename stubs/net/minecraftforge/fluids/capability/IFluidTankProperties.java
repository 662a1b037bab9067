// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability;

/** A snapshot of one tank of a handler. */
public interface IFluidTankProperties {
    boolean canFill();

    boolean canDrain();
}
