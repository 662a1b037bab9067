package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.SlotItemHandler;

/** Base machine container: machine slots (cell coordinates) + player inventory + sync. */
public class ContainerMachine extends Container {
    public final TileMachine tile;
    /**
     * Player slots start at this container index.
     */
    private final int machineSlots;
    /**
     * -1 forces the first sync unless a value is already -1.
     */
    private int lastProgress = -1, lastEnergy = -1;
    /** Window property of the energy's high half, clear of the ids from 3 up that subclasses use. */
    private static final int ENERGY_HIGH = 100;
    /** Client side: the high half of the energy value, joined with the low half on id 1. */
    private int energyHigh;

    public ContainerMachine(InventoryPlayer player, TileMachine tile, int[][] slots) {
        this(player, tile, slots, 8, 84);
    }

    public ContainerMachine(InventoryPlayer player, TileMachine tile, int[][] slots,
                            int invX, int invY) {
        this.tile = tile;
        machineSlots = slots.length;
        for (int i = 0; i < slots.length; i++)
            func_75146_a(makeSlot(tile, i, slots[i][0] + 1, slots[i][1] + 1));
        // Main inventory indices are 9 to 35. The hotbar, indices 0 to 8, goes 58 pixels below: 3
        // rows of 18 plus a 4-pixel gap.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(player, c + r * 9 + 9, invX + c * 18, invY + r * 18));
        for (int c = 0; c < 9; c++)
            func_75146_a(new Slot(player, c, invX + c * 18, invY + 58));
    }

    /** Override point for special slots (e.g. drain-only outputs). */
    protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        return new SlotItemHandler(tile.inventory, index, x, y);
    }

    @Override public boolean func_75145_c(EntityPlayer player) {
        // Squared distance, so the limit is 8 blocks from the block centre.
        return player.func_70092_e(tile.func_174877_v().func_177958_n() + 0.5, tile.func_174877_v().func_177956_o() + 0.5, tile.func_174877_v().func_177952_p() + 0.5) <= 64;
    }

    @Override public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d) {
            if (lastProgress != tile.progress) l.func_71112_a(this, 0, tile.progress);
            if (lastEnergy != tile.energy.getEnergyStored()) {
                // The property packet carries a short, so energy is sent as two 16-bit halves, the
                // high half first.
                l.func_71112_a(this, ENERGY_HIGH, tile.energy.getEnergyStored() >>> 16);
                l.func_71112_a(this, 1, tile.energy.getEnergyStored() & 0xFFFF);
            }
            // Sent every tick, changed or not.
            l.func_71112_a(this, 2, tile.progressTotal);
        }
        lastProgress = tile.progress; lastEnergy = tile.energy.getEnergyStored();
    }

    @Override public boolean func_75140_a(EntityPlayer player, int id) {
        // Multiblock controllers ignore the port buttons (ids 1..16).
        if (tile instanceof TileMultiblockController && id >= 1 && id <= 16) return false;
        // Ids 1 to 6 map to EnumFacing index 0 to 5. Ids 11 to 16 cover the same faces with false
        // passed.
        if (id >= 1 && id <= 6)
            tile.cyclePort(EnumFacing.func_82600_a(id - 1));
        else if (id >= 11 && id <= 16) {
            tile.cyclePort(EnumFacing.func_82600_a(id - 11), false);
        } else return false;
        return true;
    }

    @Override public void func_75137_b(int id, int value) {
        if (id == 0) tile.progress = value;
        if (id == ENERGY_HIGH) energyHigh = value;
        if (id == 1) tile.energy.set((energyHigh << 16) | (value & 0xFFFF));
        // Kept at least 1, so the client copy never holds a zero or negative total.
        if (id == 2) tile.progressTotal = Math.max(1, value);
    }

    @Override public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int invStart = machineSlots, invEnd = field_75151_b.size();
        if (index < invStart) {          // machine slot -> player inventory
            // Reverse fill tries the hotbar first.
            if (!func_75135_a(stack, invStart, invEnd, true)) return ItemStack.field_190927_a;
        } else {                         // player -> machine slots except the last (at least slot 0)
            // For example, 3 machine slots fill only 0 and 1. A single slot still accepts into
            // slot 0.
            if (!func_75135_a(stack, 0, Math.max(1, machineSlots - 1), false)) return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a); else slot.func_75218_e();
        return copy;
    }
}
