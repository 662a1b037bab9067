// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    /** What each slot held at the last sync. */
    private final NonNullList<ItemStack> lastStacks = NonNullList.func_191196_a();
    public List<Slot> field_75151_b = new ArrayList<>();
    public int field_75152_c;
    protected final List<IContainerListener> field_75149_d = new ArrayList<>();

    protected Slot func_75146_a(Slot slot) {
        slot.slotNumber = field_75151_b.size();
        field_75151_b.add(slot);
        lastStacks.add(ItemStack.field_190927_a);
        return slot;
    }

    /** Adds a listener (a player looking at the screen), sends it every slot, then syncs. */
    public void func_75132_a(IContainerListener listener) {
        if (field_75149_d.contains(listener)) throw new IllegalArgumentException("Listener already listening");
        field_75149_d.add(listener);
        for (int i = 0; i < field_75151_b.size(); i++)
            listener.sendSlotContents(this, i, field_75151_b.get(i).func_75211_c());
        func_75142_b();
    }


    /** Sends every slot that changed since the last call to the listeners. */
    public void func_75142_b() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack now = field_75151_b.get(i).func_75211_c();
            if (!ItemStack.func_77989_b(lastStacks.get(i), now)) {
                ItemStack copy = now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l();
                lastStacks.set(i, copy);
                for (IContainerListener l : field_75149_d) l.sendSlotContents(this, i, copy);
            }
        }
    }

    /** A slot's contents arrived (client side). */
    public void func_75141_a(int slot, ItemStack stack) { field_75151_b.get(slot).func_75215_d(stack); }

    /** A window property arrived (client side). */
    public void func_75137_b(int id, int value) {}

    /** A screen button was clicked; true if the container handled it. */
    public boolean func_75140_a(EntityPlayer player, int id) { return false; }

    public abstract boolean func_75145_c(EntityPlayer player);

    /** Shift-click: the default moves nothing. */
    public ItemStack func_82846_b(EntityPlayer player, int index) { return ItemStack.field_190927_a; }

    public void func_75134_a(EntityPlayer player) {}

    /**
     * Moves as much of stack as fits into slots [start, end): first onto matching stacks, then into
     * empty slots that accept it; reverse walks from the end. True if anything moved.
     */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.func_77976_d() > 1) {
            int i = reverse ? end - 1 : start;
            while (!stack.func_190926_b() && (reverse ? i >= start : i < end)) {
                Slot slot = field_75151_b.get(i);
                ItemStack cur = slot.func_75211_c();
                if (!cur.func_190926_b() && ItemStack.func_179545_c(cur, stack) && ItemStack.func_77970_a(cur, stack)) {
                    int max = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
                    int total = cur.func_190916_E() + stack.func_190916_E();
                    if (total <= max) {
                        stack.func_190920_e(0);
                        cur.func_190920_e(total);
                        slot.func_75218_e();
                        moved = true;
                    } else if (cur.func_190916_E() < max) {
                        stack.func_190918_g(max - cur.func_190916_E());
                        cur.func_190920_e(max);
                        slot.func_75218_e();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.func_190926_b()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = field_75151_b.get(i);
                if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
                    int lim = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
                    slot.func_75215_d(stack.func_77979_a(Math.min(lim, stack.func_190916_E())));
                    slot.func_75218_e();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
