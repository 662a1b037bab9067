// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.items;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/** A container slot backed by an IItemHandler slot. */
public class SlotItemHandler extends Slot {
    private static final IInventory NO_INVENTORY = new IInventory() {
        @Override public int func_70302_i_() { return 0; }
        @Override public ItemStack func_70301_a(int index) { return ItemStack.field_190927_a; }
        @Override public void func_70299_a(int index, ItemStack stack) {}
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(NO_INVENTORY, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public IItemHandler getItemHandler() { return itemHandler; }

    @Override public ItemStack func_75211_c() { return itemHandler.getStackInSlot(index); }

    @Override public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        func_75218_e();
    }

    /** Accepts a stack if the handler would take at least one of it into this slot, were it empty. */
    @Override public boolean func_75214_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        if (itemHandler instanceof ItemStackHandler) {
            // Judge the item, not the room: test against this slot emptied for a moment.
            ItemStackHandler h = (ItemStackHandler) itemHandler;
            ItemStack current = h.stacks.get(index);
            h.stacks.set(index, ItemStack.field_190927_a);
            ItemStack left;
            try { left = h.insertItem(index, stack, true); }
            finally { h.stacks.set(index, current); }
            return left.func_190916_E() < stack.func_190916_E();
        }
        return itemHandler.insertItem(index, stack, true).func_190916_E() < stack.func_190916_E();
    }

    @Override public int func_75219_a() { return itemHandler.getSlotLimit(index); }

    @Override public int func_178170_b(ItemStack stack) {
        return Math.min(func_75219_a(), stack.func_77976_d());
    }

    @Override public boolean func_82869_a(EntityPlayer player) {
        return !itemHandler.extractItem(index, 1, true).func_190926_b();
    }

    @Override public ItemStack func_75209_a(int amount) { return itemHandler.extractItem(index, amount, false); }
}
