// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A melon or pumpkin stem: grows through ages 0 to 7 and stops there. */
public class BlockStem extends BlockBush implements IGrowable {
    public static final PropertyInteger field_176484_a = PropertyInteger.func_177719_a("age", 0, 7);

    public BlockStem() { super(); }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176484_a); }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176484_a, meta & 7); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176484_a); }
    @Override public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return state.func_177229_b(field_176484_a) != 7; }
}
