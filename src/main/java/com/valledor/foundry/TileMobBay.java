package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/**
 * A bay for mob disks: {@value #SLOTS} inventory slots that accept only
 * items recognised by {@link MobDisks#of}. {@link #loaded()} lists the
 * distinct mob ids currently slotted.
 */
public class TileMobBay extends TileMachine {

    public static final int SLOTS = 6;

    /** Run flag; the bay is active while set and any slot is filled. */
    public boolean running;

    public TileMobBay() { super(SLOTS, 0, 0, 0); }

    /**
     * Every slot is exposed insert-only on Input faces.
     */
    @Override public int[] inputSlots()  { int[] s = new int[SLOTS]; for (int i = 0; i < SLOTS; i++) s[i] = i; return s; }
    /**
     * With no output slots, Output faces expose no item capability.
     */
    @Override public int[] outputSlots() { return new int[0]; } // nothing drops out of the bay

    /** Only a mob disk may be slotted - see {@link MobDisks#of}. */
    @Override protected boolean canInsert(int slot, ItemStack stack) { return MobDisks.of(stack) != null; }

    public int filled() {
        int n = 0;
        for (int i = 0; i < SLOTS; i++) if (!inventory.getStackInSlot(i).func_190926_b()) n++;
        return n;
    }

    /** The mob-disk ids currently loaded (one per filled slot; duplicates collapsed). */
    public List<ResourceLocation> loaded() {
        List<ResourceLocation> out = new ArrayList<>();
        for (int i = 0; i < SLOTS; i++) {
            ResourceLocation id = MobDisks.of(inventory.getStackInSlot(i));
            // Kept in slot order; a second disk with the same id adds nothing.
            if (id != null && !out.contains(id)) out.add(id);
        }
        return out;
    }

    /**
     * Setting running alone is not enough; at least one disk must be slotted.
     */
    @Override public boolean isActive() { return running && filled() > 0; }

    @Override
    public void func_73660_a() {
        // Block-state updates are only made on the server.
        if (field_145850_b.field_72995_K) return;
        BlockMachine.setActive(field_145850_b, field_174879_c, isActive());
        syncActive();
    }

    @Override
    public void func_145839_a(NBTTagCompound c) {
        super.func_145839_a(c);
        // Saved beside the base machine state under "Running".
        running = c.func_74767_n("Running");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound c) {
        super.func_189515_b(c);
        c.func_74757_a("Running", running);
        return c;
    }
}
