package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Handheld ore scanner. The tracked ore keys, the on/off state and the bedrock vein
 * mode live in the stack's NBT; right-clicking opens the configuration screen.
 */
public class ItemOreScanner extends Item {

    /**
     * Stored as a list of NBT strings in the order they were chosen; see toggle().
     */
    public static final String TAG_ORES = "Ores";
    /**
     * Read as false whenever the stack has no tag, so a fresh scanner starts off.
     */
    public static final String TAG_ON   = "Active";
    /** When on, all bedrock veins are targets. */
    public static final String TAG_DEEP = "Veins";

    public ItemOreScanner() {
        setRegistryName("mechatronics", "ore_scanner");
        func_77655_b("mechatronics.ore_scanner");
        func_77625_d(1);
        func_77637_a(Registry.TAB_ELECTRONICS);
    }

    /**
     * Creates and attaches an empty compound on first write, so setters work on a stack with no
     * NBT. Readers never call this, so reading never adds a tag.
     */
    private static NBTTagCompound tag(ItemStack stack) {
        NBTTagCompound t = stack.func_77978_p();
        if (t == null) {
            t = new NBTTagCompound();
            stack.func_77982_d(t);
        }
        return t;
    }

    // -- Target selection ---------------------------------------------------

    /** The currently tracked ore keys, in the order they were chosen. */
    public static List<String> selected(ItemStack stack) {
        List<String> out = new ArrayList<>();
        if (stack.func_190926_b() || !stack.func_77942_o()) return out;
        // 8 is the NBT string type id; only string entries are read.
        NBTTagList list = stack.func_77978_p().func_150295_c(TAG_ORES, 8);
        // Keeps stored order and any duplicates exactly as saved.
        for (int i = 0; i < list.func_74745_c(); i++) out.add(list.func_150307_f(i));
        return out;
    }

    /** True if {@code block} is one of the tracked minerals. */
    public static boolean isSelected(ItemStack stack, Block block) {
        return selected(stack).contains(OreCatalogue.key(block));
    }

    /** Adds the ore if it's not tracked, removes it if it is. */
    public static void toggle(ItemStack stack, Block block) {
        String key = OreCatalogue.key(block);
        List<String> cur = selected(stack);
        // The whole list is rebuilt and rewritten below, so order is kept and a key never appears
        // twice through toggle(). For example, with [a, b, c], toggling b gives [a, c].
        if (cur.contains(key)) cur.remove(key); else cur.add(key);
        NBTTagList list = new NBTTagList();
        for (String s : cur) list.func_74742_a(new NBTTagString(s));
        tag(stack).func_74782_a(TAG_ORES, list);
    }

    /** True if the scanner is set to pick up bedrock veins too. */
    public static boolean deep(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77942_o() && stack.func_77978_p().func_74767_n(TAG_DEEP);
    }

    public static void setDeep(ItemStack stack, boolean on) {
        tag(stack).func_74757_a(TAG_DEEP, on);
    }

    /** Wipes the tracked list and turns the bedrock vein mode off. */
    public static void clear(ItemStack stack) {
        // Leaves TAG_ON untouched, so a cleared scanner keeps its on/off state.
        if (stack.func_190926_b()) return;
        // The second tag() call gets the same compound the first one attached.
        tag(stack).func_74782_a(TAG_ORES, new NBTTagList());
        tag(stack).func_74757_a(TAG_DEEP, false);
    }

    /** Whether the scanner is switched on. */
    public static boolean active(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77942_o()
                && stack.func_77978_p().func_74767_n(TAG_ON);
    }

    public static void setActive(ItemStack stack, boolean on) {
        tag(stack).func_74757_a(TAG_ON, on);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // The screen is opened only when field_72995_K is false. SUCCESS is returned either way,
        // so both sides consume the click.
        if (!world.field_72995_K) {
            player.openGui(Foundry.instance, GuiHandler.SCANNER,
                world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, held);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, World world, List<String> lines,
                               ITooltipFlag flag) {
        int n = selected(stack).size();
        lines.add(active(stack) ? "\u00a7aScanning" : "\u00a77Standby");
        // Singular only for exactly one: 0 gives "0 ores", 1 gives "1 ore".
        lines.add("\u00a77" + n + " ore" + (n == 1 ? "" : "s") + " tracked");
        if (deep(stack)) lines.add("\u00a7dAll bedrock veins");
        lines.add("\u00a78Right-click to configure");
    }
}
