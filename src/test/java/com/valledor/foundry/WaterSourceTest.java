/*
 * Tests the water source block in three ways, all on the same spring tile entity. First it drains
 * and fills the spring's fluid handler directly. Then it calls the block's activation with a held
 * item. Last, it ticks the tile once with a tank placed above.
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
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.relauncher.Side;

public class WaterSourceTest {

    @Test
    public void springGivesEndlessWaterTakesNothingAndFillsTheTankAbove() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(60, 90, 60);
        world.func_180501_a(at, Registry.WATER_SOURCE.func_176223_P(), 3);
        TileWaterSource spring = (TileWaterSource) world.func_175625_s(at);
        // Two drains of 1000 each must both return full water, so the first drain leaves the
        // spring no emptier.
        for (int i = 0; i < 2; i++) {
            FluidStack got = spring.handler().drain(1000, true);
            assertEquals(FluidRegistry.WATER, got.getFluid());
            assertEquals(1000, got.amount);
        }
        // Filling returns 0, meaning the spring accepts no fluid back.
        assertEquals(0, spring.handler().fill(new FluidStack(FluidRegistry.WATER, 1000), true));

        Launcher.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151133_ar));
        // Activation is called on the block directly rather than through Play.rightClick, so no
        // RightClickBlock event or item use runs before it.
        Registry.WATER_SOURCE.func_180639_a(world, at, world.func_180495_p(at), Launcher.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        // After activation the hand must hold a different item from the one put in.
        assertEquals(Items.field_151131_as, Launcher.player.func_184586_b(EnumHand.MAIN_HAND).func_77973_b());

        world.func_180501_a(at.func_177984_a(), Registry.FLUID_TANK.func_176223_P(), 3);
        TileTank tank = (TileTank) world.func_175625_s(at.func_177984_a());
        // The tank is placed only after the handler checks, and one tick by hand has to move water
        // up into it.
        spring.func_73660_a();
        // Any amount above 0 passes, since the test does not fix how much a single tick moves.
        assertTrue(tank.amount() > 0);
        assertEquals(FluidRegistry.WATER, tank.fluid().getFluid());
    }
}
