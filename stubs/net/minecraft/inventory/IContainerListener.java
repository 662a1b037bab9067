// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IContainerListener {
    /** A window property (progress, energy, ...) changed. */
    void func_71112_a(Container container, int id, int value);

    /** A slot's contents changed. */
    default void sendSlotContents(Container container, int slot, ItemStack stack) {}
}
