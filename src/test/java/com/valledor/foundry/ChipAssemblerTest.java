/*
 * Verifies that the chip assembler works through its port blocks. The cells of pattern0 are placed
 * around a north-facing controller, one port receives energy and the parts of the first circuit
 * recipe, and the other port, set to output, must push the finished chip into a chest above it.
 * The assembler's own OUTPUT slot must then be empty.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class ChipAssemblerTest {

    /** Pattern "SCS/SSS/SPS" over "SSS/SPS/SSS": the 'P' ports sit at (0,0,2) and (0,1,1) from the controller. */
    @Test
    public void portBlocksFeedAFormedAssemblerAndPushOutItsChip() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos ctrl = new BlockPos(8, 140, 200);
        world.func_180501_a(ctrl, Registry.CHIP_ASSEMBLER.func_176223_P().func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        // Cell offsets are relative to the controller and added to its position directly.
        for (Map.Entry<BlockPos, Block> e : TileChipAssembler.pattern0().cells().entrySet())
            world.func_180501_a(ctrl.func_177971_a(e.getKey()), e.getValue().func_176223_P(), 3);
        TileChipAssembler a = (TileChipAssembler) world.func_175625_s(ctrl);
        a.recheck();
        assertTrue(a.isFormed());

        TileECUPort in = (TileECUPort) world.func_175625_s(ctrl.func_177982_a(0, 0, 2));
        TileECUPort out = (TileECUPort) world.func_175625_s(ctrl.func_177982_a(0, 1, 1));
        // Only the upper port is switched to output, on its UP face, where the chest goes next.
        out.setPort(EnumFacing.UP, TileMachine.PORT_OUTPUT);
        world.func_180501_a(ctrl.func_177982_a(0, 2, 1), Blocks.field_150486_ae.func_176223_P(), 3);
        CircuitRecipes.Recipe r = CircuitRecipes.ALL.get(0);
        // Twenty thousand energy units go in through the lower port's SOUTH face before the parts.
        in.getCapability(CapabilityEnergy.ENERGY, EnumFacing.SOUTH).receiveEnergy(20_000, false);
        IItemHandler parts = in.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.SOUTH);
        // Slot 0 takes the board and slots 1 to 6 the layout, with null layout entries skipped.
        parts.insertItem(0, new ItemStack(r.board), false);
        for (int i = 0; i < 6; i++) if (r.layout[i] != null) parts.insertItem(i + 1, new ItemStack(r.layout[i]), false);

        // The ten ticks beyond r.ticks leave room for the chip to be pushed out after crafting
        // ends.
        for (int t = 0; t < r.ticks + 10; t++) a.func_73660_a();
        ItemStack chip = ((TileEntityChest) world.func_175625_s(ctrl.func_177982_a(0, 2, 1))).func_70301_a(0);
        assertEquals(r.output.func_77973_b(), chip.func_77973_b());
        assertTrue(a.inventory.getStackInSlot(TileChipAssembler.OUTPUT).func_190926_b());
    }
}
