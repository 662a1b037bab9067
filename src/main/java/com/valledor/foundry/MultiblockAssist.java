package com.valledor.foundry;

import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Lets a sneaking player's right-click on a multiblock controller or a bin still
 * use the block, so sneak-use reaches the controller and the bin's sweep.
 */
@Mod.EventBusSubscriber(modid = "mechatronics")
public final class MultiblockAssist {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        // Only sneaking players are handled; other clicks keep default handling.
        if (e.getEntityPlayer() == null || !e.getEntityPlayer().func_70093_af()) return;
        TileEntity te = e.getWorld().func_175625_s(e.getPos());
        if (!(te instanceof TileMultiblockController) && !(te instanceof TileBin)) return;
        // ALLOW makes the block's activation run even though the player sneaks.
        e.setUseBlock(Event.Result.ALLOW);
    }

    private MultiblockAssist() {}
}
