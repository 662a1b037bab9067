/*
 * Drives a boiler's screen, which has no machine slots. func_75142_b pushes changed energy, water,
 * steam, lava and status values to each listener, with energy and steam split into 16-bit halves
 * and lava always 0 unless the tile is a lava boiler. func_75137_b rebuilds those values into the
 * boiler's energy, tanks and status. Shift-clicks never move items.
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

/** Boiler container without machine slots; syncs energy, water, steam, lava
 *  (lava boiler only) and status to the client. */
public class ContainerBoiler extends ContainerMachine {
    /**
     * Passed as the slot layout, so the superclass gets zero machine slot positions.
     */
    public static final int[][] NO_SLOTS = new int[0][];
    /**
     * Ids 3 to 9 are handled here. Energy and steam each use two ids for their halves, while water
     * and lava are sent as a single value each.
     */
    private static final int E_LO = 3, E_HI = 4, WATER = 5, STEAM_LO = 6,
            STEAM_HI = 7, LAVA = 8, STATUS = 9, PROPS = 10;
    private static final TileBoilerBase.Status[] STATES
            = TileBoilerBase.Status.values();

    public final TileBoilerBase boiler;
    private final int[] half = new int[PROPS];
    private int lastEnergy, lastWater, lastSteam, lastLava, lastStatus;

    public ContainerBoiler(InventoryPlayer player, TileBoilerBase tile) {
        super(player, tile, NO_SLOTS, 23, 128);
        this.boiler = tile;
        lastStatus = lastLava = lastSteam = lastWater = lastEnergy
                = Integer.MIN_VALUE;
    }

    /**
     * Non-lava boilers always report 0, so after the first comparison their LAVA property is never
     * resent.
     */
    private int lava() {
        return boiler instanceof TileLavaBoiler
                ? ((TileLavaBoiler) boiler).lavaTank().getFluidAmount() : 0;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int fe = boiler.energy.getEnergyStored();
        int w = boiler.water().getFluidAmount();
        int s = boiler.steamTank().getFluidAmount();
        int l = lava();
        int st = boiler.status.ordinal();
        for (IContainerListener c : field_75149_d) {
            if (lastEnergy != fe) {
                c.func_71112_a(this, E_LO, fe & 0xffff);
                c.func_71112_a(this, E_HI, fe >>> 16);
            }
            if (lastWater != w)
                c.func_71112_a(this, WATER, w);
            if (lastSteam != s) {
                c.func_71112_a(this, STEAM_LO, s & 0xffff);
                c.func_71112_a(this, STEAM_HI, s >>> 16);
            }
            if (lastLava != l)
                c.func_71112_a(this, LAVA, l);
            if (lastStatus != st)
                c.func_71112_a(this, STATUS, st);
        }
        lastEnergy = fe;
        lastWater = w;
        lastSteam = s;
        lastLava = l;
        lastStatus = st;
    }

    /**
     * A positive amount with a known fluid becomes a new stack; zero, a negative amount or a null
     * fluid empties the tank.
     */
    private static void put(FluidTank t,
            Fluid f, int amount) {
        t.setFluid(amount > 0 && f != null
                ? new FluidStack(f, amount) : null);
    }

    @Override
    public void func_75137_b(int id, int data) {
        if (id == 1) return;
        if (id < E_LO || id >= PROPS) {
            super.func_75137_b(id, data);
            return;
        }
        // As with energy, either half arriving rebuilds the value from the latest pair, so a
        // half-updated pair can show briefly.
        half[id] = data;
        boiler.energy.set((half[E_HI] << 16) | (half[E_LO] & 0xffff));
        if (id == WATER)
            put(boiler.water(), FluidRegistry.WATER,
                    data);
        // Steam is rebuilt whenever either half arrives; 70000 travels as a low half of 4464 and a
        // high half of 1.
        if (id == STEAM_LO || id == STEAM_HI)
            put(boiler.steamTank(), FoundryFluids.steam(),
                    (half[STEAM_HI] << 16) | (half[STEAM_LO] & 0xffff));
        // A LAVA id is ignored when the tile is not a lava boiler.
        if (id == LAVA && boiler instanceof TileLavaBoiler)
            put(((TileLavaBoiler) boiler).lavaTank(),
                    FluidRegistry.LAVA, data);
        // Unknown ordinals leave the current status unchanged.
        if (id == STATUS && data >= 0 && data < STATES.length)
            boiler.status = STATES[data];
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return ItemStack.field_190927_a; // shift-click moves nothing
    }
}
