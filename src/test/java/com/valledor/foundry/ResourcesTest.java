/*
 * Runs seven of SelfTest's private resource rules by reflection over the registries the launcher
 * filled. It then reads SelfTest's private static check counter and failure list.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

import net.minecraftforge.fml.relauncher.Side;

public class ResourcesTest {

    /** The self-test's resource rules, run over the registries as the launcher fills them. */
    @Test
    public void everyBlockAndItemHasItsStatesModelsNamesAndSounds() throws Exception {
        Started.server(Side.SERVER);
        for (String rule : new String[] {"packMcmetaPresent", "langCoverage", "modelCoverage", "blockstateCoverage",
                "soundCoverage", "animationManifestIsHonest", "advancementsValid"}) {
            Method m = SelfTest.class.getDeclaredMethod(rule);
            m.setAccessible(true);
            // Each rule is static, so invoke gets a null receiver.
            m.invoke(null);
        }
        Field checks = SelfTest.class.getDeclaredField("checks");
        Field fails = SelfTest.class.getDeclaredField("FAILS");
        checks.setAccessible(true);
        fails.setAccessible(true);
        // More than 300 checks guards against rules that pass by checking nothing, such as rules
        // run over empty registries.
        assertTrue(checks.getInt(null) > 300);
        // An empty failure list prints as "[]", so comparing the text also shows any failures in
        // the assertion message.
        assertEquals("[]", ((List<?>) fails.get(null)).toString());
    }
}
