// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A grass block: drops dirt, and can always grow grass on top. */
public class BlockGrass extends Block implements IGrowable {
    public BlockGrass() { super(Material.field_151577_b); }

    @Override public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(Blocks.field_150346_d); }
    @Override public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return true; }
}
