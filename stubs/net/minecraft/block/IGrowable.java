// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IGrowable {
    /** Whether this plant in this state can still grow. */
    boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient);
}
