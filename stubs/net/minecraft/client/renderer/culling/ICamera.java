// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public interface ICamera {
    /** Whether the box is in view. */
    boolean func_78546_a(AxisAlignedBB box);
}
