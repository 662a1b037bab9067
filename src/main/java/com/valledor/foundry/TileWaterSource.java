/*
 * Provides an endless water supply through one shared fluid handler that refuses every fill and
 * answers each drain with a new water stack of at most BUCKET. On every tick the tile looks up the
 * tile entity on each of the six adjacent positions, asks it for a fluid handler on the face
 * pointing back here, and offers it a full bucket. handler() and the capability lookup return the
 * same handler object, whatever side is asked.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * An endless spring: every drain gets up to a bucket of water, nothing goes back in, and each
 * server tick it pushes water into every fluid handler it touches.
 */
public class TileWaterSource extends TileEntity implements ITickable {

    /** mB given per drain, and pushed to each neighbour per tick. */
    public static final int BUCKET = 1000;

    /**
     * Holds no stored amount, so drains never deplete anything and doDrain does not change the
     * result.
     */
    private final IFluidHandler handler = new IFluidHandler() {
        @Override
        public IFluidTankProperties[] getTankProperties() {
            // Reports one tank holding and capped at BUCKET, drainable but not fillable, built
            // anew on each call.
            return new IFluidTankProperties[] {
                new FluidTankProperties(new FluidStack(FluidRegistry.WATER, BUCKET), BUCKET, false, true)
            };
        }
        @Override
        public int fill(FluidStack resource, boolean doFill) {
            return 0;
        }
        @Override
        public FluidStack drain(FluidStack resource, boolean doDrain) {
            // Only water is served: a null or other-fluid request gets null, and a water request
            // goes through the amount-based drain, so asking for 2500 mB returns 1000.
            return resource == null || resource.getFluid() != FluidRegistry.WATER ? null : drain(resource.amount, doDrain);
        }
        @Override
        public FluidStack drain(int maxDrain, boolean doDrain) {
            // Zero or negative requests give null; otherwise min(maxDrain, BUCKET), so 300 gives
            // 300 and 5000 gives 1000.
            return maxDrain <= 0 ? null : new FluidStack(FluidRegistry.WATER, Math.min(maxDrain, BUCKET));
        }
    };

    public IFluidHandler handler() {
        return handler;
    }

    @Override
    public void func_73660_a() {
        // Skips ticks before a world is attached and whenever field_72995_K is set, so pushing
        // happens on one side only.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        for (EnumFacing side : EnumFacing.values()) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(side));
            IFluidHandler sink = te == null ? null
                    : te.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side.func_176734_d());
            // The fill result is ignored: each neighbour is offered a full bucket every tick
            // however much it took, and nothing here is drained.
            if (sink != null) sink.fill(new FluidStack(FluidRegistry.WATER, BUCKET), true);
        }
    }

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        return cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY || super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) return (T) handler;
        return super.getCapability(cap, side);
    }
}
