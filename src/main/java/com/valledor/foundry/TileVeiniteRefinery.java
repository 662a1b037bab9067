/*
 * Refines the item in slot IN into slot OUT on the server. Each tick that a recipe matches, OUT
 * can take its result and 64 FE are stored, the energy is spent for one tick of progress. A full
 * cycle removes the recipe's input count and gives its output; client ticks only go to the proxy.
 */
package com.valledor.foundry;

import net.minecraft.item.ItemStack;

/** Runs FoundryRecipes refine recipes from the input slot to the output slot,
 *  drawing ENERGY_PER_TICK FE while working. */
public class TileVeiniteRefinery extends TileMachine {
    public static final int IN = 0, OUT = 1;
    public static final int ENERGY_PER_TICK = 64;

    public TileVeiniteRefinery() {
        super(2, 200_000, 8000, 0);
        progressTotal = 220;                       // cycle length in ticks
    }

    @Override public int[] inputSlots()  { return new int[]{ IN }; }
    @Override public int[] outputSlots() { return new int[]{ OUT }; }

    /**
     * Stays true through the cool-down, because progress falls back to 0 gradually.
     */
    @Override public boolean isActive() { return progress > 0; }

    @Override public void func_73660_a() {
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }

        ItemStack in = inventory.getStackInSlot(IN);
        FoundryRecipes.Refine r = FoundryRecipes.findRefine(in);
        boolean can = r != null && canStack(inventory.getStackInSlot(OUT), r.out)
                && energy.getEnergyStored() >= ENERGY_PER_TICK;

        if (can) {
            energy.take(ENERGY_PER_TICK);
            progress++;
            // One full cycle costs 220 × 64 = 14,080 FE.
            if (progress >= progressTotal) {
                progress = 0;
                in.func_190918_g(r.in.func_190916_E());
                give(OUT, r.out);
                func_70296_d();
            }
        } else if (progress > 0) {
            progress = Math.max(0, progress - 2);     // quick cool-down, not a full reset
        }
        syncActive();
    }
}
