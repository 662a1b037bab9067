// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** Tilled soil with a moisture level 0 (dry) to 7 (wet). Drops dirt. */
public class BlockFarmland extends Block {
    public static final PropertyInteger field_176531_a = PropertyInteger.func_177719_a("moisture", 0, 7);
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0, 0, 0, 1, 0.9375, 1);

    /**
     * There is no random tick or fall handling here, unlike Minecraft farmland, which dries or
     * wets on random ticks and turns to dirt when trampled.
     */
    public BlockFarmland() { super(Material.field_151578_c); field_149789_z = false; }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176531_a); }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176531_a, meta & 7); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176531_a); }
    @Override public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) { return BOX; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(Blocks.field_150346_d); }
}
