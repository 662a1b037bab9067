package com.valledor.foundry;

import net.minecraft.item.ItemStack;

/**
 * Purely a human front-end: a craft-in-place station driven by
 * {@link CircuitRecipes}.
 */
public class TileCircuitTable extends TileMachine {

    public static final int BOARD = 0, COMP_FIRST = 1, COMP_COUNT = 6, OUTPUT = 7;

    public TileCircuitTable() {
        // Zero energy capacity and transfer; the table never holds power.
        super(8, 0, 0, 0);
        progressTotal = 1;
    }

    @Override
    public boolean isActive() {
        // The table does no work on tick, so it never reports active.
        return false;
    }

    @Override
    public int[] inputSlots() {
        return new int[]{BOARD, 1, 2, 3, 4, 5, 6};
    }

    @Override
    public int[] outputSlots() {
        return new int[]{OUTPUT};
    }

    public CircuitRecipes.Recipe match() {
        return CircuitRecipes.find(inventory, BOARD);
    }

    /** Same lookup without naming the board slot. */
    public CircuitRecipes.Recipe wouldMatch() {
        return CircuitRecipes.find(inventory);
    }

    /** What the output slot should show. */
    public ItemStack preview() {
        CircuitRecipes.Recipe r = match();
        return r == null ? ItemStack.field_190927_a : r.output.func_77946_l();
    }

    /** Takes one item from the board slot and from each component slot. */
    public void consumeOne() {
        // No recipe check is made here; the caller decides whether a craft is valid.
        inventory.extractItem(BOARD, 1, false);
        for (int i = 0; i < COMP_COUNT; i++)
            inventory.extractItem(COMP_FIRST + i, 1, false);
        func_70296_d();
    }

    @Override
    public void func_73660_a() {
        // Passive: nothing happens on tick.
    }
}
