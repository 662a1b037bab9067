/*
 * A block item that adds extra tooltip lines when the block it places is a BlockTank or a
 * BlockPowercell. The standard lines are added first, then the matching block's static tooltip
 * method writes its own lines from the stack.
 */
package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Block item whose tooltip is filled in by the tank or powercell block it places.
 */
public class ItemBlockStored extends ItemBlock {

    public ItemBlockStored(Block block) {
        super(block);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tip, flag);
        // field_150939_a is the block passed to the constructor. The checks go by its runtime
        // type, so any other block gets only the super lines.
        Block blk = field_150939_a;
        if (blk instanceof BlockTank) {
            BlockTank.tooltip(stack, tip);
        } else if (blk instanceof BlockPowercell) {
            BlockPowercell.tooltip(stack, tip);
        }
    }
}
