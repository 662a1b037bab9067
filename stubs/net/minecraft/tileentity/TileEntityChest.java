// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/** A single chest's 27 slots, also offered as an item handler on every side. */
public class TileEntityChest extends TileEntity implements IInventory {
    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(27, ItemStack.field_190927_a);

    private final IItemHandler handler = new IItemHandler() {
        @Override public int getSlots() { return func_70302_i_(); }
        @Override public ItemStack getStackInSlot(int slot) { return func_70301_a(slot); }
        @Override public int getSlotLimit(int slot) { return 64; }

        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.func_190926_b()) return ItemStack.field_190927_a;
            ItemStack have = func_70301_a(slot);
            if (!have.func_190926_b() && !(ItemStack.func_179545_c(have, stack) && ItemStack.func_77970_a(have, stack))) return stack;
            int room = Math.min(getSlotLimit(slot), stack.func_77976_d()) - have.func_190916_E();
            if (room <= 0) return stack;
            int move = Math.min(room, stack.func_190916_E());
            if (!simulate) {
                ItemStack put = stack.func_77946_l();
                put.func_190920_e(have.func_190916_E() + move);
                func_70299_a(slot, put);
            }
            if (move == stack.func_190916_E()) return ItemStack.field_190927_a;
            ItemStack rest = stack.func_77946_l();
            rest.func_190918_g(move);
            return rest;
        }

        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack have = func_70301_a(slot);
            if (amount <= 0 || have.func_190926_b()) return ItemStack.field_190927_a;
            int take = Math.min(amount, have.func_190916_E());
            ItemStack out = have.func_77946_l();
            out.func_190920_e(take);
            if (!simulate) {
                ItemStack left = have.func_77946_l();
                left.func_190918_g(take);
                func_70299_a(slot, left.func_190926_b() ? ItemStack.field_190927_a : left);
            }
            return out;
        }
    };

    @Override public int func_70302_i_() { return items.size(); }
    /**
     * An index out of range gives the empty stack here; Minecraft's chest reads its list directly,
     * which throws.
     */
    @Override public ItemStack func_70301_a(int index) { return index >= 0 && index < items.size() ? items.get(index) : ItemStack.field_190927_a; }
    @Override public void func_70299_a(int index, ItemStack stack) {
        // A null stack is stored as empty and a count above the slot limit is kept as is;
        // Minecraft's chest throws on null and cuts the count down to the inventory's limit.
        items.set(index, stack == null ? ItemStack.field_190927_a : stack);
        func_70296_d();
    }


    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.field_190927_a);
        NBTTagList list = tag.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            int slot = t.func_74771_c("Slot") & 255;
            if (slot < items.size()) items.set(slot, new ItemStack(t));
        }
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).func_190926_b()) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74774_a("Slot", (byte) i);
            items.get(i).func_77955_b(t);
            list.func_74742_a(t);
        }
        tag.func_74782_a("Items", list);
        return tag;
    }

    @Override public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY || super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Override @Nullable public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        // Every side gets the one handler over these 27 slots; Forge's chest answers with a
        // handler that spans both halves of a double chest.
        return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? (T) handler : super.getCapability(cap, side);
    }
}
