// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A cocoa pod on a jungle log: ages 0 to 2. */
public class BlockCocoa extends BlockHorizontal implements IGrowable {
    public static final PropertyInteger field_176501_a = PropertyInteger.func_177719_a("age", 0, 2);

    /**
     * The game's cocoa ages on random ticks in updateTick; this stub sets no random ticks and
     * overrides no updateTick.
     */
    public BlockCocoa() { super(Material.field_151585_k); field_149789_z = false; }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185512_D, field_176501_a); }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_185512_D, EnumFacing.func_176731_b(meta)).func_177226_a(field_176501_a, (meta & 15) >> 2);
    }
    @Override public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_185512_D).func_176736_b() | state.func_177229_b(field_176501_a) << 2;
    }
    @Override public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return state.func_177229_b(field_176501_a) < 2; }
}
