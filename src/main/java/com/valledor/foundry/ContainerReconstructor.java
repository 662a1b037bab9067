/*
 * Container for the data reconstructor: a take-only output slot, the ingredient slots and the
 * player's inventory, plus energy and progress sync and buttons that pick or clear the research to
 * reconstruct. A select button's id is an index into ORDER, so the screen that sends it has to
 * list research in the same order. Shift-clicking sends machine items to the player, and sends
 * only recognised ingredients from the player into the ingredient slots.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** Container for the Data Reconstructor: an output slot, 6 ingredient slots, inventory, and research-select buttons. */
public class ContainerReconstructor extends Container {
    public final TileDataReconstructor tile;

    private int lastEnergy = -1, lastProgress = -1, energyLow;
    public static final int OUT_X = 180, OUT_Y = 26;
    public static final int IN_X = 162, IN_Y = 78;
    /**
     * Container index of the first player slot, after the output at 0 and the ingredient slots at
     * 1 to 6.
     */
    private static final int PLAYER_FIRST = 7;

    /** Research-select button ids are SELECT_BASE + index into ORDER. */
    public static final int SELECT_BASE = 100;
    /**
     * Clears the selection; it sits just below SELECT_BASE, so it can't collide with a research
     * index.
     */
    public static final int CLEAR = 99;
    /** Fixed research order mapping button ids to research. */
    public static final List<ResearchNode> ORDER = new ArrayList<>(ResearchRegistry.all());

    // Player inventory origin.
    public static final int BAG_X = 31, BAG_Y = 134, HOTBAR_Y = BAG_Y + 58;

    public ContainerReconstructor(InventoryPlayer player, TileDataReconstructor tile) {
        this.tile = tile;
        func_75146_a(new SlotItemHandler(tile.inventory, TileDataReconstructor.OUT, OUT_X, OUT_Y) { // 0 output
            @Override public boolean func_75214_a(ItemStack s) { return false; }
        });
        for (int i = 0; i < TileDataReconstructor.IN_COUNT; i++)                                          // 1-6 ingredients
            func_75146_a(new SlotItemHandler(tile.inventory, TileDataReconstructor.IN_FIRST + i, IN_X + (i % 3) * 18, IN_Y + (i / 3) * 18));
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(player, c + r * 9 + 9, BAG_X + c * 18, BAG_Y + r * 18));
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(player, c, BAG_X + c * 18, HOTBAR_Y));
    }

    @Override public boolean func_75145_c(EntityPlayer player) {
        return player.func_70092_e(tile.func_174877_v().func_177958_n() + 0.5, tile.func_174877_v().func_177956_o() + 0.5, tile.func_174877_v().func_177952_p() + 0.5) <= 64;
    }

    @Override public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d) {
            // 0 is progress, as in ContainerMachine. Energy is sent as two 16-bit halves: 1 carries
            // the low half, 2 the high half.
            int e = tile.energy.getEnergyStored();
            // Low half first, then high, since the client completes the value when the high half
            // arrives. Example: 131075 goes out as 3 and then 2.
            if (lastEnergy != e) { l.func_71112_a(this, 1, e & 0xFFFF); l.func_71112_a(this, 2, e >>> 16); }
            if (lastProgress != tile.progress) l.func_71112_a(this, 0, tile.progress);
        }
        // Updated after the loop so each listener sees the same changes.
        lastEnergy = tile.energy.getEnergyStored(); lastProgress = tile.progress;
    }

    @Override public void func_75137_b(int id, int value) {
        if (id == 0) tile.progress = value;
        if (id == 1) energyLow = value & 0xFFFF;
        // Joins the stored low half with this high half: (2 << 16) | 3 = 131075.
        if (id == 2) tile.energy.set((value << 16) | energyLow);
    }

    @Override public boolean func_75140_a(EntityPlayer player, int id) {
        if (id == CLEAR) { tile.select(null); return true; }
        // Ids past the end of ORDER are rejected, and the press returns false.
        if (id >= SELECT_BASE && id < SELECT_BASE + ORDER.size()) {
            tile.select(ORDER.get(id - SELECT_BASE).id);
            return true;
        }
        return false;
    }

    @Override public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c(), copy = stack.func_77946_l();
        // Output and ingredient stacks go to the player's inventory, filling from the last player
        // slot backwards.
        if (index < PLAYER_FIRST) {                                   // output/ingredients -> player inventory
            if (!func_75135_a(stack, PLAYER_FIRST, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        } else {                                                       // player -> ingredient slots
            // Items that aren't ingredients are refused before any merge is tried.
            if (!ReconstructorCosts.isIngredient(stack)
                    || !func_75135_a(stack, TileDataReconstructor.IN_FIRST, PLAYER_FIRST, false)) return ItemStack.field_190927_a;
        }
        // An emptied source slot is cleared; otherwise it is marked changed so the new count
        // syncs.
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
        return copy;
    }
}
