package com.valledor.foundry;

import net.minecraft.item.ItemStack;

/**
 * The single-block alloy smelter: merge two inputs of any registered alloy's metals into the
 * output ingot.
 */
public class TileAlloySmelter extends TileMachine {

    public static final int IN_A = 0, IN_B = 1, OUT = 2;

    /** Energy drawn each tick while smelting. */
    private static final int ENERGY_PER_TICK = 20;

    public TileAlloySmelter() {
        super(3, 40000, 2000, 0);
        // Each alloy takes 240 working ticks, which at 20 energy per tick costs 4800 energy.
        this.progressTotal = 240;
    }

    @Override public int[] inputSlots() { return new int[] { IN_A, IN_B }; }
    @Override public int[] outputSlots() { return new int[] { OUT }; }

    @Override public boolean isActive() { return progress > 0; }

    @Override
    public void func_73660_a() {
        // Client side only forwards to the proxy, and all crafting state changes happen on the
        // server.
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }

        // A/B roles become whichever input order the recipe needs.
        ItemStack a = inventory.getStackInSlot(IN_A), b = inventory.getStackInSlot(IN_B);
        FoundryRecipes.Alloy r = FoundryRecipes.findAlloy(a, b);
        boolean can = r != null && canStack(inventory.getStackInSlot(OUT), r.out)
                && energy.getEnergyStored() >= ENERGY_PER_TICK;

        if (can) {
            energy.take(ENERGY_PER_TICK);
            progress++;
            if (progress >= progressTotal) {
                progress = 0;
                // Consume from each slot the count of the recipe input it matches, whichever order
                // the inputs were placed in.
                boolean aIsFirst = OreDict.equivalent(a, r.a);
                a.func_190918_g(aIsFirst ? r.a.func_190916_E() : r.b.func_190916_E());
                b.func_190918_g(aIsFirst ? r.b.func_190916_E() : r.a.func_190916_E());
                give(OUT, r.out);
                func_70296_d();
            }
        } else if (progress > 0) {
            // A stalled job decays 2 per tick, so progress of 100 is lost in 50 ticks.
            progress = Math.max(0, progress - 2);
        }
        syncActive();
    }
}
