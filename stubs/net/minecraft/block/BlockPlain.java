// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;

/** A plain full block for the vanilla set: its own drop unless told otherwise, see-through if not opaque. */
public class BlockPlain extends Block {
    private final Supplier<Item> drop;
    private final int quantity;

    public BlockPlain(Material material, boolean opaque, Supplier<Item> drop, int quantity) {
        super(material);
        field_149789_z = opaque;
        this.drop = drop;
        this.quantity = quantity;
    }

    @Override public Item func_180660_a(IBlockState state, Random rand, int fortune) { return drop != null ? drop.get() : super.func_180660_a(state, rand, fortune); }
    @Override public int func_149745_a(Random rand) { return quantity; }
}
