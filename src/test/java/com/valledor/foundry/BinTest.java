/*
 * Checks that a sneaking right-click on a basic bin while holding iron ingots stores both the held
 * stack and matching ingots from elsewhere in the player's inventory.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Launcher;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class BinTest {

    /** A sneaking click with iron in hand deposits it and sweeps the inventory's iron in, through MultiblockAssist's ALLOW. */
    @Test
    public void sneakClickWithAHeldStackSweepsTheInventoryIntoTheBin() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(30, 90, 30);
        world.func_180501_a(at, Registry.BIN_BASIC.func_176223_P(), 3);
        // Five held plus seven in inventory slot 20 add up to the 12 the bin must report.
        Launcher.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151042_j, 5));
        Launcher.player.field_71071_by.func_70299_a(20, new ItemStack(Items.field_151042_j, 7));
        // Sneaking is switched on before the click; the sweep depends on it.
        Launcher.player.func_70095_a(true);
        assertTrue(Play.rightClick(Launcher.player, at, EnumFacing.UP));
        assertEquals(12, ((TileBin) world.func_175625_s(at)).count());
        // Slot 20 being empty shows the seven were moved into the bin, not copied.
        assertTrue(Launcher.player.field_71071_by.func_70301_a(20).func_190926_b());
    }
}
