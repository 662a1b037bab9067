/*
 * Shows a drill's output slots and status to a player and lets items only be taken out. The slot
 * count comes from TileDrill.OUT_SLOTS, laid out in one row, and makeSlot rejects every insert.
 * Shift-clicks move items only from those slots into the player inventory. The server sends the
 * reserve split into a low and a high 16-bit property, and the status as its ordinal; the client
 * rebuilds them into shownReserve and status.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Drill container. Six machine slots in a row; they accept no inserts and
 * can only be emptied into the player inventory. The reserve is synced as
 * two 16-bit halves, the status as its ordinal.
 */
public class ContainerDrill extends ContainerMachine {

    public static final int[][] SLOTS = new int[TileDrill.OUT_SLOTS][];
    static {
        // Slot i sits at x = 31 + 18i, so six slots span x 31 to 121 at y 48.
        for (int i = 0; i < TileDrill.OUT_SLOTS; i++)
            SLOTS[i] = new int[] { 31 + i * 18, 48 };
    }

    private static final int RES_LO = 3, RES_HI = 4, STATUS = 5;
    private static final int PROPS = 6;
    private static final TileDrill.Status[] STATES = TileDrill.Status.values();

    public final TileDrill drill;
    /**
     * Holds the last received value for each property, indexed directly by id; its size of PROPS
     * makes room for ids 3 to 5.
     */
    private final int[] half = new int[PROPS];

    private int lastReserve, lastStatus;

    public ContainerDrill(InventoryPlayer player, TileDrill tile) {
        super(player, tile, SLOTS);
        this.drill = tile;
        lastStatus = lastReserve = Integer.MIN_VALUE;
    }

    @Override
    protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        // No manual inserts into the drill's slots.
        return new SlotItemHandler(tile.inventory, index, x, y) {
            @Override public boolean func_75214_a(ItemStack stack) { return false; }
        };
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int reserve = drill.reserve();
        int st = drill.status.ordinal();
        for (IContainerListener l : field_75149_d) {
            if (lastReserve != reserve) {
                // For example, a reserve of 70000 sends 70000 & 0xFFFF = 4464 and 70000 >> 16 = 1.
                l.func_71112_a(this, RES_LO, reserve & 0xFFFF);
                l.func_71112_a(this, RES_HI, reserve >> 16);
            }
            if (lastStatus != st) l.func_71112_a(this, STATUS, st);
        }
        lastReserve = reserve;
        lastStatus = st;
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id >= RES_LO && id < PROPS) {
            half[id] = value;
            // The reserve is rebuilt on every update in range, so the two halves may arrive in
            // either order; masking the low half keeps only its 16 bits, so 4464 and 1 give back
            // 65536 + 4464 = 70000.
            drill.shownReserve = (half[RES_HI] << 16) | (half[RES_LO] & 0xFFFF);
            // The range check keeps an unknown ordinal from indexing past the cached enum values.
            if (id == STATUS && value >= 0 && value < STATES.length)
                drill.status = STATES[value];
        } else {
            super.func_75137_b(id, value);
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        if (index >= TileDrill.OUT_SLOTS) return ItemStack.field_190927_a; // nothing can be moved into the drill
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Machine slots come first, so the player inventory starts at OUT_SLOTS; the merge fills
        // that range from its end.
        if (!func_75135_a(stack, TileDrill.OUT_SLOTS, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
