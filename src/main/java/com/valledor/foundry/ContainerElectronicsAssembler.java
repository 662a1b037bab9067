/*
 * Drives an electronics assembler's screen: nine input cells in a 3 by 3 grid, one output slot,
 * and a paged list of the current tier's recipes from which the player picks a target. The page
 * number lives in this container, not in the tile, and both visible() and the row buttons read it,
 * so a row press resolves against the page the player sees. The server sends energy in two 16-bit
 * halves, plus target, keep mode, status, page and a progress figure from 0 to 100. The client
 * rebuilds these into the tile and the page fields. Shift-clicks go from the machine to the
 * player, or from the player into the input cells only.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Electronics assembler container. Nine input slots and one output slot,
 * plus a paged list of target recipes (six per page, with prev/next), a
 * keep toggle and a clear button. Energy, target, keep, status, page and
 * progress are synced as window properties.
 */
public class ContainerElectronicsAssembler extends ContainerMachine {

    public static final int ROWS = 6;
    public static final int BTN_ROW = 30;       // buttons BTN_ROW + row, 30..35
    public static final int BTN_PREV = 40;
    public static final int BTN_NEXT = 41;
    public static final int BTN_KEEP = 42;
    public static final int BTN_KEEP_BACK = 43;
    public static final int BTN_CLEAR = 44;

    private static final int E_LO = 3, E_HI = 4, TARGET = 5, KEEP = 6, STATUS = 7;
    private static final int PAGE = 8, PROG = 9, PROPS = 10;
    private static final TileAssemblerCore.Status[] STATES = TileAssemblerCore.Status.values();

    public static final int[][] SLOTS = new int[TileAssemblerCore.SLOTS][];
    static {
        for (int i = 0; i < TileAssemblerCore.CELLS; i++)
            SLOTS[i] = new int[] { 44 + (i % 3) * 18, 16 + (i / 3) * 18 };
        // The output slot's index comes from TileAssemblerCore.OUT, and the slot sits to the right
        // of the grid.
        SLOTS[TileAssemblerCore.OUT] = new int[] { 134, 34 };
    }

    public final TileAssemblerCore asm;
    public int page;
    public int progShown;
    /**
     * Holds the last received value for each property, indexed directly by id; its size of PROPS
     * makes room for ids 3 to 9.
     */
    private final int[] half = new int[PROPS];

    private int lastEnergy, lastTarget, lastKeep, lastStatus, lastPage, lastProg;

    public ContainerElectronicsAssembler(InventoryPlayer player, TileAssemblerCore tile) {
        super(player, tile, SLOTS);
        this.asm = tile;
        // lastProg is left at 0, so progress is sent only once it differs from 0; the other
        // tracked values start at Integer.MIN_VALUE.
        lastEnergy = lastTarget = lastKeep = lastStatus = lastPage = Integer.MIN_VALUE;
    }

    @Override
    protected Slot makeSlot(TileMachine tile, int index, int x, int y) {
        if (index == TileAssemblerCore.OUT) {
            // Output slot: no manual inserts.
            return new SlotItemHandler(tile.inventory, index, x, y) {
                @Override public boolean func_75214_a(ItemStack stack) { return false; }
            };
        }
        // Input cells use the parent's ordinary slot.
        return super.makeSlot(tile, index, x, y);
    }

    /** Pages available for the active tier; always at least 1. */
    public int pageCount() {
        // This is ceiling division: 13 recipes give (13 + 5) / 6 = 3 pages, and an empty list
        // still gives one page.
        return Math.max(1, (asm.tierRecipes().size() + ROWS - 1) / ROWS);
    }

    /** Recipes shown on the current page, in row order. */
    public List<AssemblyRecipes.Recipe> visible() {
        List<AssemblyRecipes.Recipe> all = asm.tierRecipes();
        // The start index is clamped to the list size, so a page past the end yields an empty list
        // rather than an exception; page 2 of 13 recipes returns only index 12.
        int from = Math.min(page * ROWS, all.size());
        return all.subList(from, Math.min(from + ROWS, all.size()));
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int fe = asm.energy.getEnergyStored();
        int st = asm.status.ordinal();
        // Progress is a whole percentage capped at 100, so 30 of 120 gives 25; with no total it is
        // 0.
        int prog = (asm.progressTotal > 0)
                ? Math.min(100, asm.progress * 100 / asm.progressTotal) : 0;
        for (IContainerListener l : field_75149_d) {
            if (lastEnergy != fe) {
                l.func_71112_a(this, E_LO, fe & 0xFFFF);
                l.func_71112_a(this, E_HI, fe >>> 16);
            }
            // The target is sent plus one so that -1, meaning no target, travels as 0; the client
            // subtracts one again.
            if (lastTarget != asm.target) l.func_71112_a(this, TARGET, asm.target + 1);
            if (lastKeep != asm.keep) l.func_71112_a(this, KEEP, asm.keep);
            if (lastStatus != st) l.func_71112_a(this, STATUS, st);
            if (lastPage != page) l.func_71112_a(this, PAGE, page);
            if (lastProg != prog) l.func_71112_a(this, PROG, prog);
        }
        lastEnergy = fe;
        lastTarget = asm.target;
        lastKeep = asm.keep;
        lastStatus = st;
        lastPage = page;
        lastProg = prog;
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id == 1) return; // property 1 is ignored here
        if (id >= E_LO && id < PROPS) {
            half[id] = value;
            // Energy is rebuilt on every update so both halves land in any order.
            asm.energy.set((half[E_HI] << 16) | (half[E_LO] & 0xFFFF));
            if (id == TARGET) asm.target = value - 1;
            if (id == KEEP) asm.keep = value;
            if (id == PAGE) page = value;
            if (id == PROG) progShown = value;
            // The range check keeps an unknown ordinal from indexing past the cached enum values.
            if (id == STATUS && value >= 0 && value < STATES.length) asm.status = STATES[value];
        } else {
            super.func_75137_b(id, value);
        }
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (id >= BTN_ROW && id < BTN_ROW + ROWS) {
            List<AssemblyRecipes.Recipe> rows = visible();
            int i = id - BTN_ROW;
            // A row past the last recipe on a short page does nothing, and the click is reported
            // as not handled.
            if (i >= rows.size()) return false;
            // The target is stored as an index into the full recipe list.
            asm.setTarget(AssemblyRecipes.ALL.indexOf(rows.get(i)));
            return true;
        }
        switch (id) {
            // Page moves are clamped to the range 0 to pageCount() - 1 and change only this
            // container's page; the new page reaches the client on the next sync pass.
            case BTN_PREV: page = Math.max(0, page - 1); return true;
            case BTN_NEXT: page = Math.min(pageCount() - 1, page + 1); return true;
            case BTN_KEEP: asm.cycleKeep(true); return true;
            case BTN_KEEP_BACK: asm.cycleKeep(false); return true;
            // Passing -1 clears the target, which the sync then sends as 0.
            case BTN_CLEAR: asm.setTarget(-1); return true;
            default: return super.func_75140_a(player, id);
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int machine = TileAssemblerCore.SLOTS;
        // Machine slots come first, so indices below TileAssemblerCore.SLOTS are the cells and the
        // output; they move into the player range, which is filled from its end.
        if (index < machine) {
            if (!func_75135_a(stack, machine, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        } else {
            boolean moved = false;
            // From the player, each input cell in turn is offered a copy, and the stack shrinks to
            // whatever that cell left over. The loop stops once the stack is empty and never
            // reaches the output slot, and moved records whether any cell took at least one item.
            for (int i = 0; i < TileAssemblerCore.CELLS && !stack.func_190926_b(); i++) {
                ItemStack left = asm.inventory.insertItem(i, stack.func_77946_l(), false);
                if (left.func_190916_E() != stack.func_190916_E()) {
                    stack.func_190920_e(left.func_190916_E());
                    moved = true;
                }
            }
            // If no cell took anything, the click moved nothing, and an empty stack reports that.
            if (!moved) return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
