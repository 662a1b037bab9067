/*
 * Checks that a powercell screen with one cell above it reports a total taken from
 * FoundryConfig.powercellCapacity rather than a fixed capacity, after one tick of the screen.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class PowercellScreenTest {

    /** machines.powercellCapacity set to 1,000,000: a screen and a cell read 2.0M, not 8.0M. */
    @Test
    public void screenCountsTheConfiguredCellCapacity() throws Exception {
        World world = Started.world(Side.SERVER);
        // The config value is a static field, so setting it here changes it for the rest of this
        // JVM.
        FoundryConfig.powercellCapacity = 1_000_000;
        BlockPos at = new BlockPos(36, 90, 20);
        world.func_180501_a(at, Registry.POWERCELL_SCREEN.func_176223_P(), 3);
        world.func_180501_a(at.func_177984_a(), Registry.POWERCELL.func_176223_P(), 3);
        TilePowercellScreen screen = (TilePowercellScreen) world.func_175625_s(at);
        screen.func_73660_a();

        assertEquals("\u00A7b0 \u00A77/ 2.0M FE", screen.lines().get(0));
    }
}
