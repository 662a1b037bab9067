// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final EntityPlayer player;

    public PlayerEvent(EntityPlayer player) { super(player); this.player = player; }

    public EntityPlayer getEntityPlayer() { return player; }

    /** Cancelable: the speed a player breaks a block at. */
    public static class BreakSpeed extends PlayerEvent {
        private float newSpeed;

        public BreakSpeed(EntityPlayer player, float speed) { super(player); newSpeed = speed; }

        public float getNewSpeed() { return newSpeed; }
        public void setNewSpeed(float s) { newSpeed = s; }
    }
}
