/*
 * Runs two end-to-end checks in the one server world that Started keeps for the whole JVM: an item
 * carried through pipes and the plate press into a bin, and a facade pipe's drop when it is mined.
 * Each test builds at its own X coordinate (80 and 84), so their blocks never share a spot in that
 * world. The first test drives the tile entities by calling their tick method directly rather than
 * ticking the server. The second calls the block's removal and harvest steps in the game's order.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import host.Launcher;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class PipeTest {

    /** chest, pipe pulling up, press (Input on top, Output below), pipe pulling up, bin. */
    @Test
    public void pressBetweenAnInputAndAnOutputPipePressesTheChestsIronIntoTheBin() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(80, 90, 80);
        // The five placements fill one column from two above `at` to two below it, so each
        // neighbouring pair touches vertically and items can only pass along that column.
        world.func_180501_a(at.func_177981_b(2), Blocks.field_150486_ae.func_176223_P(), 3);
        world.func_180501_a(at.func_177984_a(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at, Registry.PLATE_PRESS.func_176223_P(), 3);
        world.func_180501_a(at.func_177977_b(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at.func_177979_c(2), Registry.BIN_BASIC.func_176223_P(), 3);
        ((TileEntityChest) world.func_175625_s(at.func_177981_b(2))).func_70299_a(0, new ItemStack(Items.field_151042_j));
        ((TilePipe) world.func_175625_s(at.func_177984_a())).setPort(EnumFacing.UP, 1);
        ((TilePipe) world.func_175625_s(at.func_177977_b())).setPort(EnumFacing.UP, 1);
        TilePlatePress press = (TilePlatePress) world.func_175625_s(at);
        // The press starts at its maximum stored energy because nothing placed here feeds it
        // power, so its work has to run on this charge alone.
        press.energy.set(press.energy.getMaxEnergyStored());
        // Each of 200 rounds ticks the upper pipe, the press and the lower pipe in that order (dy
        // 1, 0, -1). The chest and the bin are never ticked, so any movement has to come from
        // these three.
        for (int t = 0; t < 200; t++)
            for (int dy = 1; dy >= -1; dy--) ((ITickable) world.func_175625_s(at.func_177981_b(dy))).func_73660_a();

        TileBin bin = (TileBin) world.func_175625_s(at.func_177979_c(2));
        assertEquals(Registry.IRON_PLATE, bin.type().func_77973_b());
        // Exactly one plate is expected because the chest's slot 0 held a stack built with no
        // count, which makes a single item.
        assertEquals(1, bin.count());
    }

    /** A facade of a beam laid along X, mined as the game harvests: the block goes, then it drops. */
    @Test
    public void minedFacadeDropsItsDisguisesItem() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(84, 90, 80);
        Block beam = Registry.BEAM_BLOCKS.get(0);
        world.func_180501_a(at, Registry.FACADE_PIPE.func_176223_P(), 3);
        ((TileFacadePipe) world.func_175625_s(at)).setDisguise(beam.func_176223_P().func_177226_a(BlockRotatedPillar.field_176298_M, EnumFacing.Axis.X));
        // State and tile entity are read before removal because the harvest call needs both, and
        // after removal the tile entity would no longer be found at this position.
        IBlockState state = world.func_180495_p(at);
        TileEntity te = world.func_175625_s(at);
        if (state.func_177230_c().removedByPlayer(state, world, at, Launcher.player, true))
            state.func_177230_c().func_180657_a(world, Launcher.player, at, state, te, ItemStack.field_190927_a);

        // Drops are gathered from the block's box grown by 1 on every side, which catches an item
        // entity spawned at or near the block.
        List<EntityItem> drops = world.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(1));
        assertEquals(1, drops.size());
        assertEquals(Item.func_150898_a(beam), drops.get(0).func_92059_d().func_77973_b());
        // This last value is expected to be 0 even though the disguise carried the X axis, so the
        // axis must not carry over into the dropped stack.
        assertEquals(0, drops.get(0).func_92059_d().func_77960_j());
    }
}
