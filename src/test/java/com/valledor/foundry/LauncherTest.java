package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void registryEventsPutEveryBlockAndItemInTheRegistries() throws Exception {
        Started.server(Side.SERVER);
        assertTrue(Registry.BLOCKS.size() > 100);
        for (Block b : Registry.BLOCKS) assertSame(b, ForgeRegistries.BLOCKS.getValue(b.getRegistryName()));
        for (Item i : Registry.ITEMS) assertSame(i, ForgeRegistries.ITEMS.getValue(i.getRegistryName()));
    }

    @Test
    public void startLeavesTheServerReadyAndTheConsoleAnswers() throws Exception {
        MinecraftServer server = Started.server(Side.SERVER);
        assertSame(TileCrate.class, GameRegistry.getTileEntityClass(new ResourceLocation("foundry", "crate")));
        assertTrue(NetworkRegistry.INSTANCE.getGuiHandler(Foundry.instance) instanceof GuiHandler);
        assertTrue(GameRegistry.getSortedGeneratorList().get(0) instanceof OreGen);
        File cfg = new File("target/test-run/config/mechatronics.cfg");
        assertTrue(cfg.isFile());
        assertTrue(new String(java.nio.file.Files.readAllBytes(cfg.toPath()), "UTF-8").contains("B:generateOres=true"));

        final List<String> said = new ArrayList<>();
        ICommandSender console = new ICommandSender() {
            public String func_70005_c_() { return "Server"; }
            public void func_145747_a(TextComponentString msg) { said.add(msg.toString()); }
        };
        assertTrue(server.runCommand(console, "/cyberpsycho status Player"));
        assertEquals("[Player: humanity 100, implants 0]", said.toString());
    }
}
