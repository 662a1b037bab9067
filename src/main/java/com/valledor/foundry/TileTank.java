package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * One segment of a {@linkplain #column vertical tank column}.
 *
 * <p>Stacked tanks act as one: each segment keeps its own slice of the fluid, and the fluid
 * handler spans the whole column. The capability is Forge's own {@link IFluidHandler}.</p>
 */
public class TileTank extends TileEntity {

    /**
     * Per segment, in mB. A column of n segments holds n × 64,000.
     */
    public static final int  CAPACITY   = 64_000;
    public static final int MAX_COLUMN = 64;

    private final FluidTank tank = new FluidTank(CAPACITY) {
        @Override protected void onContentsChanged() {
            // Any change to this segment's slice saves it and pushes it to clients.
            TileTank.this.changed();
        }
    };

    public FluidTank own()         { return tank; }

    public FluidStack  fluid()     { return tank.getFluid(); }
    public int        amount()    { return tank.getFluidAmount(); }

    /**
     * Every tank in the column this segment belongs to, bottom first. Found by walking the world,
     * not by a registry, and capped at {@link FoundryConfig#tankMaxColumn} segments.
     */
    public List<TileTank> column() {
        List<TileTank> out = new ArrayList<>();
        if (field_145850_b == null) return out;

        // Walk down to the bottom segment first, then collect upward from there.
        BlockPos base = field_174879_c;
        // The downward walk stops after the configured cap. In a taller column, segments at
        // different heights can find different bases.
        for (int i = 0; i < FoundryConfig.tankMaxColumn; i++) {
            TileTank below = at(base.func_177977_b());
            if (below == null) break;
            base = base.func_177977_b();
        }

        // Collecting also stops at the cap, or at the first gap.
        for (int i = 0; i < FoundryConfig.tankMaxColumn; i++) {
            TileTank t = at(base.func_177981_b(i));
            if (t == null) break;
            out.add(t);
        }
        return out;
    }

    private TileTank at(BlockPos p) {
        // Unloaded positions end the column, so a column across an unloaded chunk is cut there.
        if (!field_145850_b.func_175667_e(p)) return null;
        TileEntity te = field_145850_b.func_175625_s(p);
        return te instanceof TileTank ? (TileTank) te : null;
    }

    /** The fluid the column holds, or null if it holds nothing. */
    public FluidStack columnFluid() {
        // The column's fluid is the first non-empty slice, counting from the bottom.
        for (TileTank t : column()) if (t.tank.getFluidAmount() > 0) return t.tank.getFluid();
        return null;
    }

    public int columnAmount() {
        int n = 0;
        for (TileTank t : column()) n += t.tank.getFluidAmount();
        return n;
    }

    public int columnCapacity() {
        // Never less than one segment, even when the column list is empty. Example: 3 segments
        // give 192,000.
        return Math.max(CAPACITY, column().size() * CAPACITY);
    }

    private void changed() {
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3); // stored fluid rides in the update tag
            // The comparator reading is column-wide, so every segment's neighbours are told.
            for (TileTank t : column()) field_145850_b.func_175666_e(t.func_174877_v(), st.func_177230_c());
        }
    }

    /**
     * Comparator output comes from the column as a whole, so every segment of a column
     * gives the same answer.
     */
    public int comparator() {
        int cap = columnCapacity();
        int amt = columnAmount();
        // Only a fully empty column gives 0.
        if (amt <= 0) return 0;
        // Never rounds down to zero on a tank that holds anything: 0 would claim empty.
        return Math.max(1, (int) (amt * 15L / cap));
    }

    /**
     * One handler for the whole column, not one per segment. Filling goes from the bottom
     * segment up; draining goes from the top segment down.
     */
    private final Handler handler = new Handler();

    private final class Handler implements IFluidHandler {

        public IFluidTankProperties[] getTankProperties() {
            FluidStack got  = columnFluid();
            // The whole column is reported as a single tank with the summed amount.
            FluidStack shown = got == null ? null : new FluidStack(got, columnAmount());
            return new IFluidTankProperties[]{
                new FluidTankProperties(shown, columnCapacity(), true, true) };
        }

        public int fill(FluidStack resource, boolean doFill) {
            if (resource == null || resource.amount <= 0) return 0;
            FluidStack has = columnFluid();
            if (has != null && !has.isFluidEqual(resource)) return 0; // one column holds one thing

            // Filling goes bottom up, and each segment takes what fits. Example: 100,000 into two
            // empty segments puts 64,000 in the lower and 36,000 in the upper.
            int left = resource.amount;
            for (TileTank t : column()) {
                if (left <= 0) break;
                // Each segment is offered only what is still unplaced.
                FluidStack part = new FluidStack(resource, left);
                left -= t.tank.fill(part, doFill);
            }
            return resource.amount - left;
        }

        public FluidStack drain(FluidStack resource, boolean doDrain) {
            if (resource == null) return null;
            FluidStack has = columnFluid();
            // Draining by fluid works only when it matches what the column holds.
            if (has == null || !has.isFluidEqual(resource)) return null;
            return drain(resource.amount, doDrain);
        }

        public FluidStack drain(int maxDrain, boolean doDrain) {
            if (maxDrain <= 0) return null;
            FluidStack got = null;
            List<TileTank> col = column();
            // Draining goes top down. Later pieces are added into the first returned stack.
            for (int i = col.size() - 1; i >= 0 && maxDrain > 0; i--) {
                FluidStack part = col.get(i).tank.drain(maxDrain, doDrain);
                if (part == null || part.amount <= 0) continue;
                maxDrain -= part.amount;
                if (got == null) got = part; else got.amount += part.amount;
            }
            return got;
        }
    }

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        // The fluid capability is offered on every side, null included.
        return cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY
            ? true
            : super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        // Every side gets the same column-wide handler.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) return (T) handler;
        return super.getCapability(cap, side);
    }

    /** For code that just wants "the tank" without going through the capability system. */
    public IFluidHandler handler() { return handler; }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // A missing Tank compound reads as an empty tank.
        tank.readFromNBT(tag.func_74775_l("Tank"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        // An empty tank writes no Tank compound: Forge's "Empty" marker would survive the merge of a
        // placed item's BlockEntityTag and empty the placed tank.
        if (tank.getFluid() != null) tag.func_74782_a("Tank", tank.writeToNBT(new NBTTagCompound()));
        return tag;
    }

    /**
     * The update tag is the full save data, so clients receive the tank's fluid.
     */
    @Override public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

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
