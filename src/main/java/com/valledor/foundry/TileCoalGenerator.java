/*
 * Turns furnace fuel from slot 0 into FE at 40 per tick and offers its stored energy to adjacent
 * blocks on every server tick. A new item is lit only when no burn is running and the buffer isn't
 * full; once lit, it burns to the end. Burn and burnTotal are saved, so a burn resumes after a
 * reload. Progress shows elapsed burn ticks out of the item's burn time.
 */
package com.valledor.foundry;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/** Burns normal fuel and pushes FE to its neighbours. */
public class TileCoalGenerator extends TileMachine {

    public static final int FUEL = 0;
    private static final int FE_PER_TICK = 40;

    private int burn, burnTotal;

    public TileCoalGenerator() {
        super(1, 20_000, 0, 4000);
        progressTotal = 1;
    }

    @Override
    public int[] inputSlots() {
        return new int[]{FUEL};
    }

    @Override
    public int[] outputSlots() {
        return new int[0];
    }

    @Override
    public boolean isActive() {
        return burn > 0;
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K) {
            Foundry.proxy.machineTick(this);
            return;
        }

        if (burn <= 0 && energy.getEnergyStored() < energy.getMaxEnergyStored()) {
            ItemStack fuel = inventory.getStackInSlot(FUEL);
            if (!fuel.func_190926_b()) {
                // Burn time comes from the vanilla furnace table; an item with no burn value stays
                // in the slot. Example: coal at 1600 ticks yields 64,000 FE over its burn.
                int t = TileEntityFurnace.func_145952_a(fuel);
                if (t > 0) {
                    burnTotal = t;
                    burn = t;
                    fuel.func_190918_g(1);
                    func_70296_d();
                }
            }
        }
        if (burn > 0) {
            burn--;
            energy.add(FE_PER_TICK);
            // burnTotal - burn gives the elapsed ticks, and max(1, ...) keeps the total at least
            // 1.
            progressTotal = Math.max(1, burnTotal);
            progress = burnTotal - burn;
        } else {
            progress = 0;
        }

        // Actively offer to every neighbour; cables/machines decide to take it.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            // Faces are tried in EnumFacing order and each may take up to 4000; the loop stops
            // once the buffer is empty, so earlier faces get first share.
            if (energy.getEnergyStored() <= 0)
                break;
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            if (te == null)
                continue;
            // The neighbour is asked through its face that touches this block.
            IEnergyStorage other = te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
            if (other == null || !other.canReceive())
                continue;
            int sent = other.receiveEnergy(Math.min(4000, energy.getEnergyStored()), false);
            energy.take(sent);
        }
        syncActive();
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        burn = tag.func_74762_e("Burn");
        burnTotal = tag.func_74762_e("BurnTotal");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Burn", burn);
        tag.func_74768_a("BurnTotal", burnTotal);
        return tag;
    }
}
