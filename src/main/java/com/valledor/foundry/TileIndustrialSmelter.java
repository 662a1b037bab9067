package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A parallel smelter: seven independent lanes, each smelting its own input slot
 * into its own output slot, all at the same time.
 *
 * <p>Progress is kept per lane; {@code isActive} is "any lane > 0".
 *
 * <h3>Auto-sort</h3>
 * When enabled, the inputs are regrouped by item type and each type's items are
 * spread evenly across as many lanes as it warrants.
 */
public class TileIndustrialSmelter extends TileMachine {

    /**
     * Lane i reads input slot i and writes result slot i + 7, for 14 slots in all.
     */
    public static final int LANES = 7;

    // 7 inputs | 7 results.
    public static final int IN_FIRST = 0, OUT_FIRST = LANES;

    /** Energy per lane per tick, and ticks per smelt. */
    private static final int ENERGY_PER_LANE = 8, SMELT_TICKS = 120;

    /** Ticks per lane, all counting at once. */
    public final int[] lane = new int[LANES];

    /** Whether inputs are regularly rebalanced across lanes. */
    public boolean autoSort;

    private static final int SORT_INTERVAL = 20;

    public TileIndustrialSmelter() {
        super(LANES * 2, 100_000, 5_000, 0);
        progressTotal = SMELT_TICKS;
    }

    // Inputs are slots 0-6 only; 7-13 are result bins.
    @Override public int[] inputSlots() {
        int[] s = new int[LANES]; for (int i = 0; i < LANES; i++) s[i] = IN_FIRST + i; return s;
    }

    @Override public int[] outputSlots() {
        int[] s = new int[LANES]; for (int i = 0; i < LANES; i++) s[i] = OUT_FIRST + i; return s;
    }

    /** Active while any lane has progress. */
    @Override public boolean isActive() {
        for (int i = 0; i < LANES; i++) if (lane[i] > 0) return true;
        return false;
    }

    /** Turns auto-sort on or off; turning it on rebalances at once (server side). */
    public void setAutoSort(boolean on) {
        autoSort = on;
        // Rebalancing happens only on the server; the client just records the flag.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            if (on) rebalance();
            func_70296_d();
        }
    }

    private static boolean sameType(ItemStack a, ItemStack b) {
        // Same item, same metadata and same NBT.
        return ItemStack.func_179545_c(a, b) && ItemStack.func_77970_a(a, b);
    }

    /**
     * Pools every input by type and spreads each type's items evenly across
     * lanes: each type first gets as many lanes as its items need, then spare
     * lanes go one by one to the type with the most items per lane.
     */
    void rebalance() {
        // Read every input by identity and pool each type's copies.
        java.util.List<ItemStack> types = new java.util.ArrayList<ItemStack>();
        java.util.List<Integer> counts = new java.util.ArrayList<Integer>();
        for (int i = 0; i < LANES; i++) {
            ItemStack st = inventory.getStackInSlot(IN_FIRST + i);
            if (st.func_190926_b()) continue;
            int at = -1;
            for (int k = 0; k < types.size(); k++) if (sameType(types.get(k), st)) { at = k; break; }
            // The first stack of each type is copied as its template. Types keep the order they
            // first appear in.
            if (at < 0) { types.add(st.func_77946_l()); counts.add(st.func_190916_E()); }
            else counts.set(at, counts.get(at) + st.func_190916_E());
        }
        int n = types.size();
        // With no inputs, nothing changes.
        if (n == 0) return;

        // Seed every type with the lanes it needs, then give spare lanes to the
        // type with the most items per lane.
        int[] lanesFor = new int[n];
        int used = 0;
        for (int i = 0; i < n; i++) {
            // Slot IN_FIRST's limit is used for every input slot.
            int limit = java.lang.Math.min(types.get(i).func_77976_d(), inventory.getSlotLimit(IN_FIRST));
            // Ceiling division: 100 items with a limit of 64 need 2 lanes. While no slot holds
            // more than limit, this never exceeds the slots the type filled, so used stays at or
            // below LANES.
            lanesFor[i] = java.lang.Math.max(1, (counts.get(i) + limit - 1) / limit);
            used += lanesFor[i];
        }
        for (int spare = LANES - used; spare > 0; spare--) {
            int best = -1; double bestLoad = -1;
            for (int i = 0; i < n; i++) {
                if (lanesFor[i] >= counts.get(i)) continue;   // one item per lane is as thin as it gets
                // Load is measured after one more lane, and ties go to the type found first.
                // Example: 10 items on 1 lane score 5.0 and 3 items on 1 lane score 1.5, so the 10
                // get the lane.
                double load = (double) counts.get(i) / (lanesFor[i] + 1);
                if (load > bestLoad) { bestLoad = load; best = i; }
            }
            // Any spare lanes still left stay empty.
            if (best < 0) break;   // every pile is already one item per lane
            lanesFor[best]++;
        }

        ItemStack[] out = new ItemStack[LANES];
        Arrays.fill(out, ItemStack.field_190927_a);
        int slot = 0;
        for (int i = 0; i < n && slot < LANES; i++) {
            int c = counts.get(i), lanes = java.lang.Math.min(lanesFor[i], LANES - slot);
            // The remainder goes to the first lanes: 10 items over 3 lanes give 4, 3, 3.
            int base = c / lanes, rem = c % lanes;
            for (int j = 0; j < lanes; j++) {
                ItemStack piece = types.get(i).func_77946_l();
                piece.func_190920_e(base + (j < rem ? 1 : 0));
                out[slot++] = piece.func_190916_E() > 0 ? piece : ItemStack.field_190927_a;
            }
        }

        boolean changed = false;
        for (int i = 0; i < LANES; i++) {
            ItemStack was = inventory.getStackInSlot(IN_FIRST + i);
            // An identical stack leaves the slot and its progress untouched. A same-type stack
            // with a new count keeps its progress.
            if (ItemStack.func_77989_b(was, out[i])) continue;
            // A different TYPE in this slot, or any stack in a slot that was empty, is a new lane:
            // its old progress is meaningless.
            if (!out[i].func_190926_b() && (was.func_190926_b() || !sameType(was, out[i]))) lane[i] = 0;
            else if (out[i].func_190926_b()) lane[i] = 0;   // an emptied lane goes idle, never keeps a stale head start
            inventory.setStackInSlot(IN_FIRST + i, out[i]);
            changed = true;
        }
        if (changed) func_70296_d();
    }

    /** Pixel-scaled progress of one lane. */
    public int laneScaled(int i, int px) { return lane[i] * px / SMELT_TICKS; }

    @Override public void func_73660_a() {
        if (field_145850_b.field_72995_K) {
            Foundry.proxy.machineTick(this);   // client-side machine effects
            return;
        }

        boolean dirty = false;
        for (int i = 0; i < LANES; i++) {
            ItemStack in = inventory.getStackInSlot(IN_FIRST + i);
            ItemStack result = in.func_190926_b() ? ItemStack.field_190927_a
                    : FurnaceRecipes.func_77602_a().func_151395_a(in);
            // Lanes are served in slot order, so when energy runs short the lower lanes smelt and
            // the higher ones starve.
            boolean can = !result.func_190926_b()
                    && canStack(inventory.getStackInSlot(OUT_FIRST + i), result)
                    && energy.getEnergyStored() >= ENERGY_PER_LANE;
            if (can) {
                energy.take(ENERGY_PER_LANE);
                lane[i]++;
                if (lane[i] >= SMELT_TICKS) {
                    lane[i] = 0;
                    in.func_190918_g(1);
                    give(OUT_FIRST + i, result.func_77946_l());
                    dirty = true;   // inventory changed: the client must see items move
                }
            } else if (lane[i] > 0) {
                // A lane at 119 falls back to zero in 60 idle ticks.
                lane[i] = java.lang.Math.max(0, lane[i] - 2);   // a starved lane slowly loses its progress
            }
        }
        // Runs after the smelting pass, every 20 ticks of world time.
        if (autoSort && field_145850_b.func_82737_E() % SORT_INTERVAL == 0L) rebalance();

        // Client-side display needs ONE progress number; report the furthest lane.
        int max = 0; for (int i = 0; i < LANES; i++) max = java.lang.Math.max(max, lane[i]);
        // Only the furthest lane's progress is reported.
        progress = max;
        if (dirty) func_70296_d();
        syncActive();
    }

    @Override public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        int[] saved = tag.func_74759_k("Lanes");
        // A saved array of another length is ignored, and the lanes stay at zero.
        if (saved.length == LANES) System.arraycopy(saved, 0, lane, 0, LANES);
        autoSort = tag.func_74767_n("AutoSort");
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74783_a("Lanes", lane);
        tag.func_74757_a("AutoSort", autoSort);
        return tag;
    }
}
