package com.valledor.foundry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class PipeTest {

    /** chest, pipe pulling up, press (Input on top, Output below), pipe pulling up, bin. */
    @Test
    public void pressBetweenAnInputAndAnOutputPipePressesTheChestsIronIntoTheBin() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(80, 90, 80);
        world.func_180501_a(at.func_177981_b(2), Blocks.field_150486_ae.func_176223_P(), 3);
        world.func_180501_a(at.func_177984_a(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at, Registry.PLATE_PRESS.func_176223_P(), 3);
        world.func_180501_a(at.func_177977_b(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at.func_177979_c(2), Registry.BIN_BASIC.func_176223_P(), 3);
        ((TileEntityChest) world.func_175625_s(at.func_177981_b(2))).func_70299_a(0, new ItemStack(Items.field_151042_j));
        ((TilePipe) world.func_175625_s(at.func_177984_a())).setPort(EnumFacing.UP, 1);
        ((TilePipe) world.func_175625_s(at.func_177977_b())).setPort(EnumFacing.UP, 1);
        TilePlatePress press = (TilePlatePress) world.func_175625_s(at);
        press.energy.set(press.energy.getMaxEnergyStored());
        for (int t = 0; t < 200; t++)
            for (int dy = 1; dy >= -1; dy--) ((ITickable) world.func_175625_s(at.func_177981_b(dy))).func_73660_a();

        TileBin bin = (TileBin) world.func_175625_s(at.func_177979_c(2));
        assertEquals(Registry.IRON_PLATE, bin.type().func_77973_b());
        assertEquals(1, bin.count());
    }
}
