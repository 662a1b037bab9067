// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public class ItemHandlerHelper {
    /** Offers the stack to each slot in turn; returns what is left. */
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.func_190926_b()) return stack;
        for (int i = 0; i < dest.getSlots(); i++) {
            stack = dest.insertItem(i, stack, simulate);
            if (stack.func_190926_b()) return ItemStack.field_190927_a;
        }
        return stack;
    }

    /** Same item, damage and tag, and the item stacks at all. */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b() || a.func_77973_b() != b.func_77973_b()) return false;
        if (a.func_77976_d() <= 1) return false;
        if (a.func_77960_j() != b.func_77960_j()) return false;
        return ItemStack.func_77970_a(a, b);
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) return ItemStack.field_190927_a;
        ItemStack c = stack.func_77946_l();
        c.func_190920_e(size);
        return c;
    }
}
