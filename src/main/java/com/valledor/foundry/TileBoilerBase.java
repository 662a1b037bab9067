/*
 * Runs a formed boiler each tick, turning water into steam at 1:100 while a subclass supplies the
 * heat. It stops when water is short, steam storage is full or the energy buffer is full.
 * updateFormed checks overpressure first, then water, then steam room, then heat, and only after
 * all of these moves fluid and adds to the lifetime total. `status`, `starved`, `overload` and
 * `produced` carry state between ticks; steam, produced, overload and status are saved. Fluid
 * access goes through three handlers built on demand: an input that routes fluid to the water tank
 * or extra tanks, a steam-only output, and a combined view for unsided access.
 */
package com.valledor.foundry;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Shared boiler controller -- converts water into steam each tick, in
 * 1:100 proportions. When steam storage is full the boiler stops.
 *
 * Subclasses supply only the heat source.
 */
public abstract class TileBoilerBase extends TileMultiblockController {

    public static final int STEAM_RATIO = 100;
    /**
     * Size of the water tank registered in the constructor, which water() returns.
     */
    public static final int WATER_CAP = 16000;
    public static final int STEAM_CAP = 256000;

    /** Starve this many ticks before the status says NO_HEAT. */
    public static final int STARVE_TICKS = 40;

    /**
     * Saved by ordinal, so reordering or inserting values changes what existing saves load as.
     */
    public enum Status {
        IDLE("Idle"), BOILING("Boiling"),
        NO_WATER("No water"), NO_HEAT("No heat"),
        STEAM_FULL("Steam full"), OVERLOAD("OVERPRESSURE");
        public final String label;
        Status(String l) { label = l; }
    }

    protected final net.minecraftforge.fluids.FluidTank steam
        = new net.minecraftforge.fluids.FluidTank(STEAM_CAP) {
            // Refuses every fluid type, so external fill attempts add nothing. The boiler itself
            // adds steam through fillInternal.
            @Override public boolean canFillFluidType(
                    net.minecraftforge.fluids.FluidStack fz) {
                return false;            // only the boiler makes steam
            }
        };

    public Status status = Status.IDLE;
    /** Lifetime steam out. */
    public int produced;
    /**
     * Counts consecutive ticks without usable heat. It resets whenever a tick boils or stops for
     * lack of water or steam room.
     */
    private int starved;

    protected TileBoilerBase(int invSlots, int energyCap, int energyIn) {
        super(invSlots, energyCap, energyIn, 0);
        setTank(WATER_CAP, "water");
        progressTotal = 20;              // progress: 20-tick burn clock
    }

    /** Subclass hooks. consumeHeat returns true if it did work. */
    public abstract int waterPerTick();
    /**
     * Only called after water, steam room and hasHeat() have all passed, so heat is spent only on
     * a tick that then boils.
     */
    protected abstract boolean consumeHeat();
    protected abstract boolean hasHeat();

    /** Extra input tanks folded into the inward-facing handler. */
    protected java.util.List<net.minecraftforge.fluids.FluidTank> extraInputs() {
        // Returns a new empty list each call by default, so routing and tank listings cover only
        // the water tank unless a subclass overrides this.
        return new java.util.ArrayList<net.minecraftforge.fluids.FluidTank>();
    }
    public net.minecraftforge.fluids.FluidTank water() { return tank(); }
    public net.minecraftforge.fluids.FluidTank steamTank() { return steam; }

    /** Steam out per tick -- waterPerTick scaled by the 1:100 ratio. */
    public int steamPerTick() { return waterPerTick() * STEAM_RATIO; }

    // ---- port-routed fluid faces ----------------------------------

    /** Routing inward handler: the fluid lands in the tank that takes it. */
    private final class RoutingInput
            implements net.minecraftforge.fluids.capability.IFluidHandler {
        @Override
        public net.minecraftforge.fluids.capability.IFluidTankProperties[]
                getTankProperties() {
            // Lists the water tank first, then each extra tank, all fillable but not drainable, in
            // the same order routeFor tries them.
            java.util.List<net.minecraftforge.fluids.capability.IFluidTankProperties> out
                = new java.util.ArrayList<net.minecraftforge.fluids.capability.IFluidTankProperties>();
            out.add(new net.minecraftforge.fluids.capability.FluidTankProperties(
                tank().getFluid(), tank().getCapacity(), true, false));
            for (net.minecraftforge.fluids.FluidTank t : extraInputs())
                out.add(new net.minecraftforge.fluids.capability.FluidTankProperties(
                    t.getFluid(), t.getCapacity(), true, false));
            return out.toArray(
                new net.minecraftforge.fluids.capability.IFluidTankProperties[0]);
        }
        private net.minecraftforge.fluids.FluidTank routeFor(
                net.minecraftforge.fluids.FluidStack r) {
            // A null stack, or one with no fluid, goes nowhere, so fill returns 0.
            if (r == null || r.getFluid() == null) return null;
            // The water tank gets first claim. An extra tank only receives fluid the water tank
            // refuses, and the first accepting one in list order wins.
            if (tank().canFillFluidType(r)) return tank();
            for (net.minecraftforge.fluids.FluidTank t : extraInputs())
                if (t.canFillFluidType(r)) return t;
            return null;               // nothing takes this fluid
        }
        @Override
        public int fill(net.minecraftforge.fluids.FluidStack resource, boolean doFill) {
            net.minecraftforge.fluids.FluidTank t = routeFor(resource);
            return t == null ? 0 : t.fill(resource, doFill);
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(
                net.minecraftforge.fluids.FluidStack resource, boolean doDrain) {
            // Draining the input port yields null, whether by stack or by amount.
            return null;               // input-only port
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(int maxDrain, boolean doDrain) {
            return null;
        }
    }

    /** Outward face: the steam tank only. */
    private final class SteamOutput
            implements net.minecraftforge.fluids.capability.IFluidHandler {
        @Override
        public net.minecraftforge.fluids.capability.IFluidTankProperties[]
                getTankProperties() {
            // A single entry: the steam tank, drainable but not fillable.
            return new net.minecraftforge.fluids.capability.IFluidTankProperties[] {
                new net.minecraftforge.fluids.capability.FluidTankProperties(
                    steam.getFluid(), steam.getCapacity(), false, true)
            };
        }
        @Override
        public int fill(net.minecraftforge.fluids.FluidStack resource, boolean doFill) {
            return 0;                   // hands nothing in
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(
                net.minecraftforge.fluids.FluidStack resource, boolean doDrain) {
            return steam.drain(resource, doDrain);
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(int maxDrain, boolean doDrain) {
            return steam.drain(maxDrain, doDrain);
        }
    }

    /** Combined view for unsided access: route-in + steam-out. */
    private final class BothView
            implements net.minecraftforge.fluids.capability.IFluidHandler {
        @Override
        public net.minecraftforge.fluids.capability.IFluidTankProperties[]
                getTankProperties() {
            java.util.List<net.minecraftforge.fluids.capability.IFluidTankProperties> out
                = new java.util.ArrayList<net.minecraftforge.fluids.capability.IFluidTankProperties>();
            out.add(new net.minecraftforge.fluids.capability.FluidTankProperties(
                tank().getFluid(), tank().getCapacity(), true, false));
            for (net.minecraftforge.fluids.FluidTank t : extraInputs())
                out.add(new net.minecraftforge.fluids.capability.FluidTankProperties(
                    t.getFluid(), t.getCapacity(), true, false));
            // Steam is listed last, after every input tank, as the only drainable entry.
            out.add(new net.minecraftforge.fluids.capability.FluidTankProperties(
                steam.getFluid(), steam.getCapacity(), false, true));
            return out.toArray(
                new net.minecraftforge.fluids.capability.IFluidTankProperties[0]);
        }
        @Override
        public int fill(net.minecraftforge.fluids.FluidStack resource, boolean doFill) {
            // Uses the same routing as the input port, so steam cannot be pushed in through this
            // view either.
            return in().fill(resource, doFill);
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(
                net.minecraftforge.fluids.FluidStack resource, boolean doDrain) {
            return steam.drain(resource, doDrain);
        }
        @Override
        public net.minecraftforge.fluids.FluidStack drain(int maxDrain, boolean doDrain) {
            return steam.drain(maxDrain, doDrain);
        }
    }

    private net.minecraftforge.fluids.capability.IFluidHandler inView;
    private net.minecraftforge.fluids.capability.IFluidHandler outView;
    private net.minecraftforge.fluids.capability.IFluidHandler bothView;
    /**
     * Each view is built on first request and then reused, so every caller asking for a given port
     * mode gets the same handler object.
     */
    private net.minecraftforge.fluids.capability.IFluidHandler in() {
        if (inView == null) inView = new RoutingInput();
        return inView;
    }
    private net.minecraftforge.fluids.capability.IFluidHandler out() {
        if (outView == null) outView = new SteamOutput();
        return outView;
    }
    private net.minecraftforge.fluids.capability.IFluidHandler both() {
        if (bothView == null) bothView = new BothView();
        return bothView;
    }

    // Port mode 4 is the inward port, mode 5 the steam outlet.
    @Override
    @SuppressWarnings("unchecked")
    public <T> T capabilityForMode(
            net.minecraftforge.common.capabilities.Capability<T> cap, int mode) {
        if (cap == net.minecraftforge.fluids.capability
                .CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // Any other port mode gets no fluid handler at all, rather than falling back to the
            // parent class.
            if (mode == PORT_FLUID_IN) return (T) in();
            if (mode == PORT_FLUID_OUT) return (T) out();
            return null;
        }
        return super.capabilityForMode(cap, mode);
    }

    @Override
    public boolean hasCapability(
            net.minecraftforge.common.capabilities.Capability<?> cap,
            @javax.annotation.Nullable net.minecraft.util.EnumFacing side) {
        if (cap == net.minecraftforge.fluids.capability
                .CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // Unsided queries always report a fluid handler. A side reports one only when its port
            // mode is fluid input or fluid output.
            if (side == null) return true;
            int m = getPort(side);
            return m == PORT_FLUID_IN || m == PORT_FLUID_OUT;
        }
        return super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Override
    @javax.annotation.Nullable
    public <T> T getCapability(
            net.minecraftforge.common.capabilities.Capability<T> cap,
            @javax.annotation.Nullable net.minecraft.util.EnumFacing side) {
        if (cap == net.minecraftforge.fluids.capability
                .CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            if (side == null) return (T) both();
            return capabilityForMode(cap, getPort(side));
        }
        return super.getCapability(cap, side);
    }

    @Override public boolean isActive() {
        // Only BOILING counts as active. OVERLOAD, NO_HEAT and every other status read as inactive
        // even when the structure is formed.
        return isFormed() && status == Status.BOILING;
    }

    public int scaledWater(int px) {
        // Rounds down: 8000 of 16000 water at 50 px gives 25. A zero capacity gives 0 instead of
        // dividing by zero.
        return water().getCapacity() <= 0 ? 0
            : water().getFluidAmount() * px / water().getCapacity();
    }

    public int scaledSteam(int px) {
        return steam.getCapacity() <= 0 ? 0
            : steam.getFluidAmount() * px / steam.getCapacity();
    }

    // ---- overpressure ---------------------------------------------
    //
    // While the energy buffer is full the boiler stops and counts up;
    // after OVERLOAD_TICKS ticks held full it bursts and explodes.
    public static final int OVERLOAD_TICKS = 200; // 10 seconds held full
    public static final float BLAST = 4.5f;

    private boolean charged() {
        int cap = energy.getMaxEnergyStored();
        // A buffer whose capacity is zero never counts as charged.
        return cap > 0 && energy.getEnergyStored() >= cap;
    }

    public int overload;     // overpressure clock (saved)

    private void burst() {
        // Inventory, both tanks and energy are emptied before the block is removed and the
        // explosion is made at the block centre with BLAST strength.
        for (int i = 0; i < inventory.getSlots(); i++)
            inventory.setStackInSlot(i,
                net.minecraft.item.ItemStack.field_190927_a);
        water().setFluid(null);
        steam.setFluid(null);
        energy.set(0);

        net.minecraft.util.math.BlockPos p = field_174879_c;
        field_145850_b.func_175698_g(p);
        field_145850_b.func_72876_a(null, p.func_177958_n() + 0.5, p.func_177956_o() + 0.5,
            p.func_177952_p() + 0.5, BLAST, true);
    }

    private boolean overpressure() {
        // Any tick below a full buffer resets the clock, so only OVERLOAD_TICKS consecutive full
        // ticks cause a burst.
        if (!charged()) { overload = 0; return false; }
        overload++;
        // Example: full from the first tick, the counter reaches 200 on the 200th tick and burst
        // runs. On that tick status is not set to OVERLOAD.
        if (overload >= OVERLOAD_TICKS) { burst(); return true; }
        status = Status.OVERLOAD;
        func_70296_d();
        return true;   // charged boiler boils no further
    }

    @Override
    protected void updateFormed() {
        // Runs first, so a full buffer halts boiling before any water, steam-room or heat check.
        if (overpressure()) return;

        int want = waterPerTick();
        int makes = want * STEAM_RATIO;

        // Water and steam room first, then heat.
        if (water().getFluidAmount() < want) {
            status = Status.NO_WATER;
            starved = 0;
            return;
        }
        // Checked before heat so no heat is spent when the steam has nowhere to go. Example:
        // 255500 of 256000 leaves 500 room, which is less than 1000 made, so the status is
        // STEAM_FULL.
        if (steam.getCapacity() - steam.getFluidAmount() < makes) {
            status = Status.STEAM_FULL;
            starved = 0;
            return;
        }
        if (!hasHeat()) {
            // Until STARVE_TICKS consecutive starved ticks pass, the previous status stays shown.
            // Example: BOILING turns to NO_HEAT 40 ticks after heat runs out.
            if (++starved >= STARVE_TICKS) status = Status.NO_HEAT;
            return;
        }
        if (!consumeHeat()) {
            if (++starved >= STARVE_TICKS) status = Status.NO_HEAT;
            return;
        }

        starved = 0;
        status = Status.BOILING;
        water().drain(want, true);
        // fillInternal bypasses the tank's refusal of every fluid type, which is why the boiler
        // can fill it while outside callers cannot.
        steam.fillInternal(
            new net.minecraftforge.fluids.FluidStack(
                FoundryFluids.steam(), makes),
            true);
        produced += makes;
        // Matches progressTotal of 20, so the gauge cycles 0..19, one step per boiling tick.
        progress = (progress + 1) % 20; // pulse the burn gauge
        func_70296_d();
    }


    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        steam.readFromNBT(tag.func_74775_l("Steam"));
        produced = tag.func_74762_e("Produced");
        overload = tag.func_74762_e("Overload");
        // The saved ordinal is capped at the last value, so a larger stored number loads as the
        // last status.
        status = Status.values()[Math.min(tag.func_74762_e("Status"),
            Status.values().length - 1)];
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74782_a("Steam", steam.writeToNBT(new NBTTagCompound()));
        tag.func_74768_a("Produced", produced);
        tag.func_74768_a("Overload", overload);
        tag.func_74768_a("Status", status.ordinal());
        return tag;
    }

    // ---- shell pattern --------------------------------------------

    /** Four 3x3 layers of wall around a hollow core; C marks the controller. */
    protected static MultiblockPattern shell(net.minecraft.block.Block wall) {
        // Spaces leave the core open, and only 'S' is bound to a block here.
        return MultiblockPattern.builder()
            .layer("SSS", "SSS", "SSS")       // floor
            .layer("SCS", "S S", "SSS")       // controller
            .layer("SSS", "S S", "SSS")
            .layer("SSS", "SSS", "SSS")       // roof
            .where('S', wall)
            .build();
    }

    protected static boolean isWater(net.minecraftforge.fluids.FluidStack f) {
        // True only for a non-null stack whose fluid is the registry's water.
        return f != null
            && f.getFluid() == net.minecraftforge.fluids.FluidRegistry.WATER;
    }
}
