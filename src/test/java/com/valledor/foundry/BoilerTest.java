/*
 * Builds an electric boiler's structure around its controller and checks that, once formed and
 * given water and energy, a few ticks turn water into steam at 100 mB of steam per mB of water.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.relauncher.Side;

public class BoilerTest {

    @Test
    public void formedElectricBoilerTurnsWaterIntoSteam() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos ctrl = new BlockPos(8, 140, 160);
        world.func_180501_a(ctrl, Registry.ELECTRIC_BOILER.func_176223_P().func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileElectricBoiler boiler = (TileElectricBoiler) world.func_175625_s(ctrl);
        // The structure is assembled around a NORTH-facing controller, and recheck() must run
        // afterwards for isFormed to become true.
        MultiblockAssembler.assemble(world, ctrl, EnumFacing.NORTH, boiler.pattern(), null);
        boiler.recheck();
        assertTrue(boiler.isFormed());

        boiler.water().fill(new FluidStack(FluidRegistry.WATER, 1000), true);
        boiler.energy.set(boiler.energy.getMaxEnergyStored() / 2); // a full buffer is overpressure
        // Five ticks should boil some of the 1000 mB; the test does not require all of it.
        for (int i = 0; i < 5; i++) boiler.func_73660_a();

        int boiled = 1000 - boiler.water().getFluidAmount();
        assertTrue(boiled > 0);
        assertEquals(FoundryFluids.steam(), boiler.steamTank().getFluid().getFluid());
        // The ratio is checked against what was actually used, so 20 mB boiled must show 2000 mB
        // of steam.
        assertEquals(boiled * 100, boiler.steamTank().getFluidAmount());
    }
}
