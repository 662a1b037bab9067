/*
 * Runs each test against the client-side world from Started, with mc as the client instance, and
 * advances both sides by calling server.tick() and mc.func_71407_l() in turn. placed() sets one
 * block, and click() activates whatever block sits at a position, choosing the client player or
 * Launcher.player by the world's field_72995_K flag. Tests cover screens opened by clicks, values
 * that reach those screens after a server tick, looping sounds that start and stop with a block,
 * the research resync, the ore scanner's cache and a chunk count that must not grow.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import host.Launcher;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.relauncher.Side;

/** The client as its own side: its world and tiles, its tick, and screens that talk to the server's container. */
public class ClientWorldTest {
    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Returns the world it placed into, so callers can read the tile back.
     */
    private static World placed(BlockPos at, Block b) throws Exception {
        World world = Started.world(Side.CLIENT);
        world.func_175656_a(at, b.func_176223_P());
        return world;
    }

    private static void click(World world, BlockPos at) {
        // The block is read back from the world, so one helper serves every machine.
        world.func_180495_p(at).func_177230_c().func_180639_a(world, at, world.func_180495_p(at),
                world.field_72995_K ? Minecraft.func_71410_x().field_71439_g : Launcher.player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
    }

    @Test
    public void terminalClickedOnTheClientOpensTheResearchTree() throws Exception {
        placed(new BlockPos(200, 90, 200), Registry.RESEARCH_TERMINAL);
        // The screen is cleared first, so the check below can pass only because of this click.
        mc.func_147108_a(null);
        // The click goes to mc.field_71441_e, not to the world the block was placed in.
        click(mc.field_71441_e, new BlockPos(200, 90, 200));
        assertTrue(mc.field_71462_r instanceof GuiResearchTree);
    }

    @Test
    public void burningGeneratorsClientTileLoopsItsSoundOnceUntilTheBlockGoes() throws Exception {
        MinecraftServer server = Started.server(Side.CLIENT);
        BlockPos at = new BlockPos(220, 90, 200);
        World world = placed(at, Registry.COAL_GENERATOR);
        ((TileMachine) world.func_175625_s(at)).inventory.setStackInSlot(TileCoalGenerator.FUEL, new ItemStack(Items.field_151044_h));
        // Sounds already playing are counted first, so the check measures only the one this
        // generator adds.
        int before = mc.func_147118_V().playing().size();
        // Five paired ticks let the coal start burning and the client tile learn of it.
        for (int i = 0; i < 5; i++) {
            server.tick();
            mc.func_71407_l();
        }
        TileMachine client = (TileMachine) mc.field_71441_e.func_175625_s(at);
        assertTrue(client.soundPlaying);
        // Exactly one more sound after five ticks: the loop starts once, not once per tick.
        assertEquals(before + 1, mc.func_147118_V().playing().size());
        world.func_175698_g(at);
        // After removal, one client tick must stop the sound and bring the count back to before.
        mc.func_71407_l();
        assertFalse(client.soundPlaying);
        assertEquals(before, mc.func_147118_V().playing().size());
    }

    @Test
    public void industrialSmelterSortButtonTurnsSortingOn() throws Exception {
        BlockPos at = new BlockPos(240, 90, 200);
        World world = placed(at, Registry.INDUSTRIAL_SMELTER);
        click(world, at);
        ((GuiIndustrial) mc.field_71462_r).extraClick(150, 46, 0);
        assertTrue(((TileIndustrialSmelter) world.func_175625_s(at)).autoSort);
        // Both the placing world's tile and the client world's tile must show autoSort, so the
        // flag crossed sides.
        assertTrue(((TileIndustrialSmelter) mc.field_71441_e.func_175625_s(at)).autoSort);
    }

    @Test
    public void alloySmelterEnergyAboveAShortReachesItsScreen() throws Exception {
        BlockPos at = new BlockPos(250, 90, 220);
        World world = placed(at, Registry.ALLOY_SMELTER);
        Launcher.player.func_70107_b(250.5, 90, 222.5);
        click(world, at);
        ((TileMachine) world.func_175625_s(at)).energy.set(40000);
        Started.server(Side.CLIENT).tick();
        assertEquals(40000, ((ContainerMachine) ((GuiMachine) mc.field_71462_r).field_147002_h).tile.energy.getEnergyStored());
    }

    @Test
    public void crateNextPageMovesTheServerContainerAndShowsPageTwo() throws Exception {
        BlockPos at = new BlockPos(260, 90, 200);
        World world = placed(at, Registry.STEEL_CRATE);
        ((TileCrate) world.func_175625_s(at)).inventory().insertItem(54, new ItemStack(Items.field_151045_i, 7), false);
        Launcher.player.func_70107_b(260.5, 90, 202.5);
        click(world, at);
        GuiCrate gui = (GuiCrate) mc.field_71462_r;
        // The click lands at offset 146,6 inside a 176 by 222 screen centred in the window, the
        // spot the test uses as the next-page control.
        gui.func_73864_a((gui.field_146294_l - 176) / 2 + 146, (gui.field_146295_m - 222) / 2 + 6, 0);
        Started.server(Side.CLIENT).tick();
        // Page index 1 is the second page; slot 0 of the client container must now show the stack
        // stored in slot 54.
        assertEquals(1, ((ContainerCrate) Launcher.player.field_71070_bA).page());
        assertEquals(Items.field_151045_i, gui.field_147002_h.field_75151_b.get(0).func_75211_c().func_77973_b());
    }

    @Test
    public void cyberStationShowsTheServersImplants() throws Exception {
        BlockPos at = new BlockPos(280, 90, 200);
        World world = placed(at, Registry.CYBER_STATION);
        CyberData d = CyberData.get(Launcher.player);
        d.implants.setStackInSlot(Cyberware.Limb.BRAIN.first(), new ItemStack(Registry.CYBERWARE.get(Cyberware.SANDEVISTAN.ordinal())));
        d.implants.setStackInSlot(Cyberware.Limb.BRAIN.first() + 1, new ItemStack(Registry.CYBERWARE.get(Cyberware.NEURAL_LINK.ordinal())));
        // Two brain implants and one skin implant are installed; the screen opened by the click
        // must draw the text 60%.
        d.implants.setStackInSlot(Cyberware.Limb.SKIN.first(), new ItemStack(Registry.CYBERWARE.get(Cyberware.VEINITE_PLATING.ordinal())));
        click(world, at);
        assertTrue(StandInCanvas.texts().contains("60%"));
    }

    @Test
    public void researchTreeResyncsEveryTenTicks() throws Exception {
        World world = Started.world(Side.CLIENT);
        // The research tree screen is opened directly, without a terminal.
        mc.func_147108_a(new GuiResearchTree());
        ResearchData data = ResearchData.get(world);
        data.addPoints(Launcher.player.func_110124_au(), 500);
        // Ten client ticks span one resync, after which ClientResearch.rp must equal the stored
        // points.
        for (int i = 0; i < 10; i++) mc.func_71407_l();
        assertEquals(data.getPoints(Launcher.player), ClientResearch.rp);
    }

    @Test
    public void fanNearThePlayerLoopsItsSoundUntilItGoes() throws Exception {
        BlockPos at = new BlockPos(300, 90, 200);
        World world = placed(at, Registry.FAN);
        mc.field_71439_g.func_70107_b(300.5, 90, 202.5);
        int before = mc.func_147118_V().playing().size();
        // Ticks until a new sound appears, giving up after 200 so the assertion fails rather than
        // looping forever.
        for (int i = 0; i < 200 && mc.func_147118_V().playing().size() == before; i++) mc.func_71407_l();
        assertEquals(before + 1, mc.func_147118_V().playing().size());
        world.func_175698_g(at);
        mc.func_71407_l();
        assertEquals(before, mc.func_147118_V().playing().size());
    }

    @Test
    public void activeOreScannerFindsAPlacedOreInTheClientsChunks() throws Exception {
        Block copper = Registry.ore(Materials.COPPER);
        placed(new BlockPos(320, 90, 202), copper);
        mc.field_71439_g.func_70107_b(320.5, 90, 200.5);
        ItemStack scanner = new ItemStack(Registry.ORE_SCANNER);
        // The scanner targets copper and is switched on, held for one client tick, then taken away
        // again.
        ItemOreScanner.toggle(scanner, copper);
        ItemOreScanner.setActive(scanner, true);
        mc.field_71439_g.func_184611_a(EnumHand.MAIN_HAND, scanner);
        mc.func_71407_l();
        mc.field_71439_g.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // OreXray's private CACHE is read by reflection; its values are lists of hits, summed
        // across all keys.
        Field cache = OreXray.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        int hits = 0;
        for (List<?> h : ((Map<Long, List<?>>) cache.get(null)).values()) hits += h.size();
        assertTrue(hits > 0);
    }

    @Test
    public void aBlockSetInANewChunkLoadsNoMoreChunksOnLaterTicks() throws Exception {
        MinecraftServer server = Started.server(Side.CLIENT);
        World world = placed(new BlockPos(700, 80, -700), Blocks.field_150348_b);
        Field loaded = ChunkProviderServer.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        // The live map of the provider's loaded chunks, so its size after the loop reflects any
        // new loads.
        Map<?, ?> chunks = (Map<?, ?>) loaded.get(world.func_72863_F());
        // Counted after the far-off block's chunk is already loaded, so only later loads change
        // it.
        int before = chunks.size();
        for (int i = 0; i < 40; i++) {
            server.tick();
            mc.func_71407_l();
        }
        assertEquals(before, chunks.size());
    }
}
