// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** A small plant: no collision, not a full or opaque cube. */
public class BlockBush extends Block {
    public BlockBush() { super(Material.field_151585_k); field_149789_z = false; }

    @Override public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return null; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
}
