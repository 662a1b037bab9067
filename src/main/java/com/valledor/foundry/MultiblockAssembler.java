/*
 * Completes a multiblock structure around a controller in one step. assemble asks the pattern
 * which cells are missing, then stops with ALREADY_FORMED or BLOCKED before touching anything.
 * Otherwise it tallies the needed items per block, checks and then deducts a survival player's
 * inventory, and finally places every cell. report turns the returned Result into chat lines; its
 * BLOCKED branch expects the non-empty cell list that assemble supplies.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Fills in the missing cells of a multiblock pattern around a controller.
 *
 * Rules: survival players pay with blocks from their inventory (creative,
 * or no player, builds free); either everything is available or nothing
 * is placed. Missing cells are only filled, never overwritten -- if any
 * cell is occupied, nothing happens. Placed blocks with a facing are
 * turned to the controller's facing.
 */
public final class MultiblockAssembler {

    /**
     * Only BUILT means the world and inventory were changed; the other three leave both untouched.
     */
    public enum Status { BUILT, ALREADY_FORMED, MISSING_ITEMS, BLOCKED }

    /**
     * Every path in assemble fills both collections with non-null values, empty when unused, so
     * readers need no null checks.
     */
    public static final class Result {
        public final Status status;
        /**
         * Number of cells filled; nonzero only for BUILT, where it equals the missing-cell count.
         */
        public final int placed;
        /** Item -> how many are short (only for MISSING_ITEMS). */
        public final Map<Item, Integer> shortfall;
        /** Cells that are occupied by other blocks (only for BLOCKED). */
        public final List<BlockPos> blocked;

        Result(Status status, int placed, Map<Item, Integer> shortfall, List<BlockPos> blocked) {
            this.status = status;
            this.placed = placed;
            this.shortfall = shortfall;
            this.blocked = blocked;
        }
    }

    private MultiblockAssembler() {
    }

    /**
     * Fill the pattern's missing cells around {@code controller}, with the
     * pattern turned to {@code facing}.
     */
    public static Result assemble(World world, BlockPos controller, EnumFacing facing,
                                  MultiblockPattern pattern, EntityPlayer player) {
        // Each entry gives a cell position, the block it should hold, and whether something else
        // already occupies it.
        List<MultiblockPattern.Missing> missing = pattern.missing(world, controller, facing);
        if (missing.isEmpty()) {
            return new Result(Status.ALREADY_FORMED, 0, new LinkedHashMap<Item, Integer>(),
                              new ArrayList<BlockPos>());
        }

        // Occupancy is checked before items, so a blocked structure reports BLOCKED even when the
        // player also lacks blocks.
        List<BlockPos> blocked = new ArrayList<BlockPos>();
        for (MultiblockPattern.Missing m : missing) if (m.blocked) blocked.add(m.pos);
        if (!blocked.isEmpty()) {
            return new Result(Status.BLOCKED, 0, new LinkedHashMap<Item, Integer>(), blocked);
        }

        // A null player counts as creative, so building without a clicker costs nothing.
        boolean creative = player == null || player.field_71075_bZ.field_75098_d;
        // Counts the needed cells per item in the order they first appear; for example, three
        // casing cells and one glass cell give {casing: 3, glass: 1}. The LinkedHashMap keeps the
        // shortfall message in pattern order.
        Map<Item, Integer> need = new LinkedHashMap<Item, Integer>();
        for (MultiblockPattern.Missing m : missing) {
            Item item = Item.func_150898_a(m.want);
            Integer had = need.get(item);
            need.put(item, (had == null ? 0 : had) + 1);
        }

        // Every item is checked before any is taken, so a shortfall in one item never leaves
        // others half-deducted. For example, needing 4 and holding 3 records a shortfall of 1.
        if (!creative) {
            Map<Item, Integer> shortfall = new LinkedHashMap<Item, Integer>();
            for (Map.Entry<Item, Integer> e : need.entrySet()) {
                int have = player == null ? 0 : countHeld(player, e.getKey());
                if (have < e.getValue()) shortfall.put(e.getKey(), e.getValue() - have);
            }
            if (!shortfall.isEmpty()) {
                return new Result(Status.MISSING_ITEMS, 0, shortfall, blocked);
            }
            // Only reached when every count is covered, so consume always finds enough.
            for (Map.Entry<Item, Integer> e : need.entrySet()) {
                consume(player, e.getKey(), e.getValue());
            }
        }

        // Placement overwrites whatever is at each position, so it relies on the missing list
        // computed just above still being current. Flag 3 both updates neighbours and sends the
        // change to clients.
        for (MultiblockPattern.Missing m : missing) {
            world.func_180501_a(m.pos, oriented(m.want, facing), 3);
        }
        return new Result(Status.BUILT, missing.size(), new LinkedHashMap<Item, Integer>(),
                          new ArrayList<BlockPos>());
    }

    /** A fill cell: the block's default state, turned to the given facing when it has one. */
    static IBlockState oriented(Block block, EnumFacing facing) {
        // Blocks without the FACING property keep their default state unchanged.
        IBlockState st = block.func_176223_P();
        if (st.func_177227_a().contains(BlockMachine.FACING)) {
            st = st.func_177226_a(BlockMachine.FACING, facing);
        }
        return st;
    }

    /**
     * Sums matching stack sizes over the same two inventory lists that consume draws from, so the
     * check and the deduction agree.
     */
    private static int countHeld(EntityPlayer player, Item item) {
        int n = 0;
        for (ItemStack s : player.field_71071_by.field_70462_a) {
            if (!s.func_190926_b() && s.func_77973_b() == item) n += s.func_190916_E();
        }
        for (ItemStack s : player.field_71071_by.field_184439_c) {
            if (!s.func_190926_b() && s.func_77973_b() == item) n += s.func_190916_E();
        }
        return n;
    }

    /**
     * Drains matching stacks in the order it walks them until the amount is covered. For example,
     * 70 against stacks of 64 and 10 takes 64 and then 6, leaving 4 in the second stack.
     */
    private static void consume(EntityPlayer player, Item item, int amount) {
        for (ItemStack s : player.field_71071_by.field_70462_a) {
            if (amount <= 0) return;
            if (!s.func_190926_b() && s.func_77973_b() == item) {
                int take = Math.min(amount, s.func_190916_E());
                s.func_190918_g(take);
                amount -= take;
            }
        }
        for (ItemStack s : player.field_71071_by.field_184439_c) {
            if (amount <= 0) return;
            if (!s.func_190926_b() && s.func_77973_b() == item) {
                int take = Math.min(amount, s.func_190916_E());
                s.func_190918_g(take);
                amount -= take;
            }
        }
    }

    /** Tell the clicker the result in chat. */
    public static void report(EntityPlayer player, Result r) {
        if (player == null) return;
        switch (r.status) {
            case BUILT:
                player.func_145747_a(new TextComponentString(
                        "\u00a7aSuccessfully built " + "\u00a77("
                                + r.placed + " blocks placed)"));
                break;
            case ALREADY_FORMED:
                player.func_145747_a(new TextComponentString("\u00a77The structure is already complete."));
                break;
            case BLOCKED:
                // Safe to index because assemble returns BLOCKED only with at least one cell.
                BlockPos first = r.blocked.get(0);
                player.func_145747_a(new TextComponentString("\u00a7cSomething is in the way "
                        + "\u00a77(" + r.blocked.size() + " cells, first at "
                        + first.func_177958_n() + ", " + first.func_177956_o() + ", " + first.func_177952_p() + ")"));
                break;
            case MISSING_ITEMS:
                player.func_145747_a(new TextComponentString("\u00a7cMissing blocks:"));
                for (Map.Entry<Item, Integer> e : r.shortfall.entrySet()) {
                    // An item with no block maps to air, so the item's own display name is used
                    // instead of a block name.
                    Block b = Block.func_149634_a(e.getKey());
                    String name = b == Blocks.field_150350_a
                            ? e.getKey().func_77653_i(new ItemStack(e.getKey()))
                            : b.func_149732_F();
                    player.func_145747_a(new TextComponentString("  \u00a77- \u00a7f" + e.getValue()
                            + "\u00a77 x " + name));
                }
                break;
        }
    }
}
