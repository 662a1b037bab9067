package com.valledor.foundry;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Plays the player's input, which the stand-in has none of, in the game's order. */
final class Play {

    private Play() {
    }

    /**
     * A main-hand right click on the block's side: the RightClickBlock event (cancelled: nothing more), the held
     * item's onItemUseFirst, the block's activation (a sneaking player only with both hands empty, as no item of the
     * mod bypasses sneaking, or when the event allows it), then, if the block did not take it, the item's use.
     * True if anything took the click.
     */
    static boolean rightClick(EntityPlayer player, BlockPos pos, EnumFacing side) {
        EnumHand hand = EnumHand.MAIN_HAND;
        PlayerInteractEvent.RightClickBlock e = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;
        ItemStack held = player.func_184586_b(hand);
        if (held.func_77973_b().onItemUseFirst(player, player.field_70170_p, pos, side, 0.5f, 0.5f, 0.5f, hand) != EnumActionResult.PASS) return true;
        IBlockState state = player.field_70170_p.func_180495_p(pos);
        boolean bypass = held.func_190926_b() && player.func_184592_cb().func_190926_b();
        if ((!player.func_70093_af() || bypass || e.getUseBlock() == Event.Result.ALLOW)
                && state.func_177230_c().func_180639_a(player.field_70170_p, pos, state, player, hand, side, 0.5f, 0.5f, 0.5f)) return true;
        return !held.func_190926_b()
                && held.func_77973_b().func_180614_a(player, player.field_70170_p, pos, hand, side, 0.5f, 0.5f, 0.5f) == EnumActionResult.SUCCESS;
    }
}
