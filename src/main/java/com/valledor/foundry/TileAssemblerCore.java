package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

// Shared behaviour for every assembler tier. A subclass pins tier(); the
// 9-cell grid, status, starve, multiblock gating, output eject and
// save/sync are identical and live here.
//
// The build is picked by AssemblyRecipes index, scoped to this tier and
// research-gated. Each cell accepts parts until it reaches the keep-full
// target; the craft runs when the set is met and there is power and output
// room, and the finished build is pushed out next to the ECU ports or the
// controller.
public abstract class TileAssemblerCore extends TileMultiblockController {

    // ---------- Inventory layout: 9 component cells + 1 output ----------
    public static final int GRID_FIRST = 0;
    public static final int CELLS      = 9;
    /**
     * OUT comes right after the grid, so slots 0–8 are the cells and 9 is the output. inputSlots
     * and canInsert rely on the cells being contiguous from GRID_FIRST.
     */
    public static final int OUT        = GRID_FIRST + CELLS;   // 9
    public static final int SLOTS      = OUT + 1;              // 10

    // Standby FE/t added to the recipe's draw on every assembling tick.
    public static final int FE_IDLE   = 12;
    // Sustained shortfall this many ticks (~2s) lights "No power"
    // (same power-status grace the autocrafter uses).
    public static final int STARVE_TICKS = 40;

    // Progress added per assembling tick.
    public static final int SPEED = 3;

    // Keep-full presets: the per-cell target stepped by cycleKeep.
    public static final int[] KEEP_STEPS = { 1, 8, 16, 32, 64 };
    /**
     * DEFAULT_KEEP and any saved Keep should be one of KEEP_STEPS. A value not in the list makes
     * cycleKeep start from index 0, so forward gives 8 and backward gives 64.
     */
    public static final int DEFAULT_KEEP = 16;

    // Ticks between attempts to push the output into a neighbouring inventory.
    private static final int EJECT_INTERVAL = 8;
    private int sinceEject;

    // ---------- Status ----------
    public enum Status {
        NO_FAB    ("No fab"),
        NO_TARGET ("No target"),
        WAITING   ("Need parts"),
        ASSEMBLING("Assembling"),
        NO_POWER  ("No power"),
        OUTPUT_FULL("Output full"),
        OBSTRUCTED("Bad parts"),
        LOCKED    ("Not researched");
        public final String label;
        Status(String l){ label = l; }
    }

    // ---------- Replicated state ----------
    // The recipe to build: AssemblyRecipes index of THIS tier, or -1.
    public int target = -1;
    // Per-cell keep-full target: each cell accepts parts until it holds this
    // many. Uniform — one target for the whole grid, set with cycleKeep.
    public int keep = DEFAULT_KEEP;

    /**
     * Parts still needed for this cell to reach keep. It is 0 with no valid target or on a cell
     * the build doesn't use. Example: keep 16 and 10 held gives 6; 20 held is clamped to 0.
     */
    public int wants(int cell) {
        AssemblyRecipes.Recipe r = recipe();
        if (r == null) return 0;
        if (r.grid[cell] == null) return 0;
        return Math.max(0, keep - inventory.getStackInSlot(GRID_FIRST + cell).func_190916_E());
    }
    public Status status = Status.NO_TARGET;
    // Count of completed assemblies.
    public int built;

    /**
     * Consecutive ticks the buffer couldn't cover fePerTick + FE_IDLE. It is reset whenever the
     * build idles or a tick is paid.
     */
    private int starved;
    // Recipe key the current progress was earned for; a change of target
    // resets progress.
    private String building = "";

    // The player who set this build. Only the server checks research against
    // it; a null placer fails any research-gated recipe there.
    private UUID placer;

    /**
     * This is persisted with the tile. Without a placer, the server reports every research-gated
     * recipe as LOCKED.
     */
    public void setPlacer(UUID w) { placer = w; func_70296_d(); }
    public UUID placer() { return placer; }

    // Research gate: may this build use a recipe at this recipe's tier?
    // Null or an ungated tier passes; the client always passes, the server
    // requires the placer to have unlocked the gate.
    public boolean researchAllows(AssemblyRecipes.Recipe r) {
        if (r == null) return true;
        String t = ResearchRegistry.electronicsGate(r.tier);
        if (t == null) return true;                       // not a tier gate
        if (field_145850_b == null || field_145850_b.field_72995_K) return true; // server decides
        return placer != null && ResearchData.get(field_145850_b).isUnlocked(placer, t);
    }

    protected TileAssemblerCore() {
        super(SLOTS,
              400000,
              20000,
              0);
        progressTotal = 1;   // nonzero until a recipe sets it
    }

    // Subclasses pin the tier they own.
    public abstract int tier();

    // The assembler only runs while its multiblock is formed.
    protected boolean operational() { return isFormed(); }

    /** This assembler's build candidates — the AssemblyRecipes of its tier. */
    public java.util.List<AssemblyRecipes.Recipe> tierRecipes() {
        return AssemblyRecipes.forTier(tier());
    }

    public AssemblyRecipes.Recipe recipe() {
        // An index from another tier, for example one restored from a save, yields null. The
        // assembler then acts as if it had no target.
        AssemblyRecipes.Recipe r = AssemblyRecipes.at(target);
        // A target only counts at this assembler's own tier.
        return (r == null || r.tier != tier()) ? null : r;
    }
    public void setTarget(int idx) {
        AssemblyRecipes.Recipe r = AssemblyRecipes.at(idx);
        // An index outside this tier collapses to -1, so choosing a foreign recipe is the same as
        // clearing the target.
        idx = (r == null || r.tier != tier()) ? -1 : idx;
        // Re-sending the current target returns early, so the progress already made is kept.
        if (idx == target) return;
        target = idx;
        // Swapping builds mid-assembly drops the in-progress part.
        progress = 0; building = ""; starved = 0;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) syncToClients();
    }

    public void cycleKeep(boolean forward) {
        int idx = 0;
        for (int i = 0; i < KEEP_STEPS.length; i++) if (KEEP_STEPS[i] == keep) { idx = i; break; }
        // Backward adds length-1, which steps back one without going negative. From 16, forward
        // gives 32 and backward gives 8; from 64, forward wraps to 1.
        idx = (idx + (forward ? 1 : KEEP_STEPS.length - 1)) % KEEP_STEPS.length;
        keep = KEEP_STEPS[idx];
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) syncToClients();
    }

    // ---------- ItemHandling ----------
    @Override public int[] inputSlots() {
        int[] s = new int[CELLS];
        for (int i = 0; i < CELLS; i++) s[i] = GRID_FIRST + i;
        return s;
    }
    @Override public int[] outputSlots() { return new int[]{ OUT }; }
    @Override protected boolean canInsert(int slot, ItemStack stack) {
        // Only the nine cells take items this way; the output slot never accepts insertion.
        if (slot < GRID_FIRST || slot >= GRID_FIRST + CELLS) return false;
        AssemblyRecipes.Recipe r = recipe();     // tier-scoped like setTarget:
        if (r == null) return false;             // no build → nothing imports
        Item want = r.grid[slot - GRID_FIRST];
        if (want == null) return false;          // cell not used by this build
        // This uses the same OreDict.equivalent test as stocked and obstructed, so anything
        // accepted here is counted by the craft.
        if (!OreDict.equivalent(stack, want)) return false;
        // Keep-full: accept only until the cell hits its target, so the grid
        // is never overfilled.
        return inventory.getStackInSlot(slot).func_190916_E() < keep;
    }
    // An insert stops at the keep target, so a cell takes at most keep minus what it holds.
    @Override protected int insertLimit(int slot) { return keep; }

    // ---------- Crafting ----------
    private boolean stocked(AssemblyRecipes.Recipe r) {
        for (int i = 0; i < CELLS; i++) {
            Item need = r.grid[i];
            if (need == null) continue;
            ItemStack have = inventory.getStackInSlot(GRID_FIRST + i);
            // Each used cell must hold at least the recipe's count of its part.
            if (!OreDict.equivalent(have, need) || have.func_190916_E() < r.needAt(i)) return false;
        }
        return true;
    }

    /**
     * A foreign item in any cell stalls the craft. Kept apart from
     * {@link #stocked}, which never looks at cells the recipe doesn't use, so
     * an item left over from a previous target is still caught here.
     */
    private boolean obstructed(AssemblyRecipes.Recipe r) {
        for (int i = 0; i < CELLS; i++) {
            ItemStack have = inventory.getStackInSlot(GRID_FIRST + i);
            if (have.func_190926_b()) continue;
            Item need = r.grid[i];
            if (need == null || !OreDict.equivalent(have, need)) return true;
        }
        return false;
    }

    /**
     * An empty output always fits. Otherwise the result must be the same item and meta, and the
     * combined count must stay within the output's stack limit.
     */
    private boolean fits(ItemStack result) {
        ItemStack out = inventory.getStackInSlot(OUT);
        if (out.func_190926_b()) return true;
        return out.func_77973_b() == result.func_77973_b()
            && out.func_77960_j() == result.func_77960_j()
            && out.func_190916_E() + result.func_190916_E() <= out.func_77976_d();
    }

    @Override public boolean isActive() {
        return operational() && status == Status.ASSEMBLING;
    }

    /**
     * The checks run in a fixed order, and each one returns early: formed, eject, target,
     * research, build key, bad parts, stock, output room, power.
     */
    @Override protected void updateFormed() {
        if (!operational()) {
            status = Status.NO_FAB;
            if (progress != 0) { progress = 0; building = ""; }
            starved = 0;
            return;
        }

        // Eject runs before any recipe check, so finished builds still leave while the target is
        // cleared, locked or obstructed.
        if (++sinceEject >= EJECT_INTERVAL) { sinceEject = 0; ejectOutput(); }

        AssemblyRecipes.Recipe r = recipe();
        if (r == null) {
            if (progress != 0) { progress = 0; building = ""; }
            // progressTotal goes back to 1 so it is never zero while there is no recipe.
            status = Status.NO_TARGET; progressTotal = 1; starved = 0;
            return;
        }

        // Research gate: a locked recipe idles the build.
        if (!researchAllows(r)) {
            status = Status.LOCKED;
            if (progress != 0) { progress = 0; building = ""; }
            starved = 0;
            return;
        }

        // A changed build starts its progress over.
        if (!building.equals(r.key)) { building = r.key; progress = 0; }
        progressTotal = r.ticks;

        // Bad parts come first; they also discard the progress made so far.
        if (obstructed(r)) {
            status = Status.OBSTRUCTED;
            progress = 0;
            return;
        }

        if (!stocked(r)) { status = Status.WAITING; starved = 0; return; }
        if (!fits(r.output)) { status = Status.OUTPUT_FULL; return; }

        // Standby + build share the budget; each tick draws both together.
        if (energy.getEnergyStored() < r.fePerTick + FE_IDLE) {
            // For the first 39 short ticks the previous status stays, so brief dips don't flicker
            // to "No power".
            if (++starved >= STARVE_TICKS) status = Status.NO_POWER;
            return;
        }
        starved = 0; status = Status.ASSEMBLING;
        energy.take(r.fePerTick + FE_IDLE);
        // Progress gains 3 per paid tick, so ticks 100 completes on the 34th paid tick (102). The
        // overshoot is dropped when progress resets.
        progress += SPEED;
        if (progress < r.ticks) return;

        // Part done: consume the components, add the output, clear the craft.
        progress = 0;
        for (int i = 0; i < CELLS; i++) {
            int need = r.needAt(i);
            // Only cells with a nonzero need are drawn from; stocked has already ensured each
            // holds at least that many.
            if (need > 0) inventory.extractItem(GRID_FIRST + i, need, false);
        }
        ItemStack out = inventory.getStackInSlot(OUT);
        // An empty slot gets a copy, so growing the output later never changes r.output itself.
        if (out.func_190926_b()) inventory.setStackInSlot(OUT, r.output.func_77946_l());
        else out.func_190917_f(r.output.func_190916_E());
        built++;
        func_70296_d();
    }

    // ---------- Item delivery ----------
    private void ejectOutput() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        ItemStack out = inventory.getStackInSlot(OUT);
        if (out.func_190926_b()) return;
        // Candidates = every communication port + the controller itself.
        List<BlockPos> cand = new ArrayList<>(portPositions());
        cand.add(field_174879_c);
        for (BlockPos p : cand) {
            for (EnumFacing f : EnumFacing.field_82609_l) {
                TileEntity te = field_145850_b.func_175625_s(p.func_177972_a(f));
                if (te == null) continue;
                if (te instanceof TileECUPort) continue;
                // Ports and controllers are skipped so output is never pushed back into a
                // multiblock.
                if (te instanceof TileMultiblockController) continue;
                // The neighbour is queried from the side that faces back toward p.
                IItemHandler dst = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, f.func_176734_d());
                if (dst == null) continue;
                ItemStack rem = ItemHandlerHelper.insertItem(dst, out, false);
                // An unchanged count means nothing was taken; the next face is tried.
                if (rem.func_190916_E() == out.func_190916_E()) continue;
                inventory.setStackInSlot(OUT, rem.func_190926_b() ? ItemStack.field_190927_a : rem);
                func_70296_d();
                // At most one successful transfer per interval; any remainder waits EJECT_INTERVAL
                // ticks.
                return;
            }
        }
    }

    // ---------- Persistence / sync ----------
    @Override public void func_145839_a(NBTTagCompound t) {
        super.func_145839_a(t);
        // The target is saved as a recipe key, not an index. An unknown or empty key loads as -1.
        String key = t.func_74779_i("Target");
        target = -1;
        if (!key.isEmpty()) {
            AssemblyRecipes.Recipe r = AssemblyRecipes.byKey(key);
            // This is an index into ALL; recipe() still rejects it if the tier differs.
            if (r != null) target = AssemblyRecipes.ALL.indexOf(r);
        }
        // A save without Keep falls back to DEFAULT_KEEP.
        keep = t.func_74764_b("Keep") ? t.func_74762_e("Keep") : DEFAULT_KEEP;
        built = t.func_74762_e("Built");
        // An ordinal past the end is clamped to the last status, LOCKED.
        status = Status.values()[Math.min(t.func_74762_e("Status"), Status.values().length - 1)];
        placer = t.func_186855_b("Placer") ? t.func_186857_a("Placer") : null;
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound t) {
        super.func_189515_b(t);
        AssemblyRecipes.Recipe r = recipe();
        // A target not valid for this tier is saved as "", which loads back as no target.
        t.func_74778_a("Target", r == null ? "" : r.key);
        t.func_74768_a("Keep", keep);
        t.func_74768_a("Built", built);
        t.func_74768_a("Status", status.ordinal());
        if (placer != null) t.func_186854_a("Placer", placer);
        return t;
    }
}
