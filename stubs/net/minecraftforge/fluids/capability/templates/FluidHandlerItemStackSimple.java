// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids.capability.templates;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * An item that is either empty or holds exactly its capacity of one fluid (kept in the stack's
 * "Fluid" tag): it fills and drains only whole, and only as a single item.
 */
public class FluidHandlerItemStackSimple implements IFluidHandlerItem, ICapabilityProvider {
    private static final String FLUID_NBT_KEY = "Fluid";

    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStackSimple(ItemStack container, int capacity) {
        this.container = container;
        this.capacity = capacity;
    }

    public ItemStack getContainer() { return container; }

    @Nullable
    public FluidStack getFluid() {
        NBTTagCompound tag = container.func_77978_p();
        if (tag == null || !tag.func_74764_b(FLUID_NBT_KEY)) return null;
        return FluidStack.loadFluidStackFromNBT(tag.func_74775_l(FLUID_NBT_KEY));
    }

    protected void setFluid(FluidStack fluid) {
        NBTTagCompound tag = container.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            container.func_77982_d(tag);
        }
        tag.func_74782_a(FLUID_NBT_KEY, fluid.writeToNBT(new NBTTagCompound()));
    }

    public boolean canFillFluidType(FluidStack fluid) { return true; }

    protected void setContainerToEmpty() {
        NBTTagCompound tag = container.func_77978_p();
        if (tag != null) tag.func_82580_o(FLUID_NBT_KEY);
    }

    public IFluidTankProperties[] getTankProperties() {
        return new IFluidTankProperties[] { new FluidTankProperties(getFluid(), capacity, true, true) };
    }

    public int fill(FluidStack resource, boolean doFill) {
        if (container.func_190916_E() != 1 || resource == null || resource.amount < capacity) return 0;
        FluidStack has = getFluid();
        if (has != null && has.amount > 0) return 0;
        if (!canFillFluidType(resource)) return 0;
        if (doFill) setFluid(new FluidStack(resource, capacity));
        return capacity;
    }

    @Nullable
    public FluidStack drain(FluidStack resource, boolean doDrain) {
        if (resource == null || !resource.isFluidEqual(getFluid())) return null;
        return drain(resource.amount, doDrain);
    }

    /**
     * This drain has no canDrainFluidType check, unlike Forge, whose drain asks that overridable
     * hook (true by default) before emptying.
     */
    @Nullable
    public FluidStack drain(int maxDrain, boolean doDrain) {
        if (container.func_190916_E() != 1 || maxDrain < capacity) return null;
        FluidStack has = getFluid();
        if (has == null || has.amount <= 0) return null;
        FluidStack out = has.copy();
        if (doDrain) setContainerToEmpty();
        return out;
    }

    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return capability == CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY ? (T) this : null;
    }
}
