/*
 * Runs on a client-side world. One test activates a placed electric boiler and checks that a
 * GuiBoiler is shown and that the boiler's status label is among the texts StandInCanvas recorded.
 * The other walks every registered block and requires a bound renderer for each multiblock
 * controller and each block whose registry path is listed in MachineArt.EMISSIVE, plus four named
 * tile classes.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import host.Launcher;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.relauncher.Side;

/** The client side: a machine screen opened over a placed tile, and the tile renderers ClientProxy binds. */
public class ClientSideTest {

    @Test
    public void rightClickedBoilerShowsItsScreenWithItsStatus() throws Exception {
        World world = Started.world(Side.CLIENT);
        BlockPos pos = new BlockPos(8, 90, 8);
        world.func_175656_a(pos, Registry.ELECTRIC_BOILER.func_176223_P());
        TileBoilerBase boiler = (TileBoilerBase) world.func_175625_s(pos);
        Registry.ELECTRIC_BOILER.func_180639_a(world, pos, world.func_180495_p(pos), Launcher.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiBoiler);
        List<String> drawn = StandInCanvas.texts();
        // The failure message prints every recorded text, so a mismatch shows what was drawn
        // instead.
        assertTrue(drawn + " lacks " + boiler.status.label, drawn.contains(boiler.status.label));
    }

    @Test
    public void preInitBindsARendererForEveryRenderedTile() throws Exception {
        World world = Started.world(Side.CLIENT);
        Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<?>> bound = ClientRegistry.bindings();
        // The emissive machines need a renderer for their overlay; multiblock controllers a multiblock one.
        for (Block b : Registry.BLOCKS) {
            boolean controller = b instanceof BlockMultiblockController;
            // Blocks that are neither controllers nor listed by path in MachineArt.EMISSIVE are
            // skipped.
            if (!controller && !Arrays.asList(MachineArt.EMISSIVE).contains(b.getRegistryName().func_110623_a())) continue;
            // A tile is created only to learn its class, which is the key of the bindings map.
            Class<?> tile = b.createTileEntity(world, b.func_176223_P()).getClass();
            assertNotNull(tile.getSimpleName() + " has no renderer", bound.get(tile));
            // Controllers must get a TESRMultiblock in particular; for other blocks any renderer
            // passes.
            assertTrue(tile.getSimpleName(), !controller || bound.get(tile) instanceof TESRMultiblock);
        }
        // These four classes are required whatever the loop's filter allowed.
        for (Class<?> c : Arrays.asList(TileDrill.class, TileSingularityAssembler.class, TileVeiniteAssembler.class, TileChipAssembler.class))
            assertNotNull(c.getSimpleName(), bound.get(c));
    }
}
