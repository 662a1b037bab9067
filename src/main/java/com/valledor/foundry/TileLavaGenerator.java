package com.valledor.foundry;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * A one-block lava generator: spends energy to melt cobblestone into lava
 * in the block's own tank.
 *
 * <p>Internal {@code lava} tank and a single cobble slot.</p>
 */
public class TileLavaGenerator extends TileMachine {

    public static final int SLOT_COBBLE = 0;
    /** mB of lava produced per batch. */
    public static final int LAVA_PER_BATCH = 1000;
    /** Internal tank cap in mB. */
    public static final int TANK_MB = 16000;
    /** FE/t the unit draws while a cycle runs. */
    public static final int FE_PER_TICK = 120;
    /** Ticks per cycle (60 = 3 s per bucket). */
    public static final int MELT_TICKS = 60;

    public TileLavaGenerator() {
        // One slot, 200,000 FE buffer, 10,000 FE receive rate, no extraction. One batch costs 120
        // × 60 = 7,200 FE, so a full buffer covers 27 batches.
        super(1, 200_000, 10_000, 0);
        // Tank accepts only the fluid named "lava".
        setTank(TANK_MB, "lava");
        // Lets scaled show progress against the 60-tick batch.
        progressTotal = MELT_TICKS; // progress bar fills over the batch
    }

    @Override public int[] inputSlots() { return new int[] { SLOT_COBBLE }; }

    @Override public int[] outputSlots() { return new int[0]; }

    @Override protected boolean canInsert(int slot, ItemStack stack) { return isCobble(stack); }

    private static boolean isCobble(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        for (int id : OreDictionary.getOreIDs(stack)) {
            // Any ore-dictionary "cobblestone" entry qualifies before the direct item check.
            if ("cobblestone".equals(OreDictionary.getOreName(id))) return true;
        }
        return stack.func_77973_b() == Item.func_150898_a(Blocks.field_150347_e);
    }

    public boolean hasRoom() {
        // Requires room for a whole batch, so the 16000 mB tank stops after exactly 16 batches and
        // never overflows mid-batch.
        return tank != null && tank.getCapacity() - tank.getFluidAmount() >= LAVA_PER_BATCH;
    }

    @Override public boolean isActive() { return progress > 0; }

    @Override
    public void func_73660_a() {
        // The client only runs the proxy hook; all melting is done on the server.
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }
        ItemStack in = inventory.getStackInSlot(SLOT_COBBLE);
        // A cycle tick needs cobble, room and a full tick's energy together; otherwise no energy
        // is taken.
        boolean can = isCobble(in) && hasRoom() && energy.getEnergyStored() >= FE_PER_TICK;
        if (can) {
            energy.take(FE_PER_TICK);
            progress++;
            if (progress >= MELT_TICKS) {
                progress = 0;
                in.func_190918_g(1);
                tank.fill(new FluidStack(FluidRegistry.LAVA, LAVA_PER_BATCH), true);
                func_70296_d();
            }
        } else if (progress > 0) {
            // Interrupted progress drains 2 per tick, so 30 ticks of work are lost after 15 idle
            // ticks.
            progress = Math.max(0, progress - 2); // cool down if interrupted
        }
        BlockMachine.setActive(field_145850_b, field_174879_c, isActive());
        syncActive();
    }

    @Override
    public void func_145839_a(NBTTagCompound c) {
        super.func_145839_a(c);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound c) {
        return super.func_189515_b(c);
    }
}
