/*
 * Converts the input slot's stack into its press recipe output on the server, spending 12 FE per
 * tick across a 160-tick cycle; stalled progress decays rather than resetting.
 */
package com.valledor.foundry;

import net.minecraft.item.ItemStack;

/**
 * Plate press - turns a press recipe's input into its output, spending FE every tick of the cycle.
 */
public class TilePlatePress extends TileMachine {

    public static final int IN = 0, OUT = 1;       // slots
    private static final int ENERGY_PER_TICK = 12;

    public TilePlatePress() {
        super(2, 40000, 2000, 0);
        this.progressTotal = 160;   // 8s
    }

    @Override public int[] inputSlots()  { return new int[] { IN }; }
    @Override public int[] outputSlots() { return new int[] { OUT }; }
    /**
     * Stays active while any progress remains, including while it decays after a stall.
     */
    @Override public boolean isActive()  { return progress > 0; }

    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }
        ItemStack in = inventory.getStackInSlot(IN);
        FoundryRecipes.Press r = FoundryRecipes.findPress(in);
        // A missing recipe, a blocked output slot or under 12 FE stored each halt the cycle before
        // any energy is spent.
        boolean can = r != null && canStack(inventory.getStackInSlot(OUT), r.out)
                && energy.getEnergyStored() >= ENERGY_PER_TICK;
        if (can) {
            energy.take(ENERGY_PER_TICK);
            if (++progress >= progressTotal) {
                progress = 0;
                in.func_190918_g(r.in.func_190916_E());
                give(OUT, r.out);
                func_70296_d();
            }
        } else if (progress > 0) {
            // Stalled progress drops 2 per tick, so a cycle stopped at 100 is back to 0 after 50
            // ticks.
            progress = Math.max(0, progress - 2);
        }
        syncActive();
    }
}
