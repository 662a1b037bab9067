// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;

/** A plain list of stacks with insert/extract rules and NBT save/load. */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;


    public ItemStackHandler(int size) { stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a); }


    public void setSize(int size) { stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a); }

    @Override public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override public int getSlots() { return stacks.size(); }

    @Override public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks.get(slot);
    }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        validateSlotIndex(slot);
        if (!isItemValid(slot, stack)) return stack;
        ItemStack existing = stacks.get(slot);
        int limit = getStackLimit(slot, stack);
        if (!existing.func_190926_b()) {
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack;
            limit -= existing.func_190916_E();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.func_190916_E() > limit;
        if (!simulate) {
            if (existing.func_190926_b())
                stacks.set(slot, reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, limit) : stack.func_77946_l());
            else
                existing.func_190917_f(reachedLimit ? limit : stack.func_190916_E());
            onContentsChanged(slot);
        }
        return reachedLimit ? ItemHandlerHelper.copyStackWithSize(stack, stack.func_190916_E() - limit) : ItemStack.field_190927_a;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.field_190927_a;
        validateSlotIndex(slot);
        ItemStack existing = stacks.get(slot);
        if (existing.func_190926_b()) return ItemStack.field_190927_a;
        int toExtract = Math.min(amount, existing.func_77976_d());
        if (existing.func_190916_E() <= toExtract) {
            if (simulate) return existing.func_77946_l();
            stacks.set(slot, ItemStack.field_190927_a);
            onContentsChanged(slot);
            return existing;
        }
        if (!simulate) {
            stacks.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.func_190916_E() - toExtract));
            onContentsChanged(slot);
        }
        return ItemHandlerHelper.copyStackWithSize(existing, toExtract);
    }

    @Override public int getSlotLimit(int slot) { return 64; }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.func_77976_d());
    }

    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    /** Items: a list of {Slot, stack}; Size: the slot count. */
    public NBTTagCompound serializeNBT() {
        // In Forge, ItemStackHandler implements INBTSerializable, so these two methods are reached
        // through that interface; in this stub they are plain methods and an instanceof check for
        // that interface fails.
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).func_190926_b()) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74768_a("Slot", i);
            stacks.get(i).func_77955_b(t);
            list.func_74742_a(t);
        }
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74782_a("Items", list);
        nbt.func_74768_a("Size", stacks.size());
        return nbt;
    }

    public void deserializeNBT(NBTTagCompound nbt) {
        setSize(nbt.func_74764_b("Size") ? nbt.func_74762_e("Size") : stacks.size());
        NBTTagList list = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            int slot = t.func_74762_e("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, new ItemStack(t));
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.size())
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
    }

    protected void onLoad() {}

    protected void onContentsChanged(int slot) {}
}
