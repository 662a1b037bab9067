/*
 * Holds one item type with a large count and offers it to other blocks as a one-slot Forge item
 * handler on every side. `type` is a single-count template and `count` is the real total. insert
 * and extract keep the two in step, clearing `type` when `count` reaches zero. Each real change
 * goes through changed(), which marks the tile dirty and, on a server world, sends a block update.
 * State is saved as "Cap", "Count" and "Type", and the update packet carries that same tag to the
 * client.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.items.IItemHandler;

/**
 * Item bin. Stores a single item type with a large count and exposes it
 * as a one-slot item handler.
 */
public class TileBin extends TileEntity {

    /**
     * Template for the stored item. Its own count is kept at 1 and never used as the amount, which
     * lives in `count`.
     */
    private ItemStack         type  = ItemStack.field_190927_a;
    private int               count;
    /**
     * Upper bound on `count`. A saved "Cap" value replaces it on load.
     */
    private int               capacity;

    public TileBin() { this(4096); }

    public TileBin(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() { return capacity; }
    public int count()    { return count;    }
    public ItemStack type() { return type; }
    /**
     * Either condition makes the bin empty, so a zero count reads as empty even while a template
     * is still set.
     */
    public boolean isEmpty() { return type.func_190926_b() || count <= 0; }

    private boolean matches(ItemStack stack) {
        // Requires the same item, the same metadata and equal tag data. An empty template never
        // matches, so room() handles an empty bin before calling this.
        return !type.func_190926_b() && !stack.func_190926_b()
            && type.func_77973_b() == stack.func_77973_b()
            && type.func_77960_j() == stack.func_77960_j()
            && ItemStack.func_77970_a(type, stack);
    }

    /** How much of a stack actually fits right now. */
    public int room(ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        // An empty bin accepts any item, up to its full capacity in one call.
        if (isEmpty())       return Math.min(stack.func_190916_E(), capacity);
        if (!matches(stack)) return 0;
        // Example: with capacity 4096 and count 4000, an offer of 64 gives min(64, 96) = 64. With
        // count 4050 the same offer gives 46.
        return Math.min(stack.func_190916_E(), capacity - count);
    }

    /** Insert; returns amount taken (not modified -- see insertItem for handler semantics). */
    public int insert(ItemStack stack, boolean simulate) {
        int take = room(stack);
        if (take <= 0 || simulate) return take;
        // The first insert into an empty bin copies the stack as the new template. Setting the
        // copy's count to 1 leaves the caller's stack untouched.
        if (isEmpty()) {
            type = stack.func_77946_l();
            type.func_190920_e(1);
        }
        count += take;
        changed();
        return take;
    }

    /** Pulls up to {@code max} items; never more than one item type's stack. */
    public ItemStack extract(int max, boolean simulate) {
        if (isEmpty() || max <= 0) return ItemStack.field_190927_a;
        // Limited by the request, the stored total and the item's max stack size. Example: max
        // 1000 of an item that stacks to 64 yields 64.
        int give = Math.min(Math.min(max, count), type.func_77976_d());
        ItemStack out = type.func_77946_l();
        out.func_190920_e(give);
        if (!simulate) {
            count -= give;
            // Resets the template once the last item leaves, so the next insert can take a
            // different item.
            if (count <= 0) { count = 0; type = ItemStack.field_190927_a; }
            changed();
        }
        return out;
    }

    /** Spill everything out as vanilla stacks. */
    public List<ItemStack> drain() {
        List<ItemStack> out = new ArrayList<>();
        // Each pass removes up to one max-size stack. The loop ends because extract clears the bin
        // when the count reaches zero.
        while (!isEmpty())
            out.add(extract(Integer.MAX_VALUE, false));
        return out;
    }

    private void changed() {
        func_70296_d();
        // Block updates are only sent when a world is attached and it is not the client side.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
        }
    }

    /** Comparator signal: 0 empty, 15 full. */
    public int comparator() {
        if (isEmpty()) return 0;
        // Scales the count to 0..15, using a long product so the multiplication cannot overflow an
        // int. Any non-empty bin gives at least 1: 100 of 4096 gives 1500/4096 = 0, which is
        // raised to 1.
        return Math.max(1, (int) ((long) count * 15 / capacity));
    }

    // -- item handler surface -----------------------------------------

    private final IItemHandler handler = new IItemHandler() {
        public int getSlots() { return 1; }

        public ItemStack getStackInSlot(int slot) {
            if (isEmpty()) return ItemStack.field_190927_a;
            ItemStack s = type.func_77946_l();
            // Reports at most one max-size stack rather than the whole total, so callers see a
            // normal-sized stack.
            s.func_190920_e(Math.min(count, type.func_77976_d()));
            return s;
        }

        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            int took = insert(stack, simulate);
            // An empty return means the whole stack was taken. An empty input also lands here,
            // because room() gives 0 and 0 >= 0.
            if (took >= stack.func_190916_E()) return ItemStack.field_190927_a;
            ItemStack left = stack.func_77946_l();
            // The remainder is a reduced copy. Example: 64 offered and 46 taken returns a stack of
            // 18.
            left.func_190918_g(took);
            return left;
        }

        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return extract(amount, simulate);
        }

        // Reports the bin's whole capacity rather than a single stack's size.
        public int getSlotLimit(int slot) { return capacity; }
    };

    public IItemHandler inventory() { return handler; }

    public boolean hasCapability(
            net.minecraftforge.common.capabilities.Capability<?> cap,
            net.minecraft.util.EnumFacing side) {
        // Reported for every side, including a null side.
        return cap == net.minecraftforge.items.CapabilityItemHandler
                .ITEM_HANDLER_CAPABILITY || super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(
            net.minecraftforge.common.capabilities.Capability<T> cap,
            net.minecraft.util.EnumFacing side) {
        if (cap == net.minecraftforge.items.CapabilityItemHandler
                .ITEM_HANDLER_CAPABILITY)
            return (T) handler;
        return super.getCapability(cap, side);
    }

    // -- persistence --------------------------------------------------

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // Cap is read before Count so the count clamp uses the saved capacity. Without a "Cap"
        // key, the constructor's value stays.
        if (tag.func_74764_b("Cap")) capacity = tag.func_74762_e("Cap");
        type  = tag.func_74764_b("Type")
              ? new ItemStack(tag.func_74775_l("Type"))
              : ItemStack.field_190927_a;
        if (!type.func_190926_b()) type.func_190920_e(1);
        count = Math.min(tag.func_74762_e("Count"), capacity);
        // A count with no type is dropped, keeping the template and the count consistent.
        if (type.func_190926_b()) count = 0;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Cap",   capacity);
        tag.func_74768_a("Count", count);
        if (!type.func_190926_b())
            tag.func_74782_a("Type", type.func_77955_b(new NBTTagCompound()));
        return tag;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The update tag is the full save tag, so clients receive capacity, count and type.
        return func_189515_b(new NBTTagCompound());
    }

    @javax.annotation.Nullable
    @Override
    public net.minecraft.network.play.server.SPacketUpdateTileEntity
            func_189518_D_() {
        return new net.minecraft.network.play.server.SPacketUpdateTileEntity(
                field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(
            net.minecraft.network.NetworkManager net,
            net.minecraft.network.play.server.SPacketUpdateTileEntity packet) {
        // The client applies the packet through the normal load path.
        func_145839_a(packet.func_148857_g());
    }

    @Override
    public net.minecraft.util.math.AxisAlignedBB getRenderBoundingBox() {
        return new net.minecraft.util.math.AxisAlignedBB(field_174879_c).func_186662_g(0.2);
    }
}
