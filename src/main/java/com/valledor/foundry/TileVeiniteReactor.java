package com.valledor.foundry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Veinite reactor core. The structure around it is found by {@link ReactorScan};
 * fuel rods set the pellet bank size and heat output, cooling rods set the water
 * tank size and cooling. Burns only Veinite pellets, pushes energy out through
 * reactor ports in export mode, and melts down when heat reaches HEAT_MAX.
 */
public class TileVeiniteReactor extends TileMultiblockController {

    /** Pellet slots per fuel rod. */
    public static final int FUEL_SLOTS_PER_ROD = 4;
    /** Water capacity per cooling rod, in mB. */
    public static final int WATER_PER_ROD = 1000;
    /**
     * MAX_EXTRACT also caps each offer in distribute(), so one sink takes at most 200,000 FE per
     * face per tick.
     */
    public static final int ENERGY_CAP = 20_000_000;
    public static final int MAX_EXTRACT = 200_000;
    /** Heat capacity of the loop; reaching it = MELTDOWN. */
    public static final int HEAT_MAX = 10_000;
    /** Heat generated per fuel rod per tick. */
    public static final int HEAT_PER_ROD = 3;
    public static final int COOL_PER_ROD = 1;   // heat shed per cooling rod per tick
    /** Water drained per watered cooling rod per tick, in mB. */
    public static final int WATER_PER_COOL = 1;
    /** Heat lost every tick regardless of cooling. */
    public static final int PASSIVE_LOSS = 1;
    /** FE per fuel rod per tick, scaled by (100 + heat%)/100. */
    public static final int FE_PER_ROD = 1000;
    /** Rod-ticks of burning per pellet consumed. */
    public static final int BURN_TICKS = 400;
    /** Cap on the meltdown blast. */
    public static final float MELTDOWN_MAX = 30F;
    /** Reach of the meltdown's effects on players, in blocks. */
    public static final int RAD_RADIUS = 24;

    /** Edge length of the pattern cube. */
    public static final int GHOST_SIZE = 5;
    /** The reactor's pattern, built once on first use. */
    private static MultiblockPattern SHELL;

    /** Whether the live block scan succeeded. */
    private boolean  scanned;
    /**
     * Counts from the last successful scan; fuelRods sets pellet slots, heat, FE and blast size,
     * and coolingRods sets tank size and cooling.
     */
    private int      fuelRods, coolingRods;

    public enum Status { OFFLINE("Offline"), IDLE("Idle"), NO_FUEL("Out of fuel"), RUNNING("Running"),
        OVERHEAT("Overheating"), CRITICAL("MELTDOWN IMMINENT");
        public final String label;
        Status(String l) { label = l; } }

    // casing and glass positions found by the last successful scan
    private List<BlockPos> casings = new ArrayList<>(), glasses = new ArrayList<>();
    /** The structure's bounding box, recorded at scan time. */
    private BlockPos boxMin, boxMax;
    /** Why the last scan failed. */
    public  String   lastError;
    /**
     * After each formed tick heat stays within 0..HEAT_MAX; burnCounter carries leftover rod-ticks
     * between pellets.
     */
    private int  heat, burnCounter;
    /** Master switch. */
    private boolean  on;
    /** Lifetime FE produced. */
    public  long     generated;

    /** Pellet input dock; its contents are moved into the pellet bank every formed tick. */
    public final ItemStackHandler fuelDock = new ItemStackHandler(FUEL_SLOTS_PER_ROD) {
        // Anything but a Veinite pellet is handed back whole, and if the pellet item is not
        // registered every insert is refused.
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            Item pellet = Registry.electronic("veinite_pellet");
            return pellet != null && stack.func_77973_b() == pellet
                    ? super.insertItem(slot, stack, simulate) : stack;
        }
        // Marks the tile dirty so dock contents are saved.
        @Override protected void onContentsChanged(int slot) { func_70296_d(); }
    };

    public TileVeiniteReactor() { super(0, ENERGY_CAP, 0, MAX_EXTRACT); }

    /** A hollow cube of casing with the core at the centre of the z = 0 face. */
    @Override public MultiblockPattern pattern() {
        if (SHELL == null) {
            // With n = 5, c = 2, so the core sits at (2, 2, 0), and the 3x3x3 interior is left as
            // ' '.
            int n = GHOST_SIZE, c = n / 2;
            MultiblockPattern.Builder b = MultiblockPattern.builder();
            for (int y = 0; y < n; y++) {
                String[] rows = new String[n];
                for (int z = 0; z < n; z++) {
                    StringBuilder sb = new StringBuilder();
                    for (int x = 0; x < n; x++) {
                        boolean shell = x == 0 || x == n - 1 || y == 0 || y == n - 1
                                || z == 0 || z == n - 1;
                        // The core check comes first, so the core cell is 'C' even though it lies
                        // on the shell.
                        boolean core = x == c && y == c && z == 0;
                        sb.append(core ? 'C' : shell ? 'S' : ' ');
                    }
                    rows[z] = sb.toString();
                }
                b.layer(rows);
            }
            SHELL = b.where('S', Registry.REACTOR_CASING).build();
        }
        return SHELL;
    }

    public boolean isScanned()           { return scanned; }
    public int fuelRods()                { return fuelRods; }
    public int coolingRods()             { return coolingRods; }

    // --- PORTS ---
    @Override public List<BlockPos> portPositions() { return casings; }
    /** No port cells. */
    @Override protected Map<EnumFacing, BlockPos> computePortCells() {
        // A new empty map each call; reactor ports are found among the casings instead.
        return new EnumMap<>(EnumFacing.class);
    }

    // --- VALIDITY ---
    private boolean structureIntact() {
        if (field_145850_b.func_180495_p(field_174879_c).func_177230_c() != Registry.VEINITE_CORE) return false;
        for (BlockPos p : casings)
            if (field_145850_b.func_180495_p(p).func_177230_c() != Registry.REACTOR_CASING) return false;
        for (BlockPos p : glasses)
            if (field_145850_b.func_180495_p(p).func_177230_c() != Registry.REACTOR_GLASS) return false;
        return true;
    }
    @Override public void recheck() {
        if (field_145850_b == null) return;
        invalidatePorts();
        // Formed only after a successful scan with every recorded block still in place; with empty
        // lists only the core block is checked.
        boolean now = scanned && structureIntact();
        // Saves and syncs only when the formed state changes.
        if (now == formed) return;
        formed = now;
        func_70296_d();
        if (!field_145850_b.field_72995_K) syncToClients();
    }

    /** Scan the built structure and activate it; counts, pellet bank and tank
     *  are resized to what was found. */
    public ReactorScan.Result scan() {
        ReactorScan.Result r = ReactorScan.scan(field_145850_b, field_174879_c);
        lastError = r.ok ? null : r.error;
        if (!r.ok) {
            // Keep any prior perimeter; just (re)check validity and report.
            scanned = false;
            recheck();
            func_70296_d();
            if (field_145850_b != null && !field_145850_b.field_72995_K) syncToClients();
            return r;
        }

        casings     = r.casings;
        // Port positions are the casings, so cached ports are dropped after the list is replaced.
        invalidatePorts();
        glasses     = r.glasses;
        fuelRods    = r.fuelRods;
        coolingRods = r.coolingRods;
        boxMin      = r.min;
        boxMax      = r.max;

        // For example, 3 fuel rods give 12 pellet slots and 2 cooling rods a 2,000 mB tank.
        resizeInventory(FUEL_SLOTS_PER_ROD * fuelRods);
        rebuildTank(WATER_PER_ROD * coolingRods);

        // Must be set before recheck(), or the new structure would not be marked formed.
        scanned = true;
        // Bind any reactor ports among the casings to this core.
        for (BlockPos p : casings) {
            TileEntity te = field_145850_b.func_175625_s(p);
            if (te instanceof TileReactorPort) ((TileReactorPort) te).bind(field_174879_c);
        }
        recheck();
        func_70296_d();
        if (!field_145850_b.field_72995_K) syncToClients();
        return r;
    }

    /** Resize the pellet bank in place, preserving what's still slotted. */
    private void resizeInventory(int n) {
        n = Math.max(0, n);
        if (inventory.getSlots() == n) return;
        // Stacks in slots at or past n are discarded when the bank shrinks.
        int keep = Math.min(n, inventory.getSlots());
        // Stacks are copied out first because setSize replaces every slot with an empty one.
        ItemStack[] saved = new ItemStack[keep];
        for (int i = 0; i < keep; i++) saved[i] = inventory.getStackInSlot(i);
        inventory.setSize(n);
        for (int i = 0; i < keep; i++) inventory.setStackInSlot(i, saved[i]);
    }

    private void rebuildTank(int cap) {
        // The amount is read before the tank is replaced; water over the new capacity is lost, and
        // with no cooling rods the tank and its water are dropped.
        int had = hasFluid() ? tank.getFluidAmount() : 0;
        if (cap <= 0) { tank = null; return; }
        setTank(cap, "water");
        if (had > 0) tank.fill(new FluidStack(FluidRegistry.WATER, Math.min(had, cap)), true);
    }

    @Override public int[] inputSlots() {
        int n = inventory.getSlots(); int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = i; return a;
    }
    @Override protected boolean canInsert(int slot, ItemStack stack) {
        Item pellet = Registry.electronic("veinite_pellet");
        return pellet != null && stack.func_77973_b() == pellet;
    }

    // --- READOUTS ---
    public int fuelSlots()      { return inventory.getSlots(); }
    public int pelletsStored()  { int n = 0; for (int i = 0; i < inventory.getSlots(); i++) n += inventory.getStackInSlot(i).func_190916_E(); return n; }
    /**
     * Assumes 64 pellets per slot.
     */
    public int pelletCapacity() { return inventory.getSlots() * 64; }
    public int waterStored()    { return hasFluid() ? tank.getFluidAmount() : 0; }
    public int waterCapacity()  { return hasFluid() ? tank.getCapacity() : 0; }
    public int heat()           { return heat; }
    public int heatMax()        { return HEAT_MAX; }
    public boolean isOn()       { return on; }
    /**
     * Integer percent; heat 7,500 gives 75.
     */
    public int heatPct()        { return heat * 100 / HEAT_MAX; }

    /** Power switch (server; synced). */
    public void togglePower() {
        on = !on; func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) syncToClients();
    }

    public Status status() {
        if (!isFormed())                                  return Status.OFFLINE;
        // Checked from most to least severe; OVERHEAT starts at 8,000 heat.
        if (heat >= HEAT_MAX)                             return Status.CRITICAL;
        if (heat >= HEAT_MAX * 4 / 5)                     return Status.OVERHEAT;
        if (on && pelletsStored() > 0)                    return Status.RUNNING;
        return on                                         ? Status.NO_FUEL : Status.IDLE;
    }

    // --- SIMULATION ---

    @Override public boolean isActive() { return isFormed() && on && pelletsStored() > 0; }

    /** Move pellets from the dock into the pellet bank. */
    private void feedFromDock() {
        for (int i = 0; i < fuelDock.getSlots(); i++) {
            ItemStack s = fuelDock.getStackInSlot(i);
            if (s.func_190926_b()) continue;
            // The whole stack is moved, and whatever the bank cannot take goes back into the same
            // dock slot.
            ItemStack moved = fuelDock.extractItem(i, s.func_190916_E(), false);
            ItemStack left = ItemHandlerHelper.insertItem(inventory, moved, false);
            if (!left.func_190926_b()) fuelDock.insertItem(i, left, false);
        }
    }

    @Override
    protected void updateFormed() {
        // Feeding first lets pellets docked this tick count toward burning.
        feedFromDock();
        boolean burning = on && pelletsStored() > 0;
        if (burning) {
            // Heat is added before cooling; 4 fuel rods and 6 watered cooling rods net 12 - 7 = +5
            // per tick.
            heat += HEAT_PER_ROD * fuelRods;
            burnCounter += fuelRods;
            // Every fuel rod adds one to the counter per tick; each BURN_TICKS
            // of it consumes one pellet.
            while (burnCounter >= BURN_TICKS && pelletsStored() > 0) {
                // With 4 fuel rods one pellet burns every 100 ticks; the loop stops early when the
                // bank empties.
                consumeOnePellet(); burnCounter -= BURN_TICKS;
            }
            // Read after heating but before cooling; 4 rods at 50% give 4,000 * 150 / 100 = 6,000
            // FE, and the long math keeps the product from overflowing.
            int fe = (int) ((long) FE_PER_ROD * fuelRods * (100 + heatPct()) / 100);
            energy.add(fe); generated += fe;
        }
        // Each cooling rod that gets its water sheds COOL_PER_ROD heat;
        // PASSIVE_LOSS applies every tick.
        int watered = hasFluid() ? Math.min(coolingRods, tank.getFluidAmount() / WATER_PER_COOL) : 0;
        if (watered > 0) tank.drain(watered * WATER_PER_COOL, true);
        heat = Math.max(0, heat - (watered * COOL_PER_ROD + PASSIVE_LOSS));
        // On reaching HEAT_MAX the reactor melts down and skips distribution and the save below.
        if (heat > HEAT_MAX) heat = HEAT_MAX;
        if (heat >= HEAT_MAX) { meltdown(); return; }
        distribute();
        func_70296_d();
        // Clients are synced only every 10 ticks while running.
        if (field_145850_b.func_82737_E() % 10 == 0) syncToClients();
    }

    private void consumeOnePellet() {
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack s = inventory.getStackInSlot(i);
            // Takes one pellet from the first non-empty slot.
            if (s.func_190926_b()) continue; s.func_190918_g(1);
            inventory.setStackInSlot(i, s.func_190926_b() ? ItemStack.field_190927_a : s); return;
        }
    }

    private void distribute() {
        if (energy.getEnergyStored() <= 0) return;
        for (BlockPos at : casings) {
            if (energy.getEnergyStored() <= 0) return;
            // Only reactor ports in mode 3 push energy to their neighbours.
            TileEntity pte = field_145850_b.func_175625_s(at);
            // Only ports in mode 3 export; other casings are skipped.
            if (!(pte instanceof TileReactorPort)
                    || ((TileReactorPort) pte).mode() != PORT_ENERGY) continue;
            for (EnumFacing f : EnumFacing.field_82609_l) {
                TileEntity te = field_145850_b.func_175625_s(at.func_177972_a(f));
                // Ports and controllers are skipped so energy is not pushed back into a
                // multiblock.
                if (te == null || te instanceof TileReactorPort
                        || te instanceof TileMultiblockController) continue;
                // The sink is asked for the face pointing back at the port.
                IEnergyStorage sink = te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
                if (sink == null || !sink.canReceive()) continue;
                // Only what the sink accepted is taken from the buffer.
                energy.take(sink.receiveEnergy(Math.min(MAX_EXTRACT, energy.getEnergyStored()), false));
                if (energy.getEnergyStored() <= 0) return;
            }
        }
    }

    /** Afflicts nearby players, clears the structure and explodes. */
    private void meltdown() {
        // Runs on the server only.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        // Center the blast on the structure's box when known, else on the core block.
        double cx = field_174879_c.func_177958_n() + 0.5, cy = field_174879_c.func_177956_o() + 0.5, cz = field_174879_c.func_177952_p() + 0.5;
        if (boxMin != null && boxMax != null) {
            // Centre of the box: min 10, max 14 gives (10 + 14 + 1) / 2 = 12.5, the middle of
            // block 12.
            cx = (boxMin.func_177958_n() + boxMax.func_177958_n() + 1) / 2D;
            cy = (boxMin.func_177956_o() + boxMax.func_177956_o() + 1) / 2D;
            cz = (boxMin.func_177952_p() + boxMax.func_177952_p() + 1) / 2D;
        }
        // 8 plus 2 per fuel rod; 11 or more rods reach the 30 cap.
        float strength = Math.min(MELTDOWN_MAX, 8F + fuelRods * 2F);
        // Players within 24 blocks get wither, nausea and hunger.
        for (EntityPlayer p : field_145850_b.field_73010_i)
            if (p.func_70092_e(cx, cy, cz) <= RAD_RADIUS * RAD_RADIUS) {
                // Durations of 200, 400 and 600 ticks are 10, 20 and 30 seconds.
                p.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 200, 1));
                p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 400, 0));
                p.func_70690_d(new PotionEffect(MobEffects.field_76438_s, 600, 1));
            }
        // Every block in the bounding box is removed, then the core itself.
        if (boxMin != null && boxMax != null) {
            for (int x = boxMin.func_177958_n(); x <= boxMax.func_177958_n(); x++)
            for (int y = boxMin.func_177956_o(); y <= boxMax.func_177956_o(); y++)
            for (int z = boxMin.func_177952_p(); z <= boxMax.func_177952_p(); z++)
                field_145850_b.func_175698_g(new BlockPos(x, y, z));
        }
        // Removed again so the core goes even when no box was recorded.
        field_145850_b.func_175698_g(field_174879_c);
        // The structure is already cleared, so the blast acts on what surrounds it.
        field_145850_b.func_72876_a(null, cx, cy, cz, strength, true);
    }

    // --- PERSISTENCE ---
    private static int[] pack(java.util.List<BlockPos> list) {
        // Three ints per position: x, y, z.
        int[] a = new int[list.size() * 3];
        for (int i = 0; i < list.size(); i++) {
            BlockPos p = list.get(i); a[i*3] = p.func_177958_n(); a[i*3+1] = p.func_177956_o(); a[i*3+2] = p.func_177952_p();
        } return a;
    }
    private static java.util.List<BlockPos> unpack(int[] a) {
        java.util.List<BlockPos> out = new ArrayList<>();
        // A trailing partial triple is ignored, and an absent tag yields an empty list.
        for (int i = 0; i + 2 < a.length; i += 3) out.add(new BlockPos(a[i], a[i+1], a[i+2]));
        return out;
    }

    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        scanned    = tag.func_74767_n("Scanned");
        fuelRods    = tag.func_74762_e("FuelRods");
        coolingRods = tag.func_74762_e("CoolRods");
        casings = unpack(tag.func_74759_k("Casings")); invalidatePorts();
        glasses = unpack(tag.func_74759_k("Glasses"));
        if (tag.func_74764_b("BoxMin")) boxMin = BlockPos.func_177969_a(tag.func_74763_f("BoxMin"));
        if (tag.func_74764_b("BoxMax")) boxMax = BlockPos.func_177969_a(tag.func_74763_f("BoxMax"));
        // The tank is rebuilt at its saved size before its contents are read.
        if (coolingRods > 0) { setTank(WATER_PER_ROD * coolingRods, "water"); this.tank.readFromNBT(tag.func_74775_l("Tank")); }
        heat    = tag.func_74762_e("Heat");
        on      = tag.func_74767_n("On");
        burnCounter = tag.func_74762_e("Burn");
        generated = tag.func_74763_f("Generated");
        if (tag.func_74764_b("Dock")) fuelDock.deserializeNBT(tag.func_74775_l("Dock"));
    }
    @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74757_a("Scanned", scanned);
        tag.func_74768_a("FuelRods", fuelRods);
        tag.func_74768_a("CoolRods", coolingRods);
        tag.func_74783_a("Casings", pack(casings));
        tag.func_74783_a("Glasses", pack(glasses));
        // Without a saved box, meltdown centres on the core block.
        if (boxMin != null) tag.func_74772_a("BoxMin", boxMin.func_177986_g());
        if (boxMax != null) tag.func_74772_a("BoxMax", boxMax.func_177986_g());
        tag.func_74768_a("Heat", heat);
        tag.func_74757_a("On", on);
        tag.func_74768_a("Burn", burnCounter);
        tag.func_74772_a("Generated", generated);
        tag.func_74782_a("Dock", fuelDock.serializeNBT());
        return tag;
    }
    // The position lists are left out of the client update tag.
    @Override public NBTTagCompound func_189517_E_() {
        NBTTagCompound t = super.func_189517_E_();
        // Clients get counts and readouts but not the position lists.
        t.func_82580_o("Casings"); t.func_82580_o("Glasses");
        return t;
    }
}
