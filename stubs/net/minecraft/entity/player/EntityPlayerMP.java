// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.WorldServer;

/** A player on the server; field_71135_a is its connection (null when none). */
public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(WorldServer world, GameProfile profile) { super(world, profile); }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }
}
