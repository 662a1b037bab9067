// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** Empty space. */
public class BlockAir extends Block {
    public BlockAir() { super(Material.field_151579_a); field_149789_z = false; }

    @Override public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return null; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.INVISIBLE; }
}
