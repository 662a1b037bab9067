/*
 * Stores a channel number in an item's NBT under TAG, where 0 (BLANK) means nothing has been
 * written. channelOf is the single reader behind written, the display name and the tooltip. It
 * reports BLANK for an empty stack, for another item, or for a stack with no compound. A sneak
 * right-click rolls a value with generate and stores it with write, and label turns a channel into
 * the text shown in chat, in the name and in the tooltip.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * An SD card: carries a 24-bit "channel" number in its NBT. It goes in a Door
 * Controller, and a card held in the off hand loads a Linker.
 */
public class ItemSdCard extends Item {

    public static final String TAG = "Channel";
    /** Channel 0 means a blank card. */
    public static final int BLANK = 0;

    public ItemSdCard() {
        setRegistryName("mechatronics", "sd_card");
        func_77655_b("mechatronics.sd_card");
        func_77625_d(1);
        func_77637_a(Registry.TAB_ELECTRONICS);
    }

    // -- Channel data -------------------------------------------------------

    public static int channelOf(ItemStack stack) {
        // Checking the item type lets callers pass any stack, such as whatever is in a hand, and
        // get BLANK back for anything that isn't a card.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemSdCard)) return BLANK;
        NBTTagCompound t = stack.func_77978_p();
        return t == null ? BLANK : t.func_74762_e(TAG);
    }

    public static boolean written(ItemStack stack) {
        return channelOf(stack) != BLANK;
    }

    /** Human label for a channel, e.g. {@code "#1A2B3C"}. */
    public static String label(int channel) {
        if (channel == BLANK) return "blank";
        // Only the low 24 bits are shown, padded to six upper-case hex digits: 0x1A2B3C gives
        // "#1A2B3C" and 255 gives "#0000FF".
        return String.format("#%06X", channel & 0xFFFFFF);
    }

    private static void write(ItemStack stack, int channel) {
        NBTTagCompound tag = stack.func_77978_p();
        // Creates and attaches a compound when the stack has none, so the int always lands on the
        // stack.
        if (tag == null) { tag = new NBTTagCompound(); stack.func_77982_d(tag); }
        tag.func_74768_a(TAG, channel);
    }

    /** Roll a fresh, non-blank 24-bit channel. */
    public static int generate(World world) {
        // Keeps drawing until the masked value is non-zero. A zero comes up about once in 16777216
        // draws, so a single pass is the usual case.
        int channel = BLANK;
        while (channel == BLANK) channel = world.field_73012_v.nextInt() & 0xFFFFFF;
        return channel;
    }

    // -- Right-clicks -------------------------------------------------------

    /** Sneak-right-click writes a channel: fresh for blank, re-rolled to rewrite. */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // Without sneaking, PASS is returned and the stack is left alone, so the click goes on to
        // other handlers.
        if (!player.func_70093_af()) return new ActionResult<>(EnumActionResult.PASS, held);
        if (!world.field_72995_K) {
            // Whether the card was written is read before write replaces the channel, and that
            // value picks between the rewrite message and the new-channel message.
            boolean had = written(held);
            write(held, generate(world));
            player.func_146105_b(new TextComponentString(had
                    ? "\u00a77Rewrote to \u00a7f" + label(channelOf(held))
                    : "\u00a7aNew channel \u00a7f" + label(channelOf(held))), true);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, held);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // The parent's name is followed by the label in grey brackets, such as "(#1A2B3C)" or
        // "(blank)".
        return super.func_77653_i(stack) + " \u00a77("
                + label(channelOf(stack)) + ")";
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> lines,
                               ITooltipFlag flag) {
        // Blank cards get usage hints and the method returns early, so the channel lines appear
        // only for written cards.
        if (!written(stack)) {
            lines.add(TextFormatting.GRAY + "Blank");
            lines.add(TextFormatting.DARK_GRAY + "Sneak-right-click to write a channel");
            return;
        }
        lines.add(TextFormatting.GRAY + "Channel " + label(channelOf(stack)));
        lines.add(TextFormatting.DARK_GRAY + "Goes in a Door Controller");
        lines.add(TextFormatting.DARK_GRAY + "Hold in your off hand to load a Linker");
        lines.add(TextFormatting.DARK_RED + "Sneak-right-click rewrites it");
    }
}
