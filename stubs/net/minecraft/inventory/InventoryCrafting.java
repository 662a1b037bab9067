// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** A width x height crafting grid. */
public class InventoryCrafting implements IInventory {
    private final NonNullList<ItemStack> stacks;
    private final Container container;
    private final int width, height;

    public InventoryCrafting(Container container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
        this.stacks = NonNullList.func_191197_a(width * height, ItemStack.field_190927_a);
    }

    @Override public int func_70302_i_() { return stacks.size(); }

    @Override public ItemStack func_70301_a(int index) {
        return index >= 0 && index < stacks.size() ? stacks.get(index) : ItemStack.field_190927_a;
    }

    /**
     * Unlike vanilla, setting a slot here does not call the container's onCraftMatrixChanged, so
     * no crafting result is recomputed.
     */
    @Override public void func_70299_a(int index, ItemStack stack) { stacks.set(index, stack); }

    public ItemStack stackAt(int column, int row) {
        return column >= 0 && column < width && row >= 0 && row < height
                ? func_70301_a(column + row * width) : ItemStack.field_190927_a;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
