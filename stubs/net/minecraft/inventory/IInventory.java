// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int func_70302_i_();

    ItemStack func_70301_a(int index);

    void func_70299_a(int index, ItemStack stack);

    /** Takes up to count items out of a slot. */
    default ItemStack decrStackSize(int index, int count) {
        ItemStack s = func_70301_a(index);
        if (s.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack out = s.func_77979_a(count);
        if (s.func_190926_b()) func_70299_a(index, ItemStack.field_190927_a);
        func_70296_d();
        return out;
    }

    default int getInventoryStackLimit() { return 64; }

    default boolean isItemValidForSlot(int index, ItemStack stack) { return true; }

    default void func_70296_d() {}
}
