/*
 * Checks the steel crate's paging. It must have two pages, and its next-page button must shift
 * container slots by 54 so that a write through a page-two slot lands in the tile's handler.
 * Removing the block must drop the stored stack as one item entity, and a page-two slot must yield
 * its items even while the same index on page one is empty.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import host.Launcher;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class CrateTest {

    @Test
    public void steelCrateOpensPagesStoresAndDropsItsItems() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(40, 90, 40);
        world.func_180501_a(at, Registry.STEEL_CRATE.func_176223_P(), 3);
        TileCrate crate = (TileCrate) world.func_175625_s(at);
        assertEquals(2, crate.pages());

        // Activation must report true for a placed crate and leave a ContainerCrate open for
        // Launcher.player.
        assertTrue(Registry.STEEL_CRATE.func_180639_a(world, at, world.func_180495_p(at), Launcher.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f));
        ContainerCrate open = (ContainerCrate) Launcher.player.field_71070_bA;
        open.func_75140_a(Launcher.player, ContainerCrate.BTN_NEXT);
        assertEquals(1, open.page());
        // Container slot 5 on page 1 maps to handler slot 54 + 5 = 59.
        open.field_75151_b.get(5).func_75215_d(new ItemStack(Items.field_151045_i, 7));
        assertEquals(7, crate.inventory().getStackInSlot(54 + 5).func_190916_E());

        world.func_175698_g(at);
        // Searches a box grown by 2 around the block; only the one stored stack may be there.
        List<EntityItem> drops = world.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(2));
        assertEquals(1, drops.size());
        assertEquals(Items.field_151045_i, drops.get(0).func_92059_d().func_77973_b());
    }

    /** A click takes from a slot only if the slot says it can be taken from. */
    @Test
    public void itemOnPageTwoIsTakenByAClickWhilePageOnesSlotIsEmpty() throws Exception {
        World world = Started.world(Side.SERVER);
        BlockPos at = new BlockPos(42, 90, 40);
        world.func_180501_a(at, Registry.STEEL_CRATE.func_176223_P(), 3);
        TileCrate crate = (TileCrate) world.func_175625_s(at);
        crate.inventory().insertItem(54 + 5, new ItemStack(Items.field_151045_i, 7), false);
        // Built directly rather than through a click, so no screen or player activation is
        // involved.
        ContainerCrate open = new ContainerCrate(Launcher.player.field_71071_by, crate);
        open.func_75140_a(Launcher.player, ContainerCrate.BTN_NEXT);
        Slot slot = open.field_75151_b.get(5);
        // func_82869_a must answer for page two's filled slot, not for page one's empty one,
        // before anything is taken.
        assertTrue(slot.func_82869_a(Launcher.player));
        assertEquals(7, slot.func_75209_a(64).func_190916_E());
    }
}
