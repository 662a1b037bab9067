/*
 * Mirrors a fusion reactor's energy, four tank amounts, charge, ignition flag and status to the
 * client while the player's inventory is open. The server compares each value with the one last
 * sent and pushes only changes as window properties, splitting large values into 16-bit halves.
 * The client stores each received value by id and rebuilds the reactor's fields and tanks from it.
 * Ids below 3 other than 1, and the base energy-high id, go to the base container.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/** Fusion Reactor inventory: only the player inventory, plus tank & energy sync. */
public class ContainerFusionReactor extends ContainerMachine {
    /**
     * An empty layout, so the base container adds no machine slots and container index 0 is the
     * first player slot.
     */
    public static final int[][] NO_SLOTS = new int[0][];

    public final TileFusionReactor reactor;
    /**
     * Client side: the last value received for each property id, indexed by the id itself, so a
     * low half can be joined with a high half that arrived in an earlier update.
     */
    private final int[] half = new int[PROPS];
    private int lastEnergy, lastD, lastT, lastWater, lastSteam, lastCharge, lastStatus;
    private boolean lastIgnited;
    private static final int
            E_LO = 3, E_HI = 4, D = 5, T = 6,
            WATER_LO = 7, WATER_HI = 8,
            STEAM_LO = 9, STEAM_HI = 10,
            CHARGE_LO = 11, CHARGE_HI = 12,
            IGNITED = 13, STATUS = 14,
            PROPS = 15;
    private static final TileFusionReactor.Status[] STATES = TileFusionReactor.Status.values();

    public ContainerFusionReactor(InventoryPlayer player, TileFusionReactor tile) {
        super(player, tile, NO_SLOTS, 23, 128);
        this.reactor = tile;
        // These start values make the first pass send every amount unless a reading equals
        // Integer.MIN_VALUE; the ignition flag starts opposite to the tile's, so it is always
        // sent.
        lastEnergy = lastD = lastT = lastWater = lastSteam = lastCharge = lastStatus = Integer.MIN_VALUE;
        lastIgnited = !tile.ignited;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int e = reactor.energy.getEnergyStored();
        int d = reactor.deuteriumTank().getFluidAmount();
        int t = reactor.tritiumTank().getFluidAmount();
        int w = reactor.water().getFluidAmount();
        int s = reactor.steamTank().getFluidAmount();
        int c = reactor.charge.getEnergyStored();
        int st = reactor.status.ordinal();
        // The last-sent fields are updated only after this loop, so every listener gets the same
        // set of changes.
        for (IContainerListener l : field_75149_d) {
            // Example: 70000 energy goes out as low half 70000 & 0xffff = 4464 and high half 70000
            // >>> 16 = 1.
            if (lastEnergy != e) { l.func_71112_a(this, E_LO, e & 0xffff); l.func_71112_a(this, E_HI, e >>> 16); }
            if (lastD != d) l.func_71112_a(this, D, d);
            if (lastT != t) l.func_71112_a(this, T, t);
            if (lastWater != w) { l.func_71112_a(this, WATER_LO, w & 0xffff); l.func_71112_a(this, WATER_HI, w >>> 16); }
            if (lastSteam != s) { l.func_71112_a(this, STEAM_LO, s & 0xffff); l.func_71112_a(this, STEAM_HI, s >>> 16); }
            if (lastCharge != c) { l.func_71112_a(this, CHARGE_LO, c & 0xffff); l.func_71112_a(this, CHARGE_HI, c >>> 16); }
            if (lastIgnited != reactor.ignited) l.func_71112_a(this, IGNITED, reactor.ignited ? 1 : 0);
            if (lastStatus != st) l.func_71112_a(this, STATUS, st);
        }
        lastEnergy = e; lastD = d; lastT = t; lastWater = w; lastSteam = s;
        lastCharge = c; lastIgnited = reactor.ignited; lastStatus = st;
    }

    // Sets the tank contents, or clears the tank when empty or the fluid is missing.
    private static void put(FluidTank tank, Fluid f, int amount) {
        tank.setFluid(amount > 0 && f != null ? new FluidStack(f, amount) : null);
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id == 1) return;                        // base energy property; energy comes from E_LO/E_HI here
        if (id < E_LO || id >= PROPS) { super.func_75137_b(id, value); return; }
        // Energy is rebuilt from the latest two halves whenever any fusion property arrives, not
        // only E_LO or E_HI; halves 1 and 4464 give (1 << 16) | 4464 = 70000.
        half[id] = value;
        reactor.energy.set((half[E_HI] << 16) | (half[E_LO] & 0xffff));
        if (id == D) put(reactor.deuteriumTank(), FoundryFluids.deuterium(), value);
        if (id == T) put(reactor.tritiumTank(), FoundryFluids.tritium(), value);
        if (id == WATER_LO || id == WATER_HI)
            put(reactor.water(), FluidRegistry.WATER,
                    (half[WATER_HI] << 16) | (half[WATER_LO] & 0xffff));
        if (id == STEAM_LO || id == STEAM_HI)
            put(reactor.steamTank(), FoundryFluids.steam(), (half[STEAM_HI] << 16) | (half[STEAM_LO] & 0xffff));
        if (id == CHARGE_LO || id == CHARGE_HI)
            reactor.charge.set((half[CHARGE_HI] << 16) | (half[CHARGE_LO] & 0xffff));
        if (id == IGNITED) reactor.ignited = value != 0;
        // An ordinal outside the Status enum's range is ignored and the current status stays.
        if (id == STATUS && value >= 0 && value < STATES.length) reactor.status = STATES[value];
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer p, int index) {
        return ItemStack.field_190927_a;
    }
}
