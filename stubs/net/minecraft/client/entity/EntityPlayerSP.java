// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** The client's own player. */
public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, GameProfile profile) {
        super(world, profile);
    }
}
