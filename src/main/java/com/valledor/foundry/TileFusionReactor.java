package com.valledor.foundry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

/**
 * The Fusion Reactor: fuses deuterium and tritium, cooled by water, producing
 * FE and steam. It must first be ignited by filling its ignition reservoir.
 *
 * <p>Per tick while running: {@code 1 mB deuterium + 1 mB tritium + 8 mB water
 * -> 32768 FE + 800 mB steam}.
 *
 * <h3>Ports</h3>
 * <ul>
 *   <li>The <b>fuel intake</b> accepts deuterium, tritium and water. Input-only.</li>
 *   <li>The <b>steam exhaust</b> emits steam. Output-only.</li>
 *   <li>The <b>energy port</b> exports grid FE and, while cold, takes ignition charge.</li>
 * </ul>
 * Without a side, both the intake and the exhaust tanks are exposed.
 */
public class TileFusionReactor extends TileMultiblockController {

    // ---- Structure: a 9x9x3 ring of reactor hull around the centre column.
    public static final int SPAN = 9, LAYERS = 3;

    /**
     * Grid cells run 0 to 8, so cell 4 is the ring's centre. The radii are distances in cells from
     * it.
     */
    private static final double CENTRE = 4.0;
    /**
     * Example: cell x=4, z=0 lies 4.0 away. That is inside the middle band (1.55 to 4.2) but
     * outside the cap band (2.45 to 3.45), so it exists only in the middle layer. Corner cell
     * (0,0) lies 5.66 away and is never part of the ring.
     */
    private static final double MID_INNER = 1.55, MID_OUTER = 4.2;
    private static final double CAP_INNER = 2.45, CAP_OUTER = 3.45;

    // A radial band around the centre; the middle layer is wider than the top and bottom caps.
    private static boolean inRing(int x, int z, int y) {
        double dx = x - CENTRE, dz = z - CENTRE;
        double d = Math.sqrt(dx * dx + dz * dz);
        boolean cap = y == 0 || y == 2;
        double inner = cap ? CAP_INNER : MID_INNER;
        double outer = cap ? CAP_OUTER : MID_OUTER;
        return d >= inner && d <= outer;
    }

    private static String[] layer(int y) {
        String[] rows = new String[SPAN];
        for (int z = 0; z < SPAN; z++) {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < SPAN; x++) {
                boolean ring = inRing(x, z, y);
                // The controller is the middle-layer cell in row 0, column 4. The ring test keeps
                // it on the hull.
                boolean isController = ring && y == 1 && z == 0 && x == SPAN / 2;
                sb.append(isController ? 'C' : ring ? 'H' : ' ');
            }
            rows[z] = sb.toString();
        }
        return rows;
    }

    public static MultiblockPattern pattern0() {
        // Built on the first call and shared by every reactor.
        if (PATTERN == null) {
            MultiblockPattern.Builder b = MultiblockPattern.builder();
            for (int y = 0; y < LAYERS; y++) b.layer(layer(y));
            PATTERN = b.where('H', Registry.REACTOR_HULL).build();
        }
        return PATTERN;
    }

    private static MultiblockPattern PATTERN;

    @Override public MultiblockPattern pattern() { return pattern0(); }

    // Every hull block of the pattern, built once, as unrotated offsets relative
    // to the controller (the controller itself is excluded).
    private static List<BlockPos> HULL;

    private static List<BlockPos> hullOffsets() {
        if (HULL == null) {
            List<BlockPos> out = new ArrayList<BlockPos>();
            int cx = SPAN / 2;
            for (int y = 0; y < LAYERS; y++) for (int z = 0; z < SPAN; z++) for (int x = 0; x < SPAN; x++)
                if (inRing(x, z, y) && !(y == 1 && z == 0 && x == cx))
                    out.add(new BlockPos(x - cx, y - 1, z));
            HULL = out;
        }
        return HULL;
    }

    /** Every hull block can hold a port. */
    @Override public List<BlockPos> portPositions() {
        List<BlockPos> out = new ArrayList<BlockPos>();
        EnumFacing face = facing();
        // Each offset is rotated to the current facing before being placed relative to
        // field_174879_c, so the list is rebuilt on every call.
        for (BlockPos off : hullOffsets()) out.add(field_174879_c.func_177971_a(MultiblockPattern.rotate(off, face)));
        return out;
    }

    /**
     * The reactor has no fixed port cells; its ports sit on hull blocks.
     */
    @Override protected Map<EnumFacing, BlockPos> computePortCells() {
        return new EnumMap<EnumFacing, BlockPos>(EnumFacing.class);
    }

    // ---- Internal state ----
    // One tank per fuel/fluid, so a fuel can never be diluted by, or drawn out as, another.
    private static FluidTank only(int cap, final String name) {
        return new FluidTank(cap) {
            @Override public boolean canFillFluidType(FluidStack fluid) {
                // A null stack, or a stack with no fluid, is refused. The match is by registered
                // fluid name.
                return fluid != null && fluid.getFluid() != null && name.equals(fluid.getFluid().getName());
            }
        };
    }
    // The exhaust tank refuses outside fills; only the reaction fills it.
    private static FluidTank sealed(int cap) {
        // Because fill always refuses, steam enters only through fillInternal in updateFormed.
        return new FluidTank(cap) { @Override public boolean canFillFluidType(FluidStack fluid) { return false; } };
    }

    // Water is the inherited base `tank`.
    private final FluidTank deuterium = only(FUEL_CAP, "deuterium");
    private final FluidTank tritium   = only(FUEL_CAP, "tritium");
    private final FluidTank steam     = sealed(STEAM_CAP);
    // Capacity of the stored-energy ignition reservoir. It starts empty, charges
    // like a normal machine buffer, and ignites at this same full value.
    public static final int IGNITION_FE = 10_000_000;
    public final TileMachine.Buffer charge = new TileMachine.Buffer(IGNITION_FE, 400_000, 0);
    // The inherited `energy` is the grid-facing store.

    public static final int FUEL_CAP  = 16_000;     // mB deuterium / tritium
    /**
     * At 8 mB per tick a full water tank lasts 8,000 ticks, and each 16,000 mB fuel tank lasts
     * 16,000 ticks. The 256,000 mB exhaust holds 320 ticks of steam.
     */
    public static final int WATER_CAP = 64000;
    public static final int STEAM_CAP = 256_000;

    public Status status = Status.COLD;
    public boolean ignited;
    public long generated;

    // ---- Burn rates ----
    public static final int D_PER_TICK    = 1;
    public static final int T_PER_TICK    = 1;
    public static final int WATER_PER_TICK = 8;                          // coolant consumed
    /**
     * 8 mB of water times 100 gives 800 mB of steam per running tick.
     */
    public static final int STEAM_RATIO   = 100;                         // mB steam per mB water
    public static final int FE_PER_TICK   = 32768;

    /**
     * Status is saved by ordinal, so add new constants only at the end. Reordering changes what
     * saved reactors load as.
     */
    public enum Status {
        COLD("Cold - charging to ignition"),
        RUNNING("Fusing"),
        NO_DEUTERIUM("No deuterium"), NO_TRITIUM("No tritium"),
        NO_COOLANT("No coolant"), OUTPUT_FULL("Exhaust full"), BUFFER_FULL("Buffer full");
        public final String label;
        Status(String l) { label = l; }
    }

    public TileFusionReactor() {
        super(0, 80_000_000, 0, 400_000);
        setTank(WATER_CAP, "water");
        // progress only cycles 0 to 19 while running. Output does not wait on it.
        progressTotal = 20;
    }

    /** The coolant tank (inherited base tank). */
    public FluidTank water() { return tank(); }
    public FluidTank deuteriumTank() { return deuterium; }
    public FluidTank tritiumTank()   { return tritium; }
    public FluidTank steamTank()     { return steam; }

    // ---- Energy: incoming FE goes to the ignition reservoir (`charge`) while
    // cold; outgoing FE comes from the stored `energy`.
    private final Grid grid = new Grid();

    private final class Grid implements IEnergyStorage {
        @Override public int receiveEnergy(int m, boolean s) {
            // Only while not yet lit.
            return ignited ? 0 : charge.receiveEnergy(m, s);
        }

        // Stored energy is available to the grid immediately, including while cold.
        @Override public int extractEnergy(int m, boolean s) { return energy.extractEnergy(m, s); }

        // The grid sees the stored energy, not the ignition reservoir.
        @Override public int getEnergyStored() { return energy.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return energy.getMaxEnergyStored(); }

        @Override public boolean canExtract() { return true; }

        /**
         * Matches receiveEnergy: once lit, the reservoir accepts nothing until ignited is cleared.
         */
        @Override public boolean canReceive() { return !ignited; }
    }

    // ---- Fuel intake port: load deuterium / tritium / water. ----
    private final class Intake implements IFluidHandler {
        @Override public IFluidTankProperties[] getTankProperties() {
            // Every entry is fillable and none drainable, in the order deuterium, tritium, water.
            return new IFluidTankProperties[] {
                    new FluidTankProperties(deuterium.getFluid(), FUEL_CAP, true, false),
                    new FluidTankProperties(tritium.getFluid(),   FUEL_CAP, true, false),
                    new FluidTankProperties(tank().getFluid(),    WATER_CAP, true, false) };
        }
        @Override public int fill(FluidStack r, boolean d) {
            if (r == null) return 0;
            // Tanks are tried in this order, and the first whose type check passes gets the
            // request. A fluid no tank accepts returns 0.
            if (deuterium.canFillFluidType(r)) return deuterium.fill(r, d);
            if (tritium.canFillFluidType(r))   return tritium.fill(r, d);
            if (tank().canFillFluidType(r))    return tank().fill(r, d);
            return 0;
        }
        /**
         * Input-only: both drains always return null.
         */
        @Override @Nullable public FluidStack drain(FluidStack r, boolean d) { return null; }
        @Override @Nullable public FluidStack drain(int m, boolean d)        { return null; }
    }

    // ---- Steam exhaust port: drain steam. ----
    private final class Exhaust implements IFluidHandler {
        @Override public IFluidTankProperties[] getTankProperties() {
            return new IFluidTankProperties[] {
                    new FluidTankProperties(steam.getFluid(), STEAM_CAP, false, true) };
        }
        @Override public int fill(FluidStack r, boolean d) { return 0; }
        @Override @Nullable public FluidStack drain(FluidStack r, boolean d) {
            // A null request returns null without touching the tank.
            if (r == null) return null;
            return steam.drain(r, d);
        }
        @Override @Nullable public FluidStack drain(int m, boolean d) { return steam.drain(m, d); }
    }

    private IFluidHandler inView, outView;
    /**
     * Each view is created on first request and then reused.
     */
    private IFluidHandler intake()  { if (inView == null) inView = new Intake(); return inView; }
    private IFluidHandler exhaust() { if (outView == null) outView = new Exhaust(); return outView; }

    // ---- Unsided view: fills go to the intake, drains come from the exhaust. ----
    private final class Both implements IFluidHandler {
        @Override public IFluidTankProperties[] getTankProperties() {
            // Four entries: the three intake tanks, then steam.
            java.util.List<IFluidTankProperties> out = new java.util.ArrayList<IFluidTankProperties>();
            for (IFluidTankProperties p : intake().getTankProperties())  out.add(p);
            for (IFluidTankProperties p : exhaust().getTankProperties()) out.add(p);
            return out.toArray(new IFluidTankProperties[0]);
        }
        @Override public int fill(FluidStack r, boolean d) { return intake().fill(r, d); }
        @Override @Nullable public FluidStack drain(FluidStack r, boolean d) { return exhaust().drain(r, d); }
        @Override @Nullable public FluidStack drain(int m, boolean d) { return exhaust().drain(m, d); }
    }
    private IFluidHandler both;
    private IFluidHandler both() { if (both == null) both = new Both(); return both; }

    // Port modes: 3 = energy, 4 = fuel intake, 5 = steam exhaust.
    @Override @SuppressWarnings("unchecked")
    public <T> T capabilityForMode(Capability<T> cap, int mode) {
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // Any other mode gets no fluid handler. Fluid requests never fall through to the
            // superclass.
            if (mode == PORT_FLUID_IN) return (T) intake();
            if (mode == PORT_FLUID_OUT) return (T) exhaust();
            return null;
        }
        if (cap == CapabilityEnergy.ENERGY) return mode == PORT_ENERGY ? (T) grid : null;
        return super.capabilityForMode(cap, mode);
    }

    @Override public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // An unsided query always finds a handler, the combined Both view.
            if (side == null) return true;
            int m = getPort(side);
            return m == PORT_FLUID_IN || m == PORT_FLUID_OUT;
        }
        return super.hasCapability(cap, side);
    }

    @Nullable @Override @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            if (side == null) return (T) both();
            return capabilityForMode(cap, getPort(side));
        }
        return super.getCapability(cap, side);
    }

    @Override public boolean isActive() { return isFormed() && status == Status.RUNNING; }

    // Pixel-scaled views for the screens.
    public int scaledOf(FluidTank t, int px) {
        return t.getCapacity() <= 0 ? 0 : t.getFluidAmount() * px / t.getCapacity();
    }
    public int scaledIgnition(int px) {
        // Long math is needed because 10,000,000 times px overflows int once px reaches 215.
        // Example: 5,000,000 FE at 100 px gives 50. The min caps the bar at px.
        return Math.min(px, (int) ((long) charge.getEnergyStored() * px / IGNITION_FE));
    }

    // ---- Energy output by adjacency: stored FE is pushed to any neighbouring
    // block that accepts it, except ECU ports and other multiblock controllers.
    // The list of sinks is rebuilt periodically and not saved.
    private final java.util.List<int[]> sinks = new java.util.ArrayList<int[]>();
    /**
     * Starting at SURVEY_EVERY makes the first distribute with stored energy survey at once.
     */
    private int sinceSurvey = SURVEY_EVERY;
    private static final int SURVEY_EVERY = 20;

    private void survey() {
        sinks.clear();
        // Port positions are fetched once per survey, not per neighbour.
        java.util.List<BlockPos> faces = new java.util.ArrayList<BlockPos>(portPositions());
        // The controller's own neighbours are checked as well.
        faces.add(field_174879_c);
        for (BlockPos at : faces) {
            for (EnumFacing f : EnumFacing.field_82609_l) {
                BlockPos n = at.func_177972_a(f);
                // A neighbour touching several hull blocks is listed once per touching face, so it
                // is offered energy that many times per tick.
                if (isPortAt(n) || n.equals(field_174879_c)) continue;
                TileEntity te = field_145850_b.func_175625_s(n);
                if (te == null || te instanceof TileECUPort) continue;
                if (te instanceof TileMultiblockController) continue;
                // Stored as coordinates plus a facing index. The tile entity is looked up again on
                // each use, so a removed block is simply skipped.
                sinks.add(new int[] {n.func_177958_n(), n.func_177956_o(), n.func_177952_p(), f.func_176745_a()});
            }
        }
    }

    private void distribute() {
        // While nothing is stored, the survey counter does not advance either.
        if (energy.getEnergyStored() <= 0) return;
        if (++sinceSurvey >= SURVEY_EVERY) { sinceSurvey = 0; survey(); }
        for (int[] s : sinks) {
            if (energy.getEnergyStored() <= 0) return;
            EnumFacing f = EnumFacing.func_82600_a(s[3]);
            TileEntity te = field_145850_b.func_175625_s(new BlockPos(s[0], s[1], s[2]));
            if (te == null) continue;
            IEnergyStorage sink = te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
            if (sink == null || !sink.canReceive()) continue;
            // Each sink is offered at most 400,000 FE per call, and only what it reports accepting
            // is taken.
            energy.take(sink.receiveEnergy(Math.min(400_000, energy.getEnergyStored()), false));
            if (energy.getEnergyStored() <= 0) return;
        }
    }

    @Override protected void updateFormed() {
        final int steamMade = WATER_PER_TICK * STEAM_RATIO;

        // Every reason it can't run, named so the screen can show it.
        if (deuterium.getFluidAmount() < D_PER_TICK * 1) { status = Status.NO_DEUTERIUM; ignited = false; distribute(); return; }
        if (tritium.getFluidAmount() < T_PER_TICK * 1)   { status = Status.NO_TRITIUM;   ignited = false; distribute(); return; }
        if (water().getFluidAmount() < WATER_PER_TICK)   { status = Status.NO_COOLANT;   ignited = false; distribute(); return; }
        // A full exhaust pauses the reactor without clearing ignited. It resumes once 800 mB of
        // room is drained.
        if (steam.getCapacity() - steam.getFluidAmount() < steamMade) { status = Status.OUTPUT_FULL; distribute(); return; }

        // Ignition: the reservoir must be completely full.
        if (!ignited) {
            // Fuel, coolant and exhaust room are checked first, so the charge is only spent when
            // fuel and coolant are present and the exhaust has room.
            if (charge.getEnergyStored() < IGNITION_FE) { status = Status.COLD; distribute(); return; }
            charge.set(0);   // burn the entire stored balance to achieve ignition
            ignited = true;
        }

        // Lit: runs on fuel and coolant as long as the buffer has room.
        if (energy.getMaxEnergyStored() - energy.getEnergyStored() < FE_PER_TICK) {
            status = Status.BUFFER_FULL; distribute(); return;
        }
        status = Status.RUNNING;
        // The checks above guarantee each drain takes its full amount.
        deuterium.drain(D_PER_TICK, true);
        tritium.drain(T_PER_TICK, true);
        water().drain(WATER_PER_TICK, true);
        // fillInternal bypasses the sealed tank's refusal.
        steam.fillInternal(new FluidStack(FoundryFluids.steam(), steamMade), true);
        energy.add(FE_PER_TICK);
        generated += FE_PER_TICK;
        progress = (progress + 1) % 20;
        distribute();
        func_70296_d();
    }

    /** The Foundry steam fluid. */
    static Fluid steamFluid() { return com.valledor.foundry.FoundryFluids.steam(); }

    static boolean isWater(FluidStack f) { return f != null && f.getFluid() == net.minecraftforge.fluids.FluidRegistry.WATER; }

    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        deuterium.readFromNBT(tag.func_74775_l("Deuterium"));
        tritium.readFromNBT(tag.func_74775_l("Tritium"));
        steam.readFromNBT(tag.func_74775_l("Steam"));
        // The ignition charge is saved separately from the inherited energy.
        charge.set(tag.func_74762_e("Charge"));
        ignited = tag.func_74767_n("Ignited");
        generated = tag.func_74763_f("Generated");
        // An ordinal past the end loads as the last constant, BUFFER_FULL.
        status = Status.values()[Math.min(tag.func_74762_e("Status"), Status.values().length - 1)];
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74782_a("Deuterium", deuterium.writeToNBT(new NBTTagCompound()));
        tag.func_74782_a("Tritium", tritium.writeToNBT(new NBTTagCompound()));
        tag.func_74782_a("Steam", steam.writeToNBT(new NBTTagCompound()));
        tag.func_74768_a("Charge", charge.getEnergyStored());
        tag.func_74757_a("Ignited", ignited);
        tag.func_74772_a("Generated", generated);
        tag.func_74768_a("Status", status.ordinal());
        return tag;
    }
}
