// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public interface IPlantable {
    /** The state this plants at pos. */
    IBlockState getPlant(IBlockAccess world, BlockPos pos);
}
