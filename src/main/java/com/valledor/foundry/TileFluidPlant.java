package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * Base for multiblock fluid converters: each running tick drains feedstock
 * from the input tank, spends energy and fills the product tank. Fluid ports
 * on the hull expose the feed (fill only) or the product (drain only).
 */
public abstract class TileFluidPlant extends TileMultiblockController {

	/** Feedstock (mB) drained per running tick. */
	public abstract int inputPerTick();

	/** Product (mB) made per running tick. */
	public abstract int outputPerTick();

	/** The product fluid. */
	public abstract Fluid outputFluid();

	/** Energy drawn per running tick. */
	public abstract int fePerTick();

	/** Extra, non-fluid input check; subclasses override this together with
	 * {@link #consumeExtra}. */
	protected boolean extraReady() {
		return true;
	}

	/**
	 * Runs only on a running tick, after the feed is drained and before the product is filled.
	 */
	protected void consumeExtra() {
	}

	/** Why the plant is or isn't running. */
	public enum Status {
		IDLE("Idle"), RUNNING("Running"), NO_INPUT("No feedstock"), NO_POWER("No power"), OUTPUT_FULL("Output full");

		public final String label;

		Status(String label) {
			this.label = label;
		}
	}

	public Status status = Status.IDLE;
	public int made;

	/** Consecutive ticks short of power before the status shows NO_POWER. */
	public static final int STARVE_TICKS = 40;

	private int starved;

	protected final FluidTank product;

	protected TileFluidPlant(int slots, int capacity, int receive, int inputCap, String inputFluid, int outputCap) {
		super(slots, capacity, receive, 0);
		setTank(inputCap, inputFluid);
		product = new FluidTank(outputCap) {
			@Override
			public boolean canFillFluidType(FluidStack fluid) {
				return false; // only the machine fills it
			}
		};
		progressTotal = 20;
	}

	@Override
	public boolean isActive() {
		return isFormed() && status == Status.RUNNING;
	}

	/** The feedstock tank. */
	public FluidTank feed() {
		return tank();
	}

	/** The product tank. */
	public FluidTank productTank() {
		return product;
	}

	/** Feed side: fill only, no drain. */
	private final class In implements IFluidHandler {
		@Override
		public IFluidTankProperties[] getTankProperties() {
			return new IFluidTankProperties[]{ new FluidTankProperties(tank().getFluid(), tank().getCapacity(), true,
					false) };
		}

		@Override
		public int fill(FluidStack resource, boolean doFill) {
			return tank().canFillFluidType(resource) ? tank().fill(resource, doFill) : 0;
		}

		@Override
		@Nullable
		public FluidStack drain(FluidStack resource, boolean doDrain) {
			return null;
		}

		@Override
		@Nullable
		public FluidStack drain(int maxDrain, boolean doDrain) {
			return null;
		}
	}

	/** Product side: drain only, no fill. */
	private final class Out implements IFluidHandler {
		@Override
		public IFluidTankProperties[] getTankProperties() {
			return new IFluidTankProperties[]{ new FluidTankProperties(product.getFluid(), product.getCapacity(),
					false, true) };
		}

		@Override
		public int fill(FluidStack resource, boolean doFill) {
			return 0;
		}

		@Override
		@Nullable
		public FluidStack drain(FluidStack resource, boolean doDrain) {
			return product.drain(resource, doDrain);
		}

		@Override
		@Nullable
		public FluidStack drain(int maxDrain, boolean doDrain) {
			return product.drain(maxDrain, doDrain);
		}
	}

	/** Both tanks: fills go to the feed, drains come from the product. */
	private final class Both implements IFluidHandler {
		@Override
		public IFluidTankProperties[] getTankProperties() {
			return new IFluidTankProperties[]{
					new FluidTankProperties(tank().getFluid(), tank().getCapacity(), true, false),
					new FluidTankProperties(product.getFluid(), product.getCapacity(), false, true) };
		}

		@Override
		public int fill(FluidStack resource, boolean doFill) {
			// Unsided fills go through the same feed-only rules as a mode 4 port.
			return in().fill(resource, doFill);
		}

		@Override
		@Nullable
		public FluidStack drain(FluidStack resource, boolean doDrain) {
			return product.drain(resource, doDrain);
		}

		@Override
		@Nullable
		public FluidStack drain(int maxDrain, boolean doDrain) {
			return product.drain(maxDrain, doDrain);
		}
	}

	private IFluidHandler inView;
	private IFluidHandler outView;
	private IFluidHandler bothView;

	/**
	 * Each view is made lazily once and reused, so repeated capability queries return the same
	 * instance.
	 */
	private IFluidHandler in() {
		if (inView == null)
			inView = new In();
		return inView;
	}

	private IFluidHandler out() {
		if (outView == null)
			outView = new Out();
		return outView;
	}

	private IFluidHandler both() {
		if (bothView == null)
			bothView = new Both();
		return bothView;
	}

	@Override
	public <T> T capabilityForMode(Capability<T> cap, int mode) {
		if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
			// Mode 4 exposes the feed, mode 5 the product. Any other mode gives no fluid handler
			// on that side, which hasCapability mirrors.
			if (mode == PORT_FLUID_IN)
				return (T) in();
			if (mode == PORT_FLUID_OUT)
				return (T) out();
			return null;
		}
		return super.capabilityForMode(cap, mode);
	}

	// sided access follows the port mode; unsided access sees both tanks
	@Override
	public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
		if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
			if (side == null)
				return true;
			int m = getPort(side);
			return m == PORT_FLUID_IN || m == PORT_FLUID_OUT;
		}
		return super.hasCapability(cap, side);
	}

	@Override
	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
		if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
			if (side == null)
				return (T) both();
			return capabilityForMode(cap, getPort(side));
		}
		return super.getCapability(cap, side);
	}

	public int scaledFeed(int px) {
		// Guards against a zero capacity. 2000 of 4000 mB at px 50 gives 25.
		return feed().getCapacity() <= 0 ? 0 : feed().getFluidAmount() * px / feed().getCapacity();
	}

	public int scaledProduct(int px) {
		return product.getCapacity() <= 0 ? 0 : product.getFluidAmount() * px / product.getCapacity();
	}

	@Override
	protected void updateFormed() {
		int want = inputPerTick();
		int makes = outputPerTick();
		// Checks run as input, then output room, then energy. Only an energy shortage counts
		// toward starved; the other stops reset it.
		if (feed().getFluidAmount() < want || !extraReady()) {
			status = Status.NO_INPUT;
			starved = 0;
			return;
		}
		// Needs room for the full tick's product; a partial batch is never made.
		if (product.getCapacity() - product.getFluidAmount() < makes) {
			status = Status.OUTPUT_FULL; // no room for this tick's product
			starved = 0;
			return;
		}

		if (energy.getEnergyStored() < fePerTick()) {
			// Below STARVE_TICKS the previous status is kept. A plant that was running still
			// reports RUNNING, and isActive stays true, for up to 39 short ticks.
			if (++starved >= STARVE_TICKS)
				status = Status.NO_POWER;
			return;
		}

		starved = 0;
		status = Status.RUNNING;
		// Every check has passed before anything is consumed, so a tick spends energy, feed and
		// extra input together or not at all.
		energy.take(fePerTick());
		feed().drain(want, true);
		consumeExtra();
		// fillInternal bypasses the canFillFluidType override that blocks outside fills.
		product.fillInternal(new FluidStack(outputFluid(), makes), true);
		made += makes;
		// progress runs 0..19, wrapping after each 20 running ticks.
		progress = (progress + 1) % 20;
		func_70296_d();
	}

	@Override
	public void func_145839_a(NBTTagCompound tag) {
		super.func_145839_a(tag);
		product.readFromNBT(tag.func_74775_l("Product"));
		made = tag.func_74762_e("Made");
		// A stored value past the end clamps to the last Status.
		status = Status.values()[Math.min(tag.func_74762_e("Status"), Status.values().length - 1)];
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound tag) {
		super.func_189515_b(tag);
		tag.func_74782_a("Product", product.writeToNBT(new NBTTagCompound()));
		tag.func_74768_a("Made", made);
		tag.func_74768_a("Status", status.ordinal());
		return tag;
	}

	/** A hollow 3x3, four-layer shell of <code>wall</code> with the controller at 'C'. */
	protected static MultiblockPattern shell(Block wall) {
		// The controller sits in the second layer. Spaces have no where() mapping and mark the
		// two-layer hollow.
		return MultiblockPattern.builder().layer("SSS", "SSS", "SSS").layer("SCS", "S S", "SSS")
				.layer("SSS", "S S", "SSS").layer("SSS", "SSS", "SSS").where('S', wall).build();
	}
}
