// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BLOCK_TO_ITEM.put(block, this);
    }

    @Override public String func_77658_a() { return field_150939_a.func_149739_a(); }
    @Override String unlocalizedName(ItemStack stack) { return field_150939_a.func_149739_a(); }

    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
