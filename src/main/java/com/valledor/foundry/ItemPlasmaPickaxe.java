/*
 * Pickaxe subclass that mines fast and never wears down: func_150893_a raises every block's speed
 * to at least SPEED, setDamage throws away every damage value, and the durability bar is hidden.
 * The display name and tooltip only add coloured text to what the parent gives.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Plasma pickaxe: mines at least at {@link #SPEED} on any block and never
 *  loses durability. */
public class ItemPlasmaPickaxe extends FoundryTools.Pickaxe {

    public static final float SPEED = 64f;

    public ItemPlasmaPickaxe(Item.ToolMaterial material) {
        super(material);
        func_77656_e(0);
        setNoRepair();
    }

    /**
     * The parent's speed is kept when it is higher, so a parent value of 8 becomes 64 while 100
     * stays 100.
     */
    @Override
    public float func_150893_a(ItemStack stack, IBlockState state) {
        // never slower than SPEED, whatever the block
        return Math.max(super.func_150893_a(stack, state), SPEED);
    }

    @Override
    public boolean showDurabilityBar(ItemStack stack) { return false; }

    @Override
    public boolean func_77645_m() { return false; }

    /**
     * Every damage value passed in is dropped, so damage written through this method never reaches
     * the stack.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) { /* never takes damage */ }

    @Override
    public String func_77653_i(ItemStack stack) {
        // Puts red formatting in front of the parent's name, and the colour code stays in the
        // returned string.
        return TextFormatting.RED + super.func_77653_i(stack);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, World world, List<String> lines,
                               ITooltipFlag flag) {
        lines.add(TextFormatting.DARK_RED + "Contained plasma arc");
        lines.add(TextFormatting.GRAY + "Cuts anything, and never wears out");
    }
}
