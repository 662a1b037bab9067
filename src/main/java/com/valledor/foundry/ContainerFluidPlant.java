/*
 * Serves every fluid plant with one container, whose slot layout the caller chooses: no slot with
 * NO_SLOTS or one slot with ONE_SLOT. The server splits energy, feed amount and product amount
 * each into a low and a high 16-bit property, and sends them with a breeder charge and the status
 * ordinal whenever they change. The client rebuilds these into the tile's energy store and tanks.
 * When the plant has no slots, shift-clicks are refused outright.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/**
 * Container for the fluid-plant family, with a configurable slot layout
 * (none or one slot). Property IDs: energy (3/4), feed (5/6),
 * product (7/8), charge (9, breeder only), status (10).
 */
public class ContainerFluidPlant extends ContainerMachine {

    public static final int[][] NO_SLOTS = new int[0][];
    public static final int[][] ONE_SLOT = { { 60, 86 } };

    private static final int E_LO = 3, E_HI = 4, FEED_LO = 5, FEED_HI = 6;
    private static final int PROD_LO = 7, PROD_HI = 8, CHARGE = 9, STATUS = 10;
    private static final int PROPS = 11;
    private static final TileFluidPlant.Status[] STATES = TileFluidPlant.Status.values();

    public final TileFluidPlant plant;
    /**
     * Holds the last received value for each property, indexed directly by id; its size of PROPS
     * makes room for ids 3 to 10.
     */
    private final int[] half = new int[PROPS];

    private int lastEnergy, lastFeed, lastProd, lastCharge, lastStatus;

    public ContainerFluidPlant(InventoryPlayer player, TileFluidPlant tile, int[][] slots) {
        super(player, tile, slots, 23, 128);
        this.plant = tile;
        // A status ordinal can never equal Integer.MIN_VALUE, so the first pass always sends the
        // status.
        lastStatus = lastCharge = lastProd = lastFeed = lastEnergy = Integer.MIN_VALUE;
    }

    private int charge() {
        // Plants that are not breeder blankets report 0, so for them property 9 is sent once, as
        // 0, and never changes.
        return plant instanceof TileBreederBlanket ? ((TileBreederBlanket) plant).charge : 0;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int fe = plant.energy.getEnergyStored();
        int f = plant.feed().getFluidAmount();
        int p = plant.productTank().getFluidAmount();
        int c = charge();
        int st = plant.status.ordinal();
        for (IContainerListener l : field_75149_d) {
            if (lastEnergy != fe) {
                l.func_71112_a(this, E_LO, fe & 0xFFFF);
                // The high half uses an unsigned shift, so an energy of 200000 sends 200000 &
                // 0xFFFF = 3392 and 200000 >>> 16 = 3.
                l.func_71112_a(this, E_HI, fe >>> 16);
            }
            if (lastFeed != f) {
                l.func_71112_a(this, FEED_LO, f & 0xFFFF);
                l.func_71112_a(this, FEED_HI, f >>> 16);
            }
            if (lastProd != p) {
                l.func_71112_a(this, PROD_LO, p & 0xFFFF);
                l.func_71112_a(this, PROD_HI, p >>> 16);
            }
            if (lastCharge != c) l.func_71112_a(this, CHARGE, c);
            if (lastStatus != st) l.func_71112_a(this, STATUS, st);
        }
        lastEnergy = fe;
        lastFeed = f;
        lastProd = p;
        lastCharge = c;
        lastStatus = st;
    }

    private static void put(FluidTank t, Fluid f, int amount) {
        // A zero or negative amount, or a missing fluid, empties the tank instead of storing an
        // empty stack.
        t.setFluid(amount > 0 && f != null ? new FluidStack(f, amount) : null);
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id == 1) return;
        if (id >= E_LO && id < PROPS) {
            half[id] = value;
            // Energy is recomputed on every update in range, so it is correct once both halves
            // have arrived, in either order.
            plant.energy.set((half[E_HI] << 16) | (half[E_LO] & 0xFFFF));
            if (id == FEED_LO || id == FEED_HI)
                put(plant.feed(), FluidRegistry.WATER, (half[FEED_HI] << 16) | (half[FEED_LO] & 0xFFFF));
            if (id == PROD_LO || id == PROD_HI)
                put(plant.productTank(), plant.outputFluid(), (half[PROD_HI] << 16) | (half[PROD_LO] & 0xFFFF));
            if (id == CHARGE && plant instanceof TileBreederBlanket)
                ((TileBreederBlanket) plant).charge = value;
            if (id == STATUS && value >= 0 && value < STATES.length) plant.status = STATES[value];
        } else {
            super.func_75137_b(id, value);
        }
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        int machine = plant.inventory.getSlots();
        // With no machine slots there is nowhere to move items to or from, so every shift-click is
        // refused.
        if (machine == 0) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Machine slots come first, so an index below the slot count moves out into the player
        // range, which is filled from its end.
        if (index < machine) {
            if (!func_75135_a(stack, machine, field_75151_b.size(), true)) return ItemStack.field_190927_a;
        } else {
            boolean moved = false;
            // From the player, the stack is offered to each machine slot in turn through
            // insertItem on a copy, shrinking to the leftover each time. moved records whether any
            // slot took something, and an empty return means nothing moved.
            for (int i = 0; i < machine && !stack.func_190926_b(); i++) {
                ItemStack left = plant.inventory.insertItem(i, stack.func_77946_l(), false);
                if (left.func_190916_E() != stack.func_190916_E()) {
                    stack.func_190920_e(left.func_190916_E());
                    moved = true;
                }
            }
            if (!moved) return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
        else slot.func_75218_e();
        return copy;
    }
}
