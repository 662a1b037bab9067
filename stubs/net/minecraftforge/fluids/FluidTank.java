// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * One fluid up to a capacity. fill refuses what canFillFluidType refuses; fillInternal does not.
 * onContentsChanged runs after each fill or drain that moved something.
 */
public class FluidTank implements IFluidHandler {
    @Nullable
    protected FluidStack fluid;
    protected int capacity;

    public FluidTank(int capacity) { this.capacity = capacity; }

    @Nullable
    public FluidStack getFluid() { return fluid; }

    public void setFluid(@Nullable FluidStack fluid) { this.fluid = fluid; }

    public int getFluidAmount() { return fluid == null ? 0 : fluid.amount; }

    public int getCapacity() { return capacity; }

    /** Whether outside fills may put this fluid in. */
    public boolean canFillFluidType(FluidStack fluid) { return true; }

    protected void onContentsChanged() {}

    public FluidTank readFromNBT(NBTTagCompound nbt) {
        setFluid(nbt.func_74764_b("Empty") ? null : FluidStack.loadFluidStackFromNBT(nbt));
        return this;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        if (fluid != null) fluid.writeToNBT(nbt);
        else nbt.func_74778_a("Empty", "");
        return nbt;
    }

    public IFluidTankProperties[] getTankProperties() {
        return new IFluidTankProperties[] { new FluidTankProperties(fluid == null ? null : fluid.copy(), capacity, true, true) };
    }

    public int fill(FluidStack resource, boolean doFill) {
        // Only canFillFluidType can refuse a fill here, while Forge's FluidTank also has canFill
        // and canDrain flags that fill and drain check.
        if (resource == null || !canFillFluidType(resource)) return 0;
        return fillInternal(resource, doFill);
    }

    public int fillInternal(FluidStack resource, boolean doFill) {
        if (resource == null || resource.amount <= 0) return 0;
        if (fluid != null && !fluid.isFluidEqual(resource)) return 0;
        int room = capacity - getFluidAmount();
        int filled = Math.max(0, Math.min(room, resource.amount));
        if (!doFill || filled == 0) return filled;
        if (fluid == null) fluid = new FluidStack(resource, filled);
        else fluid.amount += filled;
        // Forge's FluidTank also posts a fluid filling event here when the tank has a tile entity,
        // while this stub only calls onContentsChanged.
        onContentsChanged();
        return filled;
    }

    @Nullable
    public FluidStack drain(FluidStack resource, boolean doDrain) {
        if (resource == null || !resource.isFluidEqual(fluid)) return null;
        return drain(resource.amount, doDrain);
    }

    @Nullable
    public FluidStack drain(int maxDrain, boolean doDrain) {
        if (fluid == null || maxDrain <= 0) return null;
        int drained = Math.min(fluid.amount, maxDrain);
        if (drained <= 0) return null;
        FluidStack out = new FluidStack(fluid, drained);
        if (doDrain) {
            fluid.amount -= drained;
            if (fluid.amount <= 0) fluid = null;
            onContentsChanged();
        }
        return out;
    }
}
