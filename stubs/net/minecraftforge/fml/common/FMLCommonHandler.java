// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;

/** The running game as the launcher set it up: its server, and the local client's connection. */
public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private volatile MinecraftServer server;
    private volatile NetHandlerPlayServer clientConnection;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public MinecraftServer getMinecraftServerInstance() { return server; }

    /** Set by the launcher when it starts (or stops, with null) the server. */
    public void setMinecraftServerInstance(MinecraftServer server) { this.server = server; }

    /** The server end of the local client's connection (what the client's messages to the server arrive on). */
    public NetHandlerPlayServer getClientToServerConnection() { return clientConnection; }

    public void setClientToServerConnection(NetHandlerPlayServer handler) { this.clientConnection = handler; }
}
