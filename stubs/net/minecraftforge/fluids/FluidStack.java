// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fluids;

import net.minecraft.nbt.NBTTagCompound;

/** An amount (mB) of one fluid. Saved as FluidName + Amount. */
public class FluidStack {
    private final Fluid fluid;
    public int amount;

    public FluidStack(Fluid fluid, int amount) {
        if (fluid == null) throw new IllegalArgumentException("a FluidStack needs a fluid");
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) { this(stack.getFluid(), amount); }

    public final Fluid getFluid() { return fluid; }

    public String getLocalizedName() { return fluid.getLocalizedName(this); }

    public FluidStack copy() { return new FluidStack(fluid, amount); }

    /** Same fluid, whatever the amounts. */
    public boolean isFluidEqual(FluidStack other) { return other != null && other.getFluid() == fluid; }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.func_74778_a("FluidName", fluid.getName());
        nbt.func_74768_a("Amount", amount);
        return nbt;
    }

    /** Null when the tag names no registered fluid. */
    public static FluidStack loadFluidStackFromNBT(NBTTagCompound nbt) {
        if (nbt == null || !nbt.func_74764_b("FluidName")) return null;
        Fluid f = FluidRegistry.getFluid(nbt.func_74779_i("FluidName"));
        return f == null ? null : new FluidStack(f, nbt.func_74762_e("Amount"));
    }

    @Override public String toString() { return amount + "mB " + fluid.getName(); }
}
