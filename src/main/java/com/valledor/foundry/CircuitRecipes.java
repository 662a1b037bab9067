/*
 * Keeps a list of circuit-assembly recipes that init() fills, and looks one up from an
 * ItemStackHandler whose slot 0 holds the board and slots 1 to 6 the components. find walks ALL in
 * insertion order and returns the first recipe whose tier fits and whose board and six layout
 * entries all match through OreDict.equivalent. A null entry demands an empty slot. Stack counts
 * are never compared, and find returns null until init() has run.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Electronics assembly: a circuit board plus six components in the crafting ring.
 * A recipe matches only on which item sits in which slot.
 */
public final class CircuitRecipes {

    /** Highest recipe tier that can be assembled by hand. */
    public static final int HAND_TIER = 0;

    /** Slot layout: 0 = PCB, 1-6 = components. Null means the slot must be EMPTY. */
    public static class Recipe {
        public final Item    board;
        /**
         * Entry i is checked against inventory slot i + 1, and find reads exactly six entries, so
         * the array must hold at least six.
         */
        public final Item[]  layout;          // 6 slots
        public final ItemStack output;
        public final int     tier;            // 0 hand/basic, 1 logic/compute, 2 photolithography
        /**
         * fePerTick and ticks are only stored here; for the tier 0 recipe they are 40 and 20 * 3 =
         * 60.
         */
        public final int     fePerTick;
        public final int     ticks;
        public Recipe(Item board, Item[] layout, ItemStack output, int tier, int fe, int ticks) {
            this.board = board; this.layout = layout; this.output = output;
            this.tier = tier; this.fePerTick = fe; this.ticks = ticks;
        }
    }

    /**
     * Order matters: find returns the first match, so when two recipes share a layout the one
     * added earlier wins.
     */
    public static final List<Recipe> ALL = new ArrayList<Recipe>();

    /** Any tier. */
    public static Recipe find(ItemStackHandler inv) { return find(inv, Integer.MAX_VALUE); }

    /**
     * The first recipe matching this layout whose tier is at most {@code maxTier}, or null.
     */
    public static Recipe find(ItemStackHandler inv, int maxTier) {
        ItemStack boardStack = inv.getStackInSlot(0);
        for (Recipe r : ALL) {
            // Example: find(inv, HAND_TIER) passes maxTier 0, so only the basic_circuit recipe is
            // considered; the one-argument overload passes Integer.MAX_VALUE and skips none.
            if (r.tier > maxTier) continue;
            boolean ok = OreDict.equivalent(boardStack, r.board);
            // The loop stops as soon as ok turns false, so a board mismatch skips all component
            // checks.
            for (int i = 0; ok && i < 6; i++) {
                ItemStack got = inv.getStackInSlot(1 + i);
                Item want = r.layout[i];
                // A null layout entry accepts only a stack for which got.func_190926_b() is true;
                // any other entry must pass OreDict.equivalent.
                if (want == null) { if (!got.func_190926_b()) ok = false; }
                else if (!OreDict.equivalent(got, want)) ok = false;
            }
            if (ok) return r;
        }
        // Null when no recipe within the allowed tier matches, including when ALL is empty.
        return null;
    }

    /**
     * Appends every recipe to ALL without checking what is already there, so a second call
     * duplicates each one; since the earlier copy always matches first, find's result stays the
     * same.
     */
    public static void init() {
        Item R = Registry.electronic("resistor"), C = Registry.electronic("capacitor"),
             W = Registry.electronic("copper_wire"), T = Registry.electronic("transistor"),
             B = Registry.electronic("circuit_board"), D = Registry.electronic("diode");
        /* Tier 0 — basic electronics. */
        add(new Recipe(B, new Item[]{R, C, R, W, T, W},
                new ItemStack(Registry.electronic("basic_circuit")), 0, 40, 20 * 3));

        // Each tier 1 recipe takes basic_circuit, the tier 0 output, at layout index 4, which is
        // inventory slot 5, so those circuits need a hand-tier circuit first.
        Item I = Registry.electronic("inductor"), IC = Registry.electronic("integrated_circuit"),
             S = Registry.electronic("purified_silicon"), basic = Registry.electronic("basic_circuit");

        /* Tier 1 — logic and compute circuits. */
        add(new Recipe(B, new Item[]{T, D, T, W, basic, W},
                new ItemStack(Registry.electronic("logic_circuit")), 1, 120, 20 * 5));
        add(new Recipe(B, new Item[]{IC, T, IC, S, basic, S},
                new ItemStack(Registry.electronic("calculation_circuit")), 1, 120, 20 * 5));
        add(new Recipe(B, new Item[]{I, D, I, W, basic, W},
                new ItemStack(Registry.electronic("mechanical_circuit")), 1, 120, 20 * 5));
        add(new Recipe(B, new Item[]{C, IC, C, C, basic, C},
                new ItemStack(Registry.electronic("memory_circuit")), 1, 120, 20 * 5));

        /* Tier 2 — photolithography. */
        Item WF = Registry.electronic("graphene_wafer"), QP = Registry.electronic("quantum_processor"),
             SC = Registry.electronic("superconductor"), LD = Registry.electronic("laser_diode");
        // Tier 2 circuits take a tier 1 output in slot 5: calculation_circuit here and
        // memory_circuit for the neural circuit; both run 20 * 10 = 200 ticks.
        add(new Recipe(B, new Item[]{SC, QP, SC, WF, Registry.electronic("calculation_circuit"), WF},
                new ItemStack(Registry.electronic("quantum_circuit")), 2, 400, 20 * 10));
        add(new Recipe(B, new Item[]{LD, QP, LD, WF, Registry.electronic("memory_circuit"), WF},
                new ItemStack(Registry.electronic("neural_circuit")), 2, 400, 20 * 10));

        /* The EUV parts. */
        Item MS = Registry.electronic("mo_si_blank"), SI = Registry.electronic("purified_silicon");
        add(new Recipe(B, new Item[]{MS, SI, MS, MS, LD, MS},
                new ItemStack(Registry.electronic("euv_mirror")), 2, 320, 20 * 10));
        // Tin plates sit in slots 1 and 3, capacitors in slots 4 and 6, and mechanical_circuit in
        // slot 5; it runs 20 * 12 = 240 ticks.
        add(new Recipe(B, new Item[]{Registry.plate(Materials.TIN), LD, Registry.plate(Materials.TIN),
                        Registry.electronic("capacitor"), Registry.electronic("mechanical_circuit"),
                        Registry.electronic("capacitor")},
                new ItemStack(Registry.electronic("tin_plasma_source")), 2, 400, 20 * 12));
        // The industrial_glass entry comes from Registry.decor through Item.func_150898_a and
        // fills slots 4 and 6 of the photomask layout.
        Item glass = Item.func_150898_a(Registry.decor("industrial_glass"));
        add(new Recipe(B, new Item[]{WF, Registry.electronic("quantum_circuit"), WF, glass,
                        Registry.electronic("calculation_circuit"), glass},
                new ItemStack(Registry.electronic("photomask")), 2, 360, 20 * 11));
        add(new Recipe(B, new Item[]{Registry.plate(Materials.TITANIUM), QP, Registry.plate(Materials.TITANIUM),
                        Registry.electronic("mechanical_circuit"), Registry.electronic("memory_circuit"),
                        Registry.electronic("mechanical_circuit")},
                new ItemStack(Registry.electronic("wafer_stage")), 2, 400, 20 * 12));
    }

    private static void add(Recipe r) { ALL.add(r); }

    /**
     * Only static members; the private constructor prevents instances.
     */
    private CircuitRecipes() {}
}
