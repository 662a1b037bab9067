package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStackSimple;

/**
 * A filled bucket of one named fluid. One item class serves every fluid; the contents are
 * exposed only through the fluid capability below.
 */
public class ItemFluidBucket extends Item {

    private final String fluidName;

    public ItemFluidBucket(String name, String fluidName) {
        this.fluidName = fluidName;
        setRegistryName("mechatronics", name);
        func_77655_b("mechatronics." + name);
        func_77625_d(1);
    }

    /** The bucket's fluid, looked up by name on each call; null if that fluid is not registered. */
    @Nullable
    public FluidStack contents() {
        Fluid f = FluidRegistry.getFluid(fluidName);
        // Always a full 1000 mB, as a new stack on each call.
        return f == null ? null : new FluidStack(f, 1000);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable NBTTagCompound nbt) {
        return new Handler(stack, this);
    }

    /**
     * Drain-only handler: always reports the bucket's fluid, refuses to be filled, and turns into
     * an empty vanilla bucket once drained.
     */
    private static final class Handler extends FluidHandlerItemStackSimple {

        private final ItemFluidBucket bucket;

        Handler(ItemStack container, ItemFluidBucket bucket) {
            // Capacity is 1000 mB, one bucket.
            super(container, 1000);
            this.bucket = bucket;
        }

        /**
         * The stack's NBT is never read; the item alone decides the fluid.
         */
        @Override
        public FluidStack getFluid() {
            return bucket.contents();
        }

        /**
         * No-op: the fluid is fixed by the item, so nothing is written to the stack.
         */
        @Override
        protected void setFluid(FluidStack fluid) {
        }

        @Override
        public boolean canFillFluidType(FluidStack fluid) {
            return false;
        }

        @Override
        protected void setContainerToEmpty() {
            // Draining swaps the container for an empty vanilla bucket.
            container = new ItemStack(Items.field_151133_ar);
        }
    }
}
