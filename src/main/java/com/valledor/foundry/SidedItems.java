package com.valledor.foundry;

import javax.annotation.Nonnull;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A directional view over a machine's {@link ItemStackHandler}: exposes a subset
 * of its slots and can block insertion and/or extraction, so automation from a
 * given side only reaches the slots meant for it.
 */
public class SidedItems implements IItemHandler {

    private final ItemStackHandler inner;
    /**
     * Maps view index to inner slot. The array is kept as given, so later writes to it change the
     * view. An index outside it throws.
     */
    private final int[] slots;
    private final boolean allowInsert;
    private final boolean allowExtract;

    public SidedItems(ItemStackHandler inner, int[] slots, boolean allowInsert, boolean allowExtract) {
        this.inner = inner;
        this.slots = slots;
        this.allowInsert = allowInsert;
        this.allowExtract = allowExtract;
    }

    @Override
    public int getSlots() { return slots.length; }

    @Override
    @Nonnull
    public ItemStack getStackInSlot(int slot) { return inner.getStackInSlot(slots[slot]); }

    @Override
    @Nonnull
    public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
        // Returning the whole stack reports that nothing was inserted.
        if (!allowInsert) return stack;
        return inner.insertItem(slots[slot], stack, simulate);
    }

    @Override
    @Nonnull
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // An empty stack reports that nothing was extracted.
        if (!allowExtract) return ItemStack.field_190927_a;
        return inner.extractItem(slots[slot], amount, simulate);
    }

    /**
     * The limit is reported even when insertion is blocked.
     */
    @Override
    public int getSlotLimit(int slot) { return inner.getSlotLimit(slots[slot]); }
}
