// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** 36 main slots (0-8 the hotbar), then 4 armour slots, then the off hand: 41 slots in all. */
public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> all = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;

    public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

    public int func_70302_i_() { return 41; }

    public ItemStack func_70301_a(int slot) {
        for (NonNullList<ItemStack> l : all) {
            if (slot < l.size()) return l.get(slot);
            slot -= l.size();
        }
        return ItemStack.field_190927_a;
    }

    public void func_70299_a(int slot, ItemStack st) {
        for (NonNullList<ItemStack> l : all) {
            if (slot < l.size()) { l.set(slot, st); return; }
            slot -= l.size();
        }
    }

    /**
     * Merges the stack into matching main slots, then empty ones; the stack shrinks by what went in.
     * True if all of it went in.
     */
    public boolean func_70441_a(ItemStack st) {
        if (st.func_190926_b()) return false;
        // Only main slots take items here, in index order, whereas Minecraft first tries the
        // selected hotbar slot and the off hand.
        for (int i = 0; i < field_70462_a.size() && !st.func_190926_b(); i++) {
            ItemStack have = field_70462_a.get(i);
            if (have.func_190926_b() || !ItemStack.func_179545_c(have, st) || !ItemStack.func_77970_a(have, st)) continue;
            int n = Math.min(st.func_190916_E(), have.func_77976_d() - have.func_190916_E());
            if (n <= 0) continue;
            have.func_190917_f(n);
            st.func_190918_g(n);
        }
        for (int i = 0; i < field_70462_a.size() && !st.func_190926_b(); i++) {
            if (!field_70462_a.get(i).func_190926_b()) continue;
            ItemStack put = st.func_77946_l();
            put.func_190920_e(Math.min(st.func_190916_E(), st.func_77976_d()));
            field_70462_a.set(i, put);
            st.func_190918_g(put.func_190916_E());
        }
        return st.func_190926_b();
    }

    public void func_174888_l() {
        for (NonNullList<ItemStack> l : all) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.field_190927_a);
    }
}
