// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerInteractEvent extends PlayerEvent {
    private final EnumHand hand;
    private final BlockPos pos;

    public PlayerInteractEvent(EntityPlayer player, EnumHand hand, BlockPos pos) {
        super(player); this.hand = hand; this.pos = pos;
    }

    public BlockPos getPos() { return pos; }
    public World getWorld() { return getEntityPlayer().field_70170_p; }

    /** A right click on a block; useBlock says whether the block's activation runs. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private Event.Result useBlock = Event.Result.DEFAULT;

        public RightClickBlock(EntityPlayer player, EnumHand hand, BlockPos pos) { super(player, hand, pos); }

        public void setUseBlock(Event.Result r) { useBlock = r; }
        public Event.Result getUseBlock() { return useBlock; }
    }
}
