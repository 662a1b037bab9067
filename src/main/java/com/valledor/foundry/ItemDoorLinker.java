/*
 * A tool that collects block positions for a door and hands them to a TileDoorController.
 * Sneak-using it in the main hand copies the channel from the off-hand SD card and wipes the
 * selection. Clicking other blocks toggles them in a list stored in the stack's NBT. Clicking a
 * controller links the list only when the controller has a card on the same channel, and the list
 * is cleared only after a successful link. The channel lives in the NBT as an int, where 0 means
 * not loaded.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Gathers the blocks of a rail door and links them to a door controller on the same channel.
 *
 * Sneak-use with a written SD card in the off hand loads that card's channel. Right-clicking a block
 * adds or removes it from the selection; right-clicking a controller hands the selection over.
 * The selection is stored in the item's NBT as packed block positions.
 */
public class ItemDoorLinker extends Item {

    public static final String TAG_SEL = "Selection";
    public static final String TAG_CH = "Channel";
    /** Most blocks one selection may hold. */
    public static final int MAX_BLOCKS = 256;

    public ItemDoorLinker() {
        setRegistryName("mechatronics", "door_linker");
        func_77655_b("mechatronics.door_linker");
        func_77625_d(1);
        func_77637_a(Registry.TAB_ELECTRONICS);
    }

    /**
     * Creates the compound and attaches it to the stack when the stack has none, so writers never
     * see null. Readers check for a tag themselves and do not use this helper.
     */
    private static NBTTagCompound tag(ItemStack stack) {
        NBTTagCompound t = stack.func_77978_p();
        if (t == null) {
            t = new NBTTagCompound();
            stack.func_77982_d(t);
        }
        return t;
    }

    /**
     * Returns 0 when either guard fails or the key is absent. Callers therefore treat 0 as "no
     * channel".
     */
    public static int channel(ItemStack stack) {
        if (stack.func_190926_b() || !stack.func_77942_o()) return 0;
        return stack.func_77978_p().func_74762_e(TAG_CH);
    }

    public static boolean loaded(ItemStack stack) {
        return channel(stack) != 0;
    }

    public static List<BlockPos> selection(ItemStack stack) {
        List<BlockPos> out = new ArrayList<>();
        if (stack.func_190926_b() || !stack.func_77942_o()) return out;
        // Type 4 matches the NBTTagLong entries that store writes, so the cast below holds for
        // lists this class made.
        NBTTagList list = stack.func_77978_p().func_150295_c(TAG_SEL, 4);
        for (int i = 0; i < list.func_74745_c(); i++) out.add(BlockPos.func_177969_a(((NBTTagLong) list.func_179238_g(i)).func_150291_c()));
        return out;
    }

    /**
     * Rewrites the whole list on each call. The order of positions follows the list passed in.
     */
    private static void store(ItemStack stack, List<BlockPos> sel) {
        NBTTagList list = new NBTTagList();
        for (BlockPos p : sel) list.func_74742_a(new NBTTagLong(p.func_177986_g()));
        tag(stack).func_74782_a(TAG_SEL, list);
    }

    public static void clear(ItemStack stack) {
        tag(stack).func_74782_a(TAG_SEL, new NBTTagList());
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // Only main-hand sneak use loads a channel. Any other right-click returns PASS, so other
        // handling can still run.
        if (player.func_70093_af() && hand == EnumHand.MAIN_HAND) {
            if (!world.field_72995_K) {
                ItemStack floppy = player.func_184592_cb();
                if (!ItemSdCard.written(floppy)) {
                    player.func_146105_b(new TextComponentString("\u00a7cHold a written SD card in your off hand"),
                            true);
                } else {
                    // The selection is cleared with the new channel, so blocks gathered under the
                    // old channel never link under the new one.
                    tag(held).func_74768_a(TAG_CH, ItemSdCard.channelOf(floppy));
                    clear(held);
                    player.func_146105_b(new TextComponentString("\u00a7aLoaded channel \u00a7f"
                            + ItemSdCard.label(channel(held))), true);
                }
            }
            return new ActionResult<>(EnumActionResult.SUCCESS, held);
        }
        return new ActionResult<>(EnumActionResult.PASS, held);
    }

    @Override
    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side,
                                           float hx, float hy, float hz, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // Returns SUCCESS straight away while field_72995_K is set. Selection and linking
        // therefore run only when it is false.
        if (world.field_72995_K) return EnumActionResult.SUCCESS;

        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileDoorController) {
            TileDoorController c = (TileDoorController) te;
            List<BlockPos> sel = selection(held);
            if (sel.isEmpty()) {
                player.func_146105_b(new TextComponentString("\u00a7cNothing selected"), true);
                return EnumActionResult.SUCCESS;
            }
            if (!c.hasCard()) {
                player.func_146105_b(new TextComponentString("\u00a7cThat controller has no SD card"), true);
                return EnumActionResult.SUCCESS;
            }
            // An unloaded linker has channel 0, which would only match a controller also reporting
            // 0.
            if (c.channel() != channel(held)) {
                player.func_146105_b(new TextComponentString("\u00a7cWrong channel \u00a77(linker "
                        + ItemSdCard.label(channel(held)) + ", controller "
                        + ItemSdCard.label(c.channel()) + ")"), true);
                return EnumActionResult.SUCCESS;
            }
            // link returns null on success, or a message explaining why the link failed. On
            // failure the selection is kept so the player can retry.
            String problem = c.link(sel);
            if (problem != null) {
                player.func_146105_b(new TextComponentString("\u00a7c" + problem), true);
                return EnumActionResult.SUCCESS;
            }
            clear(held);
            player.func_146105_b(new TextComponentString("\u00a7aLinked " + sel.size() + " blocks"), true);
            return EnumActionResult.SUCCESS;
        }

        // Sneak-clicking any block other than a controller clears the list. This comes before the
        // channel check, so it works even when nothing is loaded.
        if (player.func_70093_af()) {
            clear(held);
            player.func_146105_b(new TextComponentString("\u00a77Selection cleared"), true);
            return EnumActionResult.SUCCESS;
        }
        if (!loaded(held)) {
            player.func_146105_b(new TextComponentString("\u00a7cLoad a channel first \u00a77(sneak-click with a card in your off hand)"), true);
            return EnumActionResult.SUCCESS;
        }

        IBlockState st = world.func_180495_p(pos);
        // Air positions are never added, and the click still counts as handled.
        if (st.func_177230_c().isAir(st, world, pos)) return EnumActionResult.SUCCESS;

        List<BlockPos> sel = selection(held);
        // The toggle check comes before the cap check, so a full 256-block list can still shrink.
        // At 256, clicking a listed block drops it to 255, while a new block is refused.
        if (sel.contains(pos)) {
            sel.remove(pos);
            store(held, sel);
            player.func_146105_b(new TextComponentString("\u00a77Removed \u00a7f(" + sel.size() + ")"), true);
            return EnumActionResult.SUCCESS;
        }
        if (sel.size() >= MAX_BLOCKS) {
            player.func_146105_b(new TextComponentString("\u00a7cA door is capped at " + MAX_BLOCKS + " blocks"), true);
            return EnumActionResult.SUCCESS;
        }
        // Blocks with a tile entity are refused: their contents would not travel with the block.
        if (st.func_177230_c().hasTileEntity(st)) {
            player.func_146105_b(new TextComponentString("\u00a7cThat block holds contents and cannot travel"), true);
            return EnumActionResult.SUCCESS;
        }
        // Because contains was false, each position appears at most once in the list.
        sel.add(pos);
        store(held, sel);
        player.func_146105_b(new TextComponentString("\u00a7aAdded \u00a7f(" + sel.size() + ")"), true);
        return EnumActionResult.SUCCESS;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> lines, ITooltipFlag flag) {
        // Shows the loaded channel and the number of stored positions, read fresh from the NBT
        // each time the tooltip is built.
        lines.add(net.minecraft.util.text.TextFormatting.GRAY + "Channel " + ItemSdCard.label(channel(stack))
                + "  \u00b7  " + selection(stack).size() + " blocks selected");
        lines.add(net.minecraft.util.text.TextFormatting.DARK_GRAY + "Right-click a block to add or remove it");
        lines.add(net.minecraft.util.text.TextFormatting.DARK_GRAY + "Right-click a controller to link them");
        lines.add(net.minecraft.util.text.TextFormatting.DARK_GRAY + "Sneak-right-click with a card in your off hand to load it");
    }
}
