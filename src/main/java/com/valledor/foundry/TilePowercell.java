package com.valledor.foundry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Powercell - an FE store joined into blobs with adjacent cells, exposed as one logical bank.
 * Any cell's energy capability receives into and extracts from the whole blob.
 */
public class TilePowercell extends TileEntity implements ITickable {

    public static final int CAPACITY = 4_000_000;
    public static final int RATE = 20_000;           // max FE per transfer
    public static final int MAX_BLOB = 256;
    /** Server ticks a flooded blob is reused before it is flooded again. */
    private static final int CACHE_TICKS = 20;

    private int energy;

    /** cached blob containing this cell. Null = stale, re-flood next {@link #blob()}. */
    private List<TilePowercell> blob;
    private int blobAge;

    /** Capacity of one cell, from config. */
    public static int capacity() { return FoundryConfig.powercellCapacity; }

    /** This cell's own portion of the blob's energy. */
    public int energy() { return energy; }

    /** The blob containing this cell, itself included, limited by the configured blob size and
     * never crossing an unloaded chunk. Flooded, then cached for {@link #CACHE_TICKS} or until
     * {@link #invalidateBlob()}. */
    public List<TilePowercell> blob() {
        if (blob != null && blobAge > 0) return blob;
        List<TilePowercell> found = new ArrayList<TilePowercell>();
        // Without a world the one-cell list is returned uncached.
        if (field_145850_b == null) {             // no world yet: just this cell
            found.add(this);
            return found;
        }
        Set<BlockPos> seen = new HashSet<BlockPos>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<BlockPos>();
        seen.add(field_174879_c);
        queue.add(field_174879_c);
        // The cap counts cells. A larger bank is cut at whichever cells the breadth-first walk
        // reaches first, so two cells of one bank can see different blobs.
        while (!queue.isEmpty() && found.size() < FoundryConfig.powercellMaxBlob) {
            BlockPos p = queue.poll();
            TileEntity te = field_145850_b.func_175667_e(p) ? field_145850_b.func_175625_s(p) : null;
            if (!(te instanceof TilePowercell)) continue;
            found.add((TilePowercell) te);
            for (EnumFacing f : EnumFacing.values()) {
                BlockPos n = p.func_177972_a(f);
                // seen also holds non-cell positions, so each position is tested at most once.
                if (seen.add(n)) queue.add(n);
            }
        }
        blob = found;
        blobAge = CACHE_TICKS;
        return found;
    }

    /** Marks the cached blob stale: the next {@link #blob()} re-floods. */
    public void invalidateBlob() {
        blob = null;
        blobAge = 0;
    }

    /** the blob's pooled energy. */
    public int blobEnergy() {
        long sum = 0;
        // Summed in a long and clamped. For example, 1000 full cells at 4,000,000 hold 4e9 FE,
        // above Integer.MAX_VALUE.
        for (TilePowercell c : blob()) sum += c.energy;
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    /** the blob's pooled capacity. */
    public int blobCapacity() {
        // The long multiplication keeps size times capacity from wrapping before the clamp.
        return (int) Math.min(Integer.MAX_VALUE, (long) blob().size() * capacity());
    }

    /** 0..1 fill of the blob - drives the comparator. */
    public float charge() {
        int cap = blobCapacity();
        // A capacity of zero or less returns 0 instead of dividing. The min keeps charge at 1 if
        // stored energy exceeds capacity.
        return cap <= 0 ? 0F : Math.min(1F, blobEnergy() / (float) cap);
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (blobAge > 0) blobAge--;
        // every 5 ticks, push into adjacent energy receivers that aren't cells
        if (field_145850_b.func_82737_E() % 5 != 0 || energy <= 0) return;
        for (EnumFacing f : EnumFacing.values()) {
            if (energy <= 0) break;
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            if (te == null || te instanceof TilePowercell) continue;   // cells feed machines, not each other
            IEnergyStorage sink = te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
            if (sink == null || !sink.canReceive()) continue;
            // The offer is bounded by this cell's own energy, so takeFromBlob covers it from this
            // cell alone.
            int sent = sink.receiveEnergy(Math.min(RATE, energy), false);
            if (sent > 0) {
                takeFromBlob(sent);
                changed();
            }
        }
    }

    /** draws up to {@code want} from the blob, this cell first, then from siblings as this cell
     * runs dry. */
    private int takeFromBlob(int want) {
        int got = Math.min(want, energy);
        energy -= got;
        if (got >= want) return got;
        for (TilePowercell c : blob()) {
            if (got >= want) break;
            if (c == this) continue;
            // Siblings are drained in blob order. Less than want is returned when the whole blob
            // runs short.
            int part = Math.min(want - got, c.energy);
            c.energy -= part;
            got += part;
            if (part > 0) c.changed();
        }
        return got;
    }

    /** banks up to {@code want}, into this cell first, overflow pooling across the blob. */
    private int giveToBlob(int want) {
        int put = Math.min(want, capacity() - energy);
        energy += put;
        if (put >= want) return put;
        for (TilePowercell c : blob()) {
            if (put >= want) break;
            if (c == this) continue;
            // Overflow fills siblings in blob order. Less than want is returned when the blob is
            // full.
            int part = Math.min(want - put, capacity() - c.energy);
            c.energy += part;
            put += part;
            if (part > 0) c.changed();
        }
        return put;
    }

    void changed() {
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            // The block update sends the new FE to clients through the update tag.
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
        }
    }

    /** comparator level for this cell - the blob charge, 0..15. */
    public int comparator() {
        return (int) (charge() * 15F);
    }

    // --- FE capability: every cell exposes the whole blob ---

    private final IEnergyStorage storage = new IEnergyStorage() {
        @Override public int receiveEnergy(int max, boolean simulate) {
            // Both room and amount are capped at RATE, so one call moves at most 20,000 FE.
            int room = Math.min(RATE, blobCapacity() - blobEnergy());
            int take = Math.min(Math.min(max, RATE), room);
            if (take <= 0) return 0;
            if (!simulate) {
                giveToBlob(take);
                changed();
            }
            return take;
        }
        @Override public int extractEnergy(int max, boolean simulate) {
            int give = Math.min(Math.min(max, RATE), blobEnergy());
            if (give <= 0) return 0;
            if (!simulate) {
                takeFromBlob(give);
                changed();
            }
            return give;
        }
        @Override public int getEnergyStored()    { return blobEnergy(); }
        @Override public int getMaxEnergyStored() { return blobCapacity(); }
        @Override public boolean canExtract()     { return true; }
        @Override public boolean canReceive()     { return true; }
    };

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        return cap == CapabilityEnergy.ENERGY || super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        // The same storage is returned for every side, null included.
        if (cap == CapabilityEnergy.ENERGY) return (T) storage;
        return super.getCapability(cap, side);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // clamp to the configured capacity
        energy = Math.min(tag.func_74762_e("FE"), capacity());
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("FE", energy);
        return tag;
    }

    @Override
    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }


}
