/*
 * Copies a clicked block's state into the wrench's NBT and then fills a box between two clicked
 * corners with it, for players who pass the capability check at the top (the message calls the
 * wrench creative-only). A sneak-click stores the block id and meta and clears any pending corner.
 * A plain click with no P1 tag stores the first corner, and the next plain click reads and removes
 * P1 and calls fill. selected turns the stored id back into a block state, and fill orders the
 * corners, checks the size and places blocks one at a time. Every branch returns SUCCESS, so the
 * click is always consumed.
 */
package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Creative-only platform wrench. Sneak-right-click a block to load it into the
 * wrench; then right-click two opposite corners in the world and the box fills
 * with that block (clipped to heights 0 to 255).
 */
public class ItemPlatformWrench extends Item {

    /**
     * A 32 by 32 by 32 box is exactly 32768 blocks and is allowed; one more row along any axis is
     * rejected.
     */
    private static final long MAX_FILL = 32768L; // largest box a single fill may cover

    public ItemPlatformWrench() {
        setRegistryName("mechatronics", "platform_wrench");
        func_77655_b("mechatronics.platform_wrench");
        func_77625_d(1);
    }

    @Override
    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos,
                                           EnumFacing side, float hitX, float hitY, float hitZ,
                                           EnumHand hand) {
        // Players who fail the check get the message only when the world's field_72995_K flag is
        // false, and SUCCESS is still returned so the click goes no further.
        if (!player.field_71075_bZ.field_75098_d) {
            if (!world.field_72995_K) player.func_146105_b(
                    new TextComponentString(
                            "\u00a7cThe Platform Wrench is creative-only"), true);
            return EnumActionResult.SUCCESS;
        }
        ItemStack stack = player.func_184586_b(hand);
        // A fresh compound exists only inside this call until one of the branches below attaches
        // it with func_77982_d.
        NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();

        if (player.func_70093_af()) {
            // load the block to place, clear any pending corner
            IBlockState state = world.func_180495_p(pos);
            Block block = state.func_177230_c();
            tag.func_74778_a("Block", block.getRegistryName().toString());
            // Meta is narrowed to a byte here and widened back with & 0xFF in selected, so values
            // 0 to 255 round-trip: 200 is stored as -56 and read back as 200.
            tag.func_74774_a("Meta", (byte) block.func_176201_c(state));
            // Removing P1 drops a box that was started with the old block, so the next plain click
            // sets a new first corner.
            tag.func_82580_o("P1");
            stack.func_77982_d(tag);
            if (!world.field_72995_K)
                player.func_146105_b(new TextComponentString(
                        "\u00a7dFill block: \u00a7f" + block.func_149732_F()), true);
            return EnumActionResult.SUCCESS;
        }

        if (!tag.func_74764_b("P1")) {
            // The position is packed into one long here and unpacked with BlockPos.func_177969_a
            // on the second click.
            tag.func_74772_a("P1", pos.func_177986_g());
            stack.func_77982_d(tag);
            if (!world.field_72995_K)
                player.func_146105_b(new TextComponentString(
                        "\u00a7dCorner 1 set \u00a77(" + at(pos) + ")"
                        + " \u00a78- click a second corner"), true);
        } else {
            BlockPos p1 = BlockPos.func_177969_a(tag.func_74763_f("P1"));
            // P1 is removed before filling, so even an oversized box that fill rejects leaves the
            // wrench ready for a new first corner.
            tag.func_82580_o("P1");
            stack.func_77982_d(tag);
            if (!world.field_72995_K) {
                int n = fill(world, p1, pos, selected(tag), player);
                // fill returns -1 after sending its own too-big message, so only a count of 0 or
                // more gets the success message.
                if (n >= 0) player.func_146105_b(
                        new TextComponentString("\u00a7dFilled \u00a7f" + n + "\u00a7d blocks"), true);
            }
        }
        return EnumActionResult.SUCCESS;
    }

    /**
     * Falls back to the default state of Blocks.field_150350_a when no block was loaded, when the
     * stored id is not registered, or when the id names that block itself; otherwise the stored
     * meta picks the state.
     */
    private IBlockState selected(NBTTagCompound tag) {
        if (!tag.func_74764_b("Block")) return Blocks.field_150350_a.func_176223_P();
        Block b = Block.field_149771_c.func_82594_a(new ResourceLocation(tag.func_74779_i("Block")));
        if (b == null || b == Blocks.field_150350_a) return Blocks.field_150350_a.func_176223_P();
        return b.func_176203_a(tag.func_74771_c("Meta") & 0xFF);
    }

    private int fill(World world, BlockPos a, BlockPos b, IBlockState state, EntityPlayer player) {
        int x1 = Math.min(a.func_177958_n(), b.func_177958_n()), x2 = Math.max(a.func_177958_n(), b.func_177958_n());
        int y1 = Math.min(a.func_177956_o(), b.func_177956_o()), y2 = Math.max(a.func_177956_o(), b.func_177956_o());
        int z1 = Math.min(a.func_177952_p(), b.func_177952_p()), z2 = Math.max(a.func_177952_p(), b.func_177952_p());
        // Multiplying in long keeps huge boxes from wrapping around. For example, corners 0,0,0
        // and 40,20,40 give 41 * 21 * 41 = 35301, which is over MAX_FILL. The volume uses the
        // whole Y span before clamping, so rows outside 0 to 255 still count toward the limit.
        long vol = (long) (x2 - x1 + 1) * (y2 - y1 + 1) * (z2 - z1 + 1);
        if (vol > MAX_FILL) {
            player.func_146105_b(new TextComponentString(
                    "\u00a7cSelection too big: \u00a7f" + vol + "\u00a7c blocks (max " + MAX_FILL + ")"), true);
            return -1;
        }
        int n = 0;
        // One mutable position is reused for every cell instead of a new BlockPos for each block.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Only Y is clamped. A box from y -5 to 3 places layers 0 to 3, and n counts each
        // placement call, not whether the block actually changed.
        for (int x = x1; x <= x2; x++)
            for (int y = Math.max(0, y1); y <= Math.min(255, y2); y++)
                for (int z = z1; z <= z2; z++) {
                    world.func_180501_a(cursor.func_181079_c(x, y, z), state, 2);
                    n++;
                }
        return n;
    }

    private static String at(BlockPos p) {
        // Gives "x, y, z" for the corner message.
        return p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p();
    }
}
