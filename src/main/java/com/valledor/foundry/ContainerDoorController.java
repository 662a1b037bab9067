/*
 * Lets a player edit a door controller through its screen and keeps the client's copy of that
 * controller current. On the server, each sync pass compares the direction index, distance, linked
 * count and a two-bit open/moving flag set with the values last sent, and pushes only the
 * differences to every listener. The client writes received values straight into the tile's
 * fields, or into linkedShown for the linked count. Button ids 30 to 34 turn the door, move it
 * nearer or further, or unlink it, and shift-clicks move only SD cards into the single card slot.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;

/**
 * Door controller container: one SD card slot, the direction / distance /
 * unlink buttons and the player inventory. Direction, distance, linked
 * count and the open/moving flags are synced as window properties.
 */
public class ContainerDoorController extends ContainerMachine {

    public static final int[][] SLOTS = { { 110, 26 } };
    public static final int BTN_DIR = 30;
    public static final int BTN_DIR_BACK = 31;
    public static final int BTN_FAR = 32;
    public static final int BTN_NEAR = 33;
    public static final int BTN_UNLINK = 34;

    /**
     * Property ids run from 3 to 6, and PROPS is one past the last so the receive side can test a
     * half-open range; ids outside that range go to the parent container.
     */
    private static final int DIR = 3, DIST = 4, LINKED = 5, FLAGS = 6, PROPS = 7;

    public final TileDoorController door;
    /** Linked count as received by the client. */
    public int linkedShown;

    private int lastDir, lastDist, lastLinked, lastFlags;

    public ContainerDoorController(InventoryPlayer player, TileDoorController tile) {
        super(player, tile, SLOTS);
        this.door = tile;
        // A direction index or flag set can never equal Integer.MIN_VALUE, so the first pass
        // always sends those two; distance and linked count are sent unless they happen to equal
        // it.
        lastDir = lastDist = lastLinked = lastFlags = Integer.MIN_VALUE;
    }

    /**
     * Packs the two booleans into one property, with open as bit 1 and moving as bit 2, so an open
     * door that is still moving sends 3.
     */
    private int flags() {
        return (door.open ? 1 : 0) | (door.moving ? 2 : 0);
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d) {
            if (lastDir != door.moveDir.func_176745_a()) l.func_71112_a(this, DIR, door.moveDir.func_176745_a());
            if (lastDist != door.distance) l.func_71112_a(this, DIST, door.distance);
            if (lastLinked != door.linkedCount()) l.func_71112_a(this, LINKED, door.linkedCount());
            if (lastFlags != flags()) l.func_71112_a(this, FLAGS, flags());
        }
        // The last values are stored only after every listener has been served, so all listeners
        // in one pass are compared against the same previous state.
        lastDir = door.moveDir.func_176745_a();
        lastDist = door.distance;
        lastLinked = door.linkedCount();
        lastFlags = flags();
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id >= DIR && id < PROPS) {
            // Direction travels as its index and is turned back into a facing on the client.
            if (id == DIR) door.moveDir = EnumFacing.func_82600_a(value);
            if (id == DIST) door.distance = value;
            if (id == LINKED) linkedShown = value;
            if (id == FLAGS) { door.open = (value & 1) != 0; door.moving = (value & 2) != 0; }
        } else {
            super.func_75137_b(id, value);
        }
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        switch (id) {
            case BTN_DIR:      door.cycleDirection(true); return true;
            case BTN_DIR_BACK: door.cycleDirection(false); return true;
            // This method only adds or subtracts one and applies no bound of its own; any limit is
            // up to setDistance.
            case BTN_FAR:      door.setDistance(door.distance + 1); return true;
            case BTN_NEAR:     door.setDistance(door.distance - 1); return true;
            case BTN_UNLINK:   door.unlink(); return true;
            default:           return super.func_75140_a(player, id);
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Index 0 is the card slot and every later index is the player inventory; a card leaving
        // the machine fills the player range from its end.
        if (index < SLOTS.length) {
            if (!func_75135_a(stack, SLOTS.length, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        } else {
            // Only SD cards may enter the machine; anything else is refused and nothing moves.
            if (!(stack.func_77973_b() instanceof ItemSdCard)) return ItemStack.field_190927_a;
            if (!func_75135_a(stack, 0, SLOTS.length, false)) return ItemStack.field_190927_a;
        }
        // An emptied source slot is cleared outright, while a partial move only marks the slot
        // changed; the returned copy is the stack as it was before the move.
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
