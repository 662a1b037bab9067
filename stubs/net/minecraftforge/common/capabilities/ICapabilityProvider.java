// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;

/** Answers capability requests, per side (null side: internal access). */
public interface ICapabilityProvider {
    boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing);

    @Nullable
    <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing);
}
