/*
 * Sets the foundry.selftest property before the shared server starts, then expects the server to
 * have stopped on its own. SelfTest must report more than 3000 checks with an empty failure list.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class SelfTestStartTest {

    /** The self-test start runs every check (machines, multiblocks, networks, farms, recipes, resources) to its summary. */
    @Test
    public void selfTestStartRunsToItsSummaryAndStopsTheServer() throws Exception {
        // Set before Started.server is called, because that method starts the mod at most once per
        // JVM.
        System.setProperty("foundry.selftest", "true");
        MinecraftServer server = Started.server(Side.SERVER);
        // The server is expected to have stopped already when start returns.
        assertFalse(server.isRunning());
        Field checks = SelfTest.class.getDeclaredField("checks");
        Field fails = SelfTest.class.getDeclaredField("FAILS");
        checks.setAccessible(true);
        fails.setAccessible(true);
        assertTrue(checks.getInt(null) > 3000);
        assertEquals("[]", ((List<?>) fails.get(null)).toString());
    }
}
