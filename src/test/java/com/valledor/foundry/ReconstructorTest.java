/*
 * Checks that loading a save whose inventory declares fewer slots than a new TileDataReconstructor
 * still restores the item in the first input slot.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;

/** The data reconstructor's saved contents. */
public class ReconstructorTest {

    @Test
    public void aSaveWithFewerSlotsKeepsItsInputs() throws Exception {
        Started.world(Side.SERVER);
        TileDataReconstructor saved = new TileDataReconstructor();
        saved.inventory.setStackInSlot(TileDataReconstructor.IN_FIRST, new ItemStack(Items.field_151045_i, 3));
        NBTTagCompound tag = saved.func_189515_b(new NBTTagCompound());
        // The saved size is cut to IN_FIRST + 1, so the inventory ends right after the first input
        // slot, as a save from a smaller layout would.
        tag.func_74775_l("Inv").func_74768_a("Size", TileDataReconstructor.IN_FIRST + 1);
        TileDataReconstructor loaded = new TileDataReconstructor();
        loaded.func_145839_a(tag);
        // The count of 3 put in before saving must survive the resize on load.
        assertEquals(3, loaded.inventory.getStackInSlot(TileDataReconstructor.IN_FIRST).func_190916_E());
    }
}
