// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** A player's connection on the server. */
public class NetHandlerPlayServer {
    public final MinecraftServer field_147367_d;
    public final NetworkManager field_147371_a;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
        field_147367_d = server; field_147371_a = manager; field_147369_b = player;
        player.field_71135_a = this;
    }
}
