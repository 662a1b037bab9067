// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A channel delivered in-process. Each message is written with toBytes (after its discriminator
 * byte), read back into a fresh instance with fromBytes, and handed to the handlers registered
 * for the receiving side. The only client is the local one: FMLCommonHandler's client connection,
 * set by the launcher. With no client (a dedicated server), messages to a client are encoded and
 * dropped, as nobody is connected to receive them.
 */
public class SimpleNetworkWrapper {
    private static final class Registration {
        final IMessageHandler<IMessage, IMessage> handler;
        final Class<? extends IMessage> type;
        final int discriminator;
        final Side side;

        Registration(IMessageHandler<IMessage, IMessage> handler, Class<? extends IMessage> type, int discriminator, Side side) {
            this.handler = handler;
            this.type = type;
            this.discriminator = discriminator;
            this.side = side;
        }
    }

    private final String name;
    private final List<Registration> registrations = new ArrayList<Registration>();

    public SimpleNetworkWrapper(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerClass, Class<REQ> messageType, int discriminator, Side side) {
        if (discriminator < 0 || discriminator > 255) throw new IllegalArgumentException("discriminator " + discriminator + " out of 0..255");
        for (Registration r : registrations) {
            if (r.side == side && r.discriminator == discriminator && r.type != messageType) {
                throw new IllegalArgumentException("discriminator " + discriminator + " already used on " + name + " for " + r.type);
            }
        }
        IMessageHandler<REQ, REPLY> handler;
        try {
            java.lang.reflect.Constructor<? extends IMessageHandler<REQ, REPLY>> c = handlerClass.getDeclaredConstructor();
            c.setAccessible(true);
            handler = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create message handler " + handlerClass.getName(), e);
        }
        registrations.add(new Registration((IMessageHandler<IMessage, IMessage>) (IMessageHandler<?, ?>) handler, messageType, discriminator, side));
    }

    /** Server to the client of this player. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf wire = encode(message, Side.CLIENT);
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        // A player other than the local client's has no connection in this stub, so the encoded
        // message is dropped; Forge sends it to that player's own connection.
        if (local == null || local.field_147369_b != player) return;
        IMessage reply = deliver(wire, Side.CLIENT, null);
        if (reply != null) sendToServer(reply);
    }

    /** Client to the server. */
    public void sendToServer(IMessage message) {
        ByteBuf wire = encode(message, Side.SERVER);
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        if (local == null) return;
        IMessage reply = deliver(wire, Side.SERVER, local);
        if (reply != null) sendTo(reply, local.field_147369_b);
    }

    private Registration find(Side side, Class<?> type, int discriminator) {
        for (Registration r : registrations) {
            if (r.side == side && (type != null ? r.type == type : r.discriminator == discriminator)) return r;
        }
        return null;
    }

    private ByteBuf encode(IMessage message, Side to) {
        Registration r = find(to, message.getClass(), -1);
        if (r == null) throw new IllegalArgumentException(message.getClass().getName() + " is not registered for " + to + " on " + name);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(r.discriminator);
        message.toBytes(buf);
        return buf;
    }

    private IMessage deliver(ByteBuf wire, Side side, NetHandlerPlayServer handler) {
        Registration r = find(side, null, wire.readUnsignedByte());
        IMessage msg;
        try {
            java.lang.reflect.Constructor<? extends IMessage> c = r.type.getDeclaredConstructor();
            c.setAccessible(true);
            msg = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create message " + r.type.getName(), e);
        }
        msg.fromBytes(wire);
        // The handler runs at once on the sending thread, before the send call returns; in Forge
        // it runs later, on the network thread of the receiving side.
        return r.handler.onMessage(msg, new MessageContext(handler, side));
    }
}
