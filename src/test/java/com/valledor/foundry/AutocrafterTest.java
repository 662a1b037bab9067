/*
 * Exercises the autocrafter on a server world: stocking a grid, locking it, filling the energy
 * buffer and ticking CRAFT_TICKS times must leave the recipe's output in the OUT slot. One test
 * drives the tile directly, another goes through the container opened by a click and its lock
 * button. A third places a pipe between the crafter and a crate and checks that topping up stops
 * at the cell's keep amount.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Launcher;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public class AutocrafterTest {

    /** copper_wire.json: three copper ingots in a row make six wire. */
    @Test
    public void lockedTemplateOfAModRecipeIsCrafted() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(20, 90, 20);
        world.func_180501_a(at, Registry.AUTOCRAFTER.func_176223_P(), 3);
        TileAutocrafter crafter = (TileAutocrafter) world.func_175625_s(at);
        // Three copper ingot stacks of 2; one craft takes one from each, leaving the 1 in slot 0
        // that the last assertion checks.
        for (int i = 0; i < 3; i++) crafter.inventory.setStackInSlot(i, new ItemStack(Registry.ingot(Materials.COPPER), 2));
        // Locking comes after the grid is filled, the order both crafting tests follow.
        crafter.lock();
        // The buffer is filled to its maximum so energy cannot hold the craft back within
        // CRAFT_TICKS ticks.
        crafter.energy.set(crafter.energy.getMaxEnergyStored());
        for (int t = 0; t < TileAutocrafter.CRAFT_TICKS; t++) crafter.func_73660_a();

        ItemStack out = crafter.inventory.getStackInSlot(TileAutocrafter.OUT);
        Item wire = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mechatronics", "copper_wire"));
        assertEquals(wire, out.func_77973_b());
        // One craft of copper_wire.json gives six.
        assertEquals(6, out.func_190916_E());
        assertEquals(1, crafter.inventory.getStackInSlot(0).func_190916_E());
    }

    /** copper_nugget.json: the player shift-clicks an ingot into the unlocked grid, Set locks it, nine nuggets come out. */
    @Test
    public void playerLaysOutTheUnlockedGridAndSetLocksIt() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(24, 90, 20);
        world.func_180501_a(at, Registry.AUTOCRAFTER.func_176223_P(), 3);
        TileAutocrafter crafter = (TileAutocrafter) world.func_175625_s(at);
        // Activating as Launcher.player leaves the autocrafter's container open for that player,
        // read back on the next line.
        Registry.AUTOCRAFTER.func_180639_a(world, at, world.func_180495_p(at), Launcher.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        ContainerAutocrafter open = (ContainerAutocrafter) Launcher.player.field_71070_bA;
        Launcher.player.field_71071_by.func_70299_a(9, new ItemStack(Registry.ingot(Materials.COPPER), 2));
        open.func_82846_b(Launcher.player, 10); // player slot 9 sits after the 10 machine slots
        // The BTN_LOCK button id goes through the container to the tile; the assertion confirms
        // the tile's locked flag is set.
        open.func_75140_a(Launcher.player, ContainerAutocrafter.BTN_LOCK);
        assertTrue(crafter.locked);

        crafter.energy.set(crafter.energy.getMaxEnergyStored());
        for (int t = 0; t < TileAutocrafter.CRAFT_TICKS; t++) crafter.func_73660_a();
        ItemStack out = crafter.inventory.getStackInSlot(TileAutocrafter.OUT);
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mechatronics", "copper_nugget")), out.func_77973_b());
        // A single ingot in the grid yields nine nuggets, as copper_nugget.json gives.
        assertEquals(9, out.func_190916_E());
    }

    /** An item pipe moves 8 at a time: a keep-16 cell holding 1 stops at 16, not 17. */
    @Test
    public void pipeFillsAKeepCellOnlyToKeep() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(28, 90, 20);
        world.func_180501_a(at, Registry.AUTOCRAFTER.func_176223_P(), 3);
        // Autocrafter at the bottom, pipe directly above, iron crate two above, so the pipe sits
        // between the crate and the crafter.
        world.func_180501_a(at.func_177984_a(), Registry.ITEM_PIPE.func_176223_P(), 3);
        world.func_180501_a(at.func_177981_b(2), Registry.IRON_CRATE.func_176223_P(), 3);
        TileAutocrafter crafter = (TileAutocrafter) world.func_175625_s(at);
        Item wire = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mechatronics", "copper_wire"));
        // One wire in slot 0 before locking makes that slot the keep-16 cell, holding 1.
        crafter.inventory.setStackInSlot(0, new ItemStack(wire));
        crafter.lock();
        ((TileCrate) world.func_175625_s(at.func_177981_b(2))).inventory().setStackInSlot(0, new ItemStack(wire, 40));
        TileItemPipe pipe = (TileItemPipe) world.func_175625_s(at.func_177984_a());
        // The pipe's UP face, the one toward the crate, is given port value 1.
        pipe.setPort(EnumFacing.UP, 1);
        // Ten periods allow up to ten moves of 8: from 1 the first gives 9, a second full move
        // would give 17, so the pipe must move only 7 and then stop at 16.
        for (int t = 0; t < 10 * TileItemPipe.PERIOD; t++) pipe.func_73660_a();

        assertEquals(16, crafter.inventory.getStackInSlot(0).func_190916_E());
    }
}
