// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A sapling: it can always grow (into a tree, which this stand-in does not do). */
public class BlockSapling extends BlockBush implements IGrowable {
    public static final PropertyInteger field_176479_b = PropertyInteger.func_177719_a("stage", 0, 1);

    public BlockSapling() { super(); }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176479_b); }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176479_b, (meta & 8) >> 3); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176479_b) << 3; }
    @Override public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return true; }
}
