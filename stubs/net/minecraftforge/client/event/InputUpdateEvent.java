// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovementInput;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired after the client player's movement input is read from the keys, so listeners can change it. */
public class InputUpdateEvent extends Event {
    private final EntityPlayer player;
    private final MovementInput movementInput;

    public InputUpdateEvent(EntityPlayer player, MovementInput movementInput) {
        this.player = player;
        this.movementInput = movementInput;
    }

    public EntityPlayer getEntityPlayer() { return player; }

    public MovementInput getMovementInput() { return movementInput; }
}
