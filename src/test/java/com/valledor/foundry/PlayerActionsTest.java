/*
 * Drives player actions through Play.rightClick or a direct item-use call against the shared
 * server from Started, and checks the result in blocks, tile entities, the held stack or the
 * player's CyberData. Block tests use separate coordinates so they never build over each other in
 * the one world. Most tests reuse Launcher.player, so a test that sets a flag on it clears it
 * again, and each test that needs a held item puts its own stack in hand first. The last test
 * makes its own player to check that CyberData keeps no strong hold on a player object.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.junit.Test;

import com.mojang.authlib.GameProfile;

import host.Launcher;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.relauncher.Side;

/** The player's own actions, played as its input: sneaking, placing a held block, using an item, a screen it may no longer use. */
public class PlayerActionsTest {

    @Test
    public void sneakClickBuildsTheReferenceMultiblockFromTheInventory() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(60, 150, 60);
        world.func_180501_a(at, Registry.MULTIBLOCK_CONTROLLER.func_176223_P(), 3);
        // After forming, the hand must be empty, so the reference multiblock has to consume
        // exactly these 25 panels.
        Launcher.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Registry.decor("steel_panel"), 25));
        // The flag is set only around the click and cleared right after, because Launcher.player
        // is shared with the other tests.
        Launcher.player.func_70095_a(true);
        Play.rightClick(Launcher.player, at, EnumFacing.UP);
        Launcher.player.func_70095_a(false);
        assertTrue(((TileMultiblockController) world.func_175625_s(at)).isFormed());
        assertTrue(Launcher.player.func_184614_ca().func_190926_b());
    }

    @Test
    public void powercellPlacedBackFromItsItemKeepsItsCharge() throws Exception {
        World world = Started.world(Side.SERVER);
        // A block is placed below `at` so the item has a top face to be used on: the click targets
        // the ground, and the cell lands at `at`.
        BlockPos ground = new BlockPos(70, 150, 70), at = ground.func_177984_a();
        world.func_180501_a(ground, Blocks.field_150348_b.func_176223_P(), 3);
        world.func_180501_a(at, Registry.POWERCELL.func_176223_P(), 3);
        // 5000 goes in through the energy capability, is packed into the item by withCharge, and
        // must read back unchanged from the newly placed tile.
        world.func_175625_s(at).getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(5000, false);
        ItemStack item = BlockPowercell.withCharge(world.func_175625_s(at));
        // The original cell is removed first, otherwise `at` would still be occupied and the
        // placement would have nowhere to go.
        world.func_175698_g(at);
        Launcher.player.func_184611_a(EnumHand.MAIN_HAND, item);
        assertTrue(Play.rightClick(Launcher.player, ground, EnumFacing.UP));
        assertEquals(5000, ((TilePowercell) world.func_175625_s(at)).energy());
        // The same stack object passed to the hand is expected to be empty afterwards, which shows
        // that placement drew the item from it.
        assertTrue(item.func_190926_b());
    }

    @Test
    public void tankPlacedBackFromItsItemKeepsItsFluid() throws Exception {
        World world = Started.world(Side.SERVER);
        // X 74 rather than 70 keeps this tank clear of the powercell test's blocks in the shared
        // world.
        BlockPos ground = new BlockPos(74, 150, 70), at = ground.func_177984_a();
        world.func_180501_a(ground, Blocks.field_150348_b.func_176223_P(), 3);
        world.func_180501_a(at, Registry.FLUID_TANK.func_176223_P(), 3);
        ((TileTank) world.func_175625_s(at)).own().fill(new FluidStack(FluidRegistry.WATER, 5000), true);
        ItemStack item = BlockTank.withContents(world.func_175625_s(at));
        world.func_175698_g(at);
        Launcher.player.func_184611_a(EnumHand.MAIN_HAND, item);
        assertTrue(Play.rightClick(Launcher.player, ground, EnumFacing.UP));
        TileTank placed = (TileTank) world.func_175625_s(at);
        assertEquals(5000, placed.amount());
        assertEquals(FluidRegistry.WATER, placed.fluid().getFluid());
    }

    @Test
    public void neuroblockerEndsAnEpisodeWhenItsUseTimeRunsOut() throws Exception {
        MinecraftServer server = Started.server(Side.SERVER);
        EntityPlayerMP p = Launcher.player;
        // An episode is started first so that the item has one to end.
        CyberEvents.startPsycho(p, CyberData.get(p));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Registry.NEUROBLOCKER, 16));
        Registry.NEUROBLOCKER.func_77659_a(p.field_70170_p, p, EnumHand.MAIN_HAND);
        // After eleven server ticks the episode must still be running, and after the twelfth it
        // must be over, which pins its end to exactly the twelfth tick after the use call.
        for (int i = 0; i < 11; i++) server.tick();
        assertTrue(CyberData.get(p).psycho());
        server.tick();
        assertFalse(CyberData.get(p).psycho());
        // 16 in hand become 15, so one item is gone once the episode ends.
        assertEquals(15, p.func_184614_ca().func_190916_E());
    }

    @Test
    public void cyberStationClosesOnAPlayerTurnedPsychotic() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(80, 150, 80);
        world.func_180501_a(at, Registry.CYBER_STATION.func_176223_P(), 3);
        // The click is expected to open the station's container on the server player.
        Play.rightClick(Launcher.player, at, EnumFacing.UP);
        assertTrue(Launcher.player.field_71070_bA instanceof ContainerCyberStation);
        CyberEvents.startPsycho(Launcher.player, CyberData.get(Launcher.player));
        // A single server tick after the episode starts must be enough for the open container to
        // be dropped.
        Started.server(Side.SERVER).tick();
        assertNull(Launcher.player.field_71070_bA);
    }

    @Test
    public void aReplacedPlayerObjectIsLetGoWithItsCyberData() throws Exception {
        WorldServer world = (WorldServer) Started.world(Side.SERVER);
        // A fresh player with a random UUID, not Launcher.player, so that nothing else in the run
        // holds a reference to it.
        EntityPlayerMP old = new EntityPlayerMP(world, new GameProfile(UUID.randomUUID(), "Respawned"));
        // CyberData.get touches this player, so any strong reference that CyberData keeps would
        // keep the object alive below.
        CyberData.get(old);
        WeakReference<EntityPlayerMP> ref = new WeakReference<>(old);
        // Clearing the local variable leaves the weak reference as the only path this test holds
        // to the object.
        old = null;
        // Up to 20 rounds, 10 ms apart, because System.gc is only a request and one call may not
        // collect the object.
        for (int i = 0; i < 20 && ref.get() != null; i++) { System.gc(); Thread.sleep(10); }
        assertNull(ref.get());
    }
}
