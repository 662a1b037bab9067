/*
 * Backs the screen that pages through the ore catalogue and edits the scanner in the player's
 * hand; it holds only the player's inventory. The held slot is fixed when the screen opens, and
 * every button acts on whatever scanner sits in that slot, so the screen closes once it is gone.
 * The page is changed on the server by the prev and next buttons and reaches the client as window
 * property 0. Row buttons therefore refer to rows of the page the server holds.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** Scanner GUI: pages through the ore catalogue and toggles entries on the held scanner. */
public class ContainerScanner extends Container {
    public static final int ROWS = 6;
    /** Row button ids are {@code BTN_ROW + row}, where row is the displayed row. */
    public static final int BTN_ROW = 100, BTN_PREV = 200, BTN_NEXT = 201, BTN_CONFIRM = 202, BTN_DEEP = 203, BTN_CLEAR = 204;
    private static final int PAGE_PROP = 0;

    private final EntityPlayer player;
    private final int heldSlot;
    public int page;
    private int lastPage = Integer.MIN_VALUE;

    public ContainerScanner(InventoryPlayer inv, EntityPlayer player) {
        this.player = player;
        // The selected hotbar index at opening; the field is final, so later hotbar changes don't
        // alter which slot is read.
        this.heldSlot = inv.field_70461_c;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                func_75146_a(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) {
            final int index = c;                                  // hotbar; the held scanner can't be taken
            func_75146_a(new Slot(inv, c, 8 + c * 18, 142) {
                // The hotbar slot holding the scanner refuses to give up its stack, so the scanner
                // stays put while the screen is open.
                @Override public boolean func_82869_a(EntityPlayer p) { return index != heldSlot; }
            });
        }
    }

    /** The scanner held in the player's selected slot, or empty. */
    public ItemStack scanner() {
        ItemStack st = player.field_71071_by.func_70301_a(heldSlot);
        return st.func_77973_b() instanceof ItemOreScanner ? st : ItemStack.field_190927_a;
    }

    public int pageCount() {
        int n = OreCatalogue.size();
        // Rounds up, with at least one page: 13 entries give (13 + 5) / 6 = 3 pages, and an empty
        // catalogue gives 1.
        return Math.max(1, (n + ROWS - 1) / ROWS);
    }

    /** Catalogue snapshot for this page; also what the GUI renders. */
    public List<Block> visible() {
        List<Block> all = OreCatalogue.all();
        // Both ends clamp to the list size, so page 2 of 13 entries shows only index 12, and a
        // page past the end shows none.
        int from = Math.min(page * ROWS, all.size());
        int to = Math.min(from + ROWS, all.size());
        return all.subList(from, to);
    }

    @Override public boolean func_75145_c(EntityPlayer p) {
        return !scanner().func_190926_b();              // close when the scanner disappears
    }

    @Override public void func_75142_b() {
        super.func_75142_b();
        for (IContainerListener l : field_75149_d)
            if (lastPage != page) l.func_71112_a(this, PAGE_PROP, page);
        lastPage = page;
    }

    @Override public void func_75137_b(int id, int value) {
        if (id == PAGE_PROP) page = value;
    }

    @Override public boolean func_75140_a(EntityPlayer p, int id) {
        ItemStack st = scanner();
        if (st.func_190926_b()) return false;
        if (id >= BTN_ROW && id < BTN_ROW + ROWS) {          // row is the displayed row
            List<Block> rows = visible();
            int i = id - BTN_ROW;
            // A row button below the last filled row on a short page does nothing and returns
            // false.
            if (i < rows.size()) { ItemOreScanner.toggle(st, rows.get(i)); return true; }
            return false;
        }
        if (id == BTN_PREV)    { page = Math.max(0, page - 1); return true; }
        // Clamped to the last page from pageCount().
        if (id == BTN_NEXT)    { page = Math.min(pageCount() - 1, page + 1); return true; }
        if (id == BTN_DEEP)    { ItemOreScanner.setDeep(st, !ItemOreScanner.deep(st)); return true; }
        if (id == BTN_CLEAR)   { ItemOreScanner.clear(st); return true; }
        if (id == BTN_CONFIRM) { ItemOreScanner.setActive(st, !ItemOreScanner.active(st)); return true; }
        return false;
    }

    @Override public ItemStack func_82846_b(EntityPlayer p, int index) {
        return ItemStack.field_190927_a;                   // shift-click disabled
    }
}
