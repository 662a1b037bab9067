/*
 * Drives the autocrafter's screen. The grid and output slots are placed from SLOTS, and the
 * buttons map to lock, unlock and keep changes on the tile. func_75142_b compares energy, locked,
 * keep and status with the last values sent and pushes only the changes to each listener, with
 * energy split into two 16-bit halves. func_75137_b takes those property ids back and writes them
 * into the tile, rebuilding energy from both halves. Shift-clicks move machine slots to the
 * player's slots, and player items to the grid, which while locked goes one cell at a time through
 * the tile's handler.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** Autocrafter container: a 3x3 grid and an output slot, with buttons to lock or
 *  unlock the grid and to cycle the keep setting. While locked, shift-clicked
 *  items go into the grid slots. */
public class ContainerAutocrafter extends ContainerMachine {
    /**
     * These ids are matched in func_75140_a; any other id is passed to the superclass.
     */
    public static final int BTN_LOCK = 30, BTN_UNLOCK = 31, BTN_KEEP = 32,
            BTN_KEEP_BACK = 33;
    /**
     * Property ids 3 to 7 are handled here, and ids below 3 or from PROPS up go to the superclass.
     * PROPS also sizes the half array, so these ids index it directly.
     */
    private static final int E_LO = 3, E_HI = 4, LOCKED = 5, KEEP = 6,
            STATUS = 7, PROPS = 8;
    /**
     * Cached so a received ordinal can be turned back into a Status with a range check.
     */
    private static final TileAutocrafter.Status[] STATES
            = TileAutocrafter.Status.values();
    /** 0..8 crafting grid, 9 output. */
    public static final int[][] SLOTS = new int[TileAutocrafter.SLOTS][];

    static {
        // Cell i goes to column i % 3 and row i / 3, 20 pixels apart; cell 4 lands at (40, 46),
        // level with the output at (122, 46).
        for (int i = 0; i < TileAutocrafter.CELLS; i++) {
            SLOTS[TileAutocrafter.GRID_FIRST + i] = new int[]{20 + (i % 3) * 20, 26 + (i / 3) * 20};
        }
        SLOTS[TileAutocrafter.OUT] = new int[]{122, 46};
    }

    public final TileAutocrafter crafter;
    /**
     * Holds the last received value for each property id; only the two energy halves are read
     * back.
     */
    private final int[] half = new int[PROPS];
    private int lastEnergy, lastKeep, lastStatus;
    private boolean lastLocked;

    public ContainerAutocrafter(InventoryPlayer player, TileAutocrafter tile) {
        super(player, tile, SLOTS, 21, 108);
        this.crafter = tile;
        // Starting from Integer.MIN_VALUE makes the first comparison differ unless a value really
        // equals it. Status ordinals never do.
        lastStatus = Integer.MIN_VALUE;
        lastKeep = Integer.MIN_VALUE;
        lastEnergy = Integer.MIN_VALUE;
        lastLocked = !tile.locked; // poisoned so the first diff always fires
    }

    /** Slot 9 is the output: nothing can be placed into it. While unlocked the grid takes
     *  anything the player lays out; once locked, only what the tile accepts. */
    @Override
    protected Slot makeSlot(TileMachine t, int i, int x, int y) {
        // The anonymous slot captures i and t, so its check knows its own index and can read the
        // tile's locked flag at the moment of the check.
        return new SlotItemHandler(
                t.inventory, i, x, y) {
            @Override
            public boolean func_75214_a(ItemStack stack) { return i != TileAutocrafter.OUT && (!((TileAutocrafter) t).locked || super.func_75214_a(stack)); }
        };
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int fe = crafter.energy.getEnergyStored();
        int st = crafter.status.ordinal();
        for (IContainerListener l : field_75149_d) {
            if (lastEnergy != fe) {
                l.func_71112_a(this, E_LO, fe & 0xffff);
                l.func_71112_a(this, E_HI, fe >>> 16);
            }
            if (lastLocked != crafter.locked)
                l.func_71112_a(this, LOCKED, crafter.locked ? 1 : 0);
            if (lastKeep != crafter.keep)
                l.func_71112_a(this, KEEP, crafter.keep);
            if (lastStatus != st) l.func_71112_a(this, STATUS, st);
        }
        lastEnergy = fe;
        lastLocked = crafter.locked;
        lastKeep = crafter.keep;
        lastStatus = st;
    }

    @Override
    public void func_75137_b(int id, int data) {
        if (id == 1) return;
        // Ids outside 3 to 7 belong to the superclass.
        if (id < E_LO || id >= PROPS) {
            super.func_75137_b(id, data);
            return;
        }
        // Energy is rebuilt on every handled id from the latest halves, so a new low half paired
        // with the old high half shows briefly until both arrive. The mask keeps the low half to
        // 16 bits even if it arrives negative; halves (34464, 1) give 100000.
        half[id] = data;
        crafter.energy.set((half[E_HI] << 16) | (half[E_LO] & 0xffff));
        if (id == LOCKED) crafter.locked = data != 0;
        if (id == KEEP) crafter.keep = data;
        // Out-of-range ordinals are ignored and the previous status is kept.
        if (id == STATUS && data >= 0 && data < STATES.length)
            crafter.status = STATES[data];
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int button) {
        // Each known button calls the matching tile method and reports the click as handled.
        switch (button) {
            case BTN_LOCK: crafter.lock(); return true;
            case BTN_UNLOCK: crafter.unlock(); return true;
            case BTN_KEEP: crafter.cycleKeep(true); return true;
            case BTN_KEEP_BACK: crafter.cycleKeep(false); return true;
            default: return super.func_75140_a(player, button);
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot s = field_75151_b.get(index);
        // An empty or missing slot moves nothing.
        if (s == null || !s.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = s.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int machine = TileAutocrafter.SLOTS;
        // Indices below TileAutocrafter.SLOTS are the machine's own slots; their items go to the
        // slots after them.
        if (index < machine) {
            if (!func_75135_a(stack,
                    machine, field_75151_b.size(), true))
                return ItemStack.field_190927_a;
        } else if (crafter.locked) {
            // Locked: items go straight into the grid slots.
            boolean moved = false;
            // Each grid cell is tried in turn until the stack runs out. The insert is not
            // simulated, so whatever a cell accepts is really moved.
            for (int f = 0; f < TileAutocrafter.CELLS && !stack.func_190926_b(); f++) {
                ItemStack left = crafter.inventory.insertItem(
                        TileAutocrafter.GRID_FIRST + f, stack.func_77946_l(), false);
                // A change in size means the cell took something; for example, 64 items with 1
                // accepted leave 63 to offer to the next cell.
                if (left.func_190916_E() != stack.func_190916_E()) {
                    stack.func_190920_e(left.func_190916_E());
                    moved = true;
                }
            }
            // If no cell accepted anything, the shift-click reports no transfer.
            if (!moved) return ItemStack.field_190927_a;
        } else if (!func_75135_a(stack, TileAutocrafter.GRID_FIRST, TileAutocrafter.GRID_FIRST + TileAutocrafter.CELLS, false)) {
            return ItemStack.field_190927_a;
        }
        // An emptied source slot is cleared; otherwise it is only marked as changed.
        if (stack.func_190926_b()) s.func_75215_d(ItemStack.field_190927_a);
        else s.func_75218_e();
        return copy;
    }
}
