/*
 * Checks that the circuit table's result is only a preview. With the board and layout loaded and
 * the screen open, container slot 7 shows recipe 0's output. Yet an item pipe below the table,
 * ticked for three periods while the container keeps running func_75142_b, moves nothing into the
 * crate beneath it.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Launcher;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class CircuitTableTest {

    /** The open screen shows the basic circuit, but a pipe on the table's output face pulls nothing. */
    @Test
    public void pipeUnderAnOpenTablePullsNoPreview() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(30, 90, 20);
        world.func_180501_a(at, Registry.CIRCUIT_TABLE.func_176223_P(), 3);
        world.func_180501_a(at.func_177977_b(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at.func_177979_c(2), Registry.IRON_CRATE.func_176223_P(), 3);
        TileCircuitTable table = (TileCircuitTable) world.func_175625_s(at);
        CircuitRecipes.Recipe r = CircuitRecipes.ALL.get(0);
        table.inventory.setStackInSlot(0, new ItemStack(r.board));
        for (int i = 0; i < 6; i++) table.inventory.setStackInSlot(1 + i, new ItemStack(r.layout[i]));
        Registry.CIRCUIT_TABLE.func_180639_a(world, at, world.func_180495_p(at), Launcher.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        Container open = Launcher.player.field_71070_bA;
        // func_75142_b runs before the preview is read and again before every pipe tick, so the
        // preview is present while the pipe works.
        open.func_75142_b();
        assertEquals(r.output.func_77973_b(), open.field_75151_b.get(7).func_75211_c().func_77973_b());

        TileItemPipe pipe = (TileItemPipe) world.func_175625_s(at.func_177977_b());
        // The pipe's UP face, toward the table, is given port value 1.
        pipe.setPort(EnumFacing.UP, 1);
        for (int t = 0; t < 3 * TileItemPipe.PERIOD; t++) { open.func_75142_b(); pipe.func_73660_a(); }

        // An empty first crate slot means the pipe took nothing from the table.
        assertTrue(((TileCrate) world.func_175625_s(at.func_177979_c(2))).inventory().getStackInSlot(0).func_190926_b());
    }
}
