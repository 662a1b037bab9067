/*
 * Container for a multi-lane smelter: each lane has an input slot above a take-only output slot,
 * followed by the player's inventory. Lane states and the auto-sort flag reach the client as
 * window properties placed after the base container's ids. A button toggles auto-sort on the
 * server. Shift-clicking moves machine items to the player, and moves smeltable player items into
 * the inputs, rebalancing them afterwards when auto-sort is on.
 */
package com.valledor.foundry;

import java.util.Arrays;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Industrial smelter: 7 input slots (with a track showing each lane's state)
 * and 7 drain-only output slots receiving the smelted product.
 */
public class ContainerIndustrial extends ContainerMachine {
    /**
     * Outside the port button ids 1..16 that the base container handles.
     */
    public static final int BTN_AUTOSORT = 20;

    private static final int PROP_LANE = 3;     // .. PROP_LANE+6 → lane states
    /**
     * One property per lane from id 3, then the auto-sort flag on the next id.
     */
    private static final int PROP_SORT = PROP_LANE + TileIndustrialSmelter.LANES;

    public static final int[][] IN = new int[TileIndustrialSmelter.LANES][];
    public static final int[][] OUT = new int[TileIndustrialSmelter.LANES][];
    public static final int[][] TRACK = new int[TileIndustrialSmelter.LANES][];
    private static final int[][] SLOTS = new int[14][];
    static {
        for (int i = 0; i < TileIndustrialSmelter.LANES; i++) {
            // Lane i sits i * 18 pixels right of lane 0; for lane 2 the input cell is (58, 19),
            // the output (58, 48) and the track mark (60, 39), between the two.
            IN[i]    = new int[]{ 22 + i * 18, 19 };
            OUT[i]   = new int[]{ 22 + i * 18, 48 };
            TRACK[i] = new int[]{ 24 + i * 18, 39 };
            SLOTS[i]     = IN[i];
            // Outputs go at OUT_FIRST + i, so each container slot index equals the smelter
            // inventory index that makeSlot receives.
            SLOTS[TileIndustrialSmelter.OUT_FIRST + i] = OUT[i];
        }
    }

    public final TileIndustrialSmelter smelter;
    private final int[] lastLane = new int[TileIndustrialSmelter.LANES];
    private boolean lastSort;

    public ContainerIndustrial(InventoryPlayer player, TileIndustrialSmelter tile) {
        super(player, tile, SLOTS);
        this.smelter = tile;
        // -1 marks each lane as not yet sent, and the flag starts opposite to the tile's, so both
        // go out on the first pass.
        Arrays.fill(lastLane, -1);
        lastSort = !tile.autoSort;
    }

    @Override
    protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        if (index < TileIndustrialSmelter.OUT_FIRST) return super.makeSlot(tile, index, x, y);
        return new SlotItemHandler(tile.inventory, index, x, y) {
            @Override public boolean func_75214_a(ItemStack stack) { return false; } // output: take-only
        };
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d) {
            for (int i = 0; i < TileIndustrialSmelter.LANES; i++)
                if (lastLane[i] != smelter.lane[i]) l.func_71112_a(this, PROP_LANE + i, smelter.lane[i]);
            if (lastSort != smelter.autoSort) l.func_71112_a(this, PROP_SORT, smelter.autoSort ? 1 : 0);
        }
        // Recorded after the listener loop so every listener is compared against the same previous
        // state.
        System.arraycopy(smelter.lane, 0, lastLane, 0, TileIndustrialSmelter.LANES);
        lastSort = smelter.autoSort;
    }

    @Override
    public void func_75137_b(int id, int value) {
        // Lane ids and the flag id are handled here; any other id, such as progress or energy,
        // goes to the base container.
        if (id >= PROP_LANE && id <= PROP_SORT - 1) smelter.lane[id - PROP_LANE] = value;
        else if (id == PROP_SORT) smelter.autoSort = value != 0;
        else super.func_75137_b(id, value);
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (id == BTN_AUTOSORT) {
            smelter.setAutoSort(!smelter.autoSort);
            return true;
        }
        return super.func_75140_a(player, id);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Number of machine slots filled in SLOTS; player slots start at this container index.
        final int machine = 14;
        if (index < machine) {     // machine slots -> player inventory
            if (!func_75135_a(stack, machine, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        } else {                   // shift-click smeltables into the input slots
            // An empty furnace result means the item can't be smelted, so it stays where it is.
            if (FurnaceRecipes.func_77602_a().func_151395_a(stack).func_190926_b())
                return ItemStack.field_190927_a;
            if (!func_75135_a(stack, TileIndustrialSmelter.IN_FIRST, TileIndustrialSmelter.OUT_FIRST, false)) return ItemStack.field_190927_a;
            // Rebalancing runs only on the server, where the world's remote flag is false.
            if (smelter.autoSort && !smelter.func_145831_w().field_72995_K) smelter.rebalance();
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
