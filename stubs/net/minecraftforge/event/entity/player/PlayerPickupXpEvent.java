// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;

/** Cancelable: a player picking up an experience orb, which may be changed first. */
public class PlayerPickupXpEvent extends PlayerEvent {
    private final EntityXPOrb orb;

    public PlayerPickupXpEvent(EntityPlayer player, EntityXPOrb orb) { super(player); this.orb = orb; }

    public EntityXPOrb getOrb() { return orb; }
}
