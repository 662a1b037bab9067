// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

/** Where a message arrived: the receiving side and, on the server, the sender's connection. */
public class MessageContext {
    public final Side side;
    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler, Side side) {
        this.serverHandler = serverHandler;
        this.side = side;
    }

    public NetHandlerPlayServer getServerHandler() {
        if (side != Side.SERVER) throw new IllegalStateException("no server handler on the client side");
        return serverHandler;
    }
}
