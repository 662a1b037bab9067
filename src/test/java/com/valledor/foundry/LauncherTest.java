/*
 * Checks startup. A config file written before the class runs must be read back and completed with
 * defaults, and every block and item in Registry must be the same object Forge's registries hold.
 * The crate tile and GUI handler must be registered, and the cyberpsycho console command must
 * answer for Player.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import net.minecraft.block.Block;
import net.minecraft.command.ICommandSender;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class LauncherTest {

    /**
     * Read back after startup to check that the edited option survived and the defaults were
     * added.
     */
    private static final File CFG = new File("target/test-run/config/mechatronics.cfg");

    /** A config file from an earlier start, with one option changed by hand. */
    @BeforeClass
    public static void editedConfig() throws Exception {
        CFG.getParentFile().mkdirs();
        // Only generateMeteors is written, set to false; generateOres is absent, so startup must
        // add it.
        Files.write(CFG.toPath(), "worldgen {\n    B:generateMeteors=false\n}\n".getBytes("UTF-8"));
    }

    @Test
    public void registryEventsPutEveryBlockAndItemInTheRegistries() throws Exception {
        Started.server(Side.SERVER);
        // Requiring over 100 blocks keeps an empty list from passing the loops below without
        // checking anything.
        assertTrue(Registry.BLOCKS.size() > 100);
        for (Block b : Registry.BLOCKS) assertSame(b, ForgeRegistries.BLOCKS.getValue(b.getRegistryName()));
        for (Item i : Registry.ITEMS) assertSame(i, ForgeRegistries.ITEMS.getValue(i.getRegistryName()));
    }

    @Test
    public void startLeavesTheServerReadyAndTheConsoleAnswers() throws Exception {
        MinecraftServer server = Started.server(Side.SERVER);
        // The crate tile is registered under the foundry namespace, while BlockCrate names its
        // blocks under mechatronics.
        assertSame(TileCrate.class, GameRegistry.getTileEntityClass(new ResourceLocation("foundry", "crate")));
        assertTrue(NetworkRegistry.INSTANCE.getGuiHandler(Foundry.instance) instanceof GuiHandler);
        // The edited option is read back (no meteor generator), and the file is completed with the defaults.
        assertEquals(1, GameRegistry.getSortedGeneratorList().size());
        assertTrue(GameRegistry.getSortedGeneratorList().get(0) instanceof OreGen);
        String cfg = new String(Files.readAllBytes(CFG.toPath()), "UTF-8");
        assertTrue(cfg.contains("B:generateMeteors=false") && cfg.contains("B:generateOres=true"));

        final List<String> said = new ArrayList<>();
        // A minimal sender that records each message it is sent, so the reply can be compared as
        // text.
        ICommandSender console = new ICommandSender() {
            public String func_70005_c_() { return "Server"; }
            public void func_145747_a(TextComponentString msg) { said.add(msg.toString()); }
        };
        assertTrue(server.runCommand(console, "/cyberpsycho status Player"));
        // A fresh player reports humanity 100 and no implants.
        assertEquals("[Player: humanity 100, implants 0]", said.toString());
    }
}
