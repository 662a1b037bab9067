/*
 * Shows an ECU controller's loot and culling state to a player, with loot slots that can only be
 * emptied. The server compares kill count, culling flag, per-cycle cap and cycle progress with the
 * values last sent and pushes any changes to each listener. The client stores what it receives in
 * its own client fields rather than in the tile. Shift-clicks move items only from the loot slots
 * to the player inventory.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * ECU container. Three machine slots that accept no inserts, plus the
 * player inventory.
 *
 * Property IDs:
 *   3 = kill count
 *   4 = culling on/off (0/1)
 *   5 = per-cycle cull cap
 *   6 = cycle progress
 */
public class ContainerECU extends ContainerMachine {

    private static final int PROP_KILLS = 3;
    private static final int PROP_CULLING = 4;
    private static final int PROP_PER_CYCLE = 5;
    private static final int PROP_CYCLE = 6;

    public static final int[][] SLOTS = new int[TileECUController.LOOT_SLOTS][];
    static {
        // Slot i sits at x = 44 + 22i, y 86, so the slots are 22 pixels apart.
        for (int i = 0; i < TileECUController.LOOT_SLOTS; i++) SLOTS[i] = new int[] { 44 + i * 22, 86 };
    }

    public final TileECUController ecu;

    /**
     * With these starting values the first pass sends kills, cap and progress unless they are -1,
     * and sends the culling flag only once it becomes true.
     */
    private int lastKills = -1; private boolean lastCulling; private int lastPerCycle = -1, lastCycle = -1;
    public int clientKills;
    public boolean clientCulling;
    public int clientPerCycle;
    public int clientCycle;

    public ContainerECU(InventoryPlayer player, TileECUController tile) {
        super(player, tile, SLOTS, 23, 128);
        this.ecu = tile;
    }

    @Override
    protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        return new SlotItemHandler(tile.inventory, index, x, y) {
            @Override public boolean func_75214_a(ItemStack stack) { return false; }
        };
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d) {
            // The kill count is masked to its low 15 bits, so the client sees 0 to 32767; a count
            // of 40000 arrives as 7232. The stored last value is the unmasked count.
            if (lastKills != ecu.killCount()) l.func_71112_a(this, PROP_KILLS, ecu.killCount() & 0x7FFF);
            if (lastCulling != ecu.isCulling()) l.func_71112_a(this, PROP_CULLING, ecu.isCulling() ? 1 : 0);
            if (lastPerCycle != ecu.perCycle) l.func_71112_a(this, PROP_PER_CYCLE, ecu.perCycle);
            if (lastCycle != ecu.cycleProgress()) l.func_71112_a(this, PROP_CYCLE, ecu.cycleProgress());
        }
        lastKills = ecu.killCount();
        lastCulling = ecu.isCulling();
        lastPerCycle = ecu.perCycle;
        lastCycle = ecu.cycleProgress();
    }

    @Override
    public void func_75137_b(int id, int value) {
        // Received values only fill the client fields; the tile itself is not written on this
        // side.
        if (id == PROP_KILLS) clientKills = value;
        else if (id == PROP_CULLING) clientCulling = value != 0;
        else if (id == PROP_PER_CYCLE) clientPerCycle = value;
        else if (id == PROP_CYCLE) clientCycle = value;
        else super.func_75137_b(id, value);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int n = TileECUController.LOOT_SLOTS;
        // Indices at or above LOOT_SLOTS belong to the player inventory, and nothing from there
        // can move into the ECU.
        if (index >= n) return ItemStack.field_190927_a;
        if (!func_75135_a(stack, n, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
