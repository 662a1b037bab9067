/*
 * Sets up one Forge message channel with five message types and their handlers. Two message types
 * go to the server: a state request and an unlock attempt. Three go to the client: the research
 * sync, the cybernetic state and an AI voice line. Both server handlers end in sendState, so an
 * unlock attempt is always answered with a fresh Sync, whether or not tryUnlock granted the node.
 * Each handler wraps its work in a Runnable, passes it to func_152344_a and returns null, so
 * nothing is sent back as a reply through the channel itself.
 */
package com.valledor.foundry;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client/server sync. Research state is sent whole: the points and every
 * unlocked node id in one packet.
 */
public final class FoundryNetwork
{
    /**
     * Both sides open the channel under this name, and messages only pair up when client and
     * server register the same types under it.
     */
    public static final SimpleNetworkWrapper CH =
            NetworkRegistry.INSTANCE.newSimpleChannel("mechatronics");

    public static void init()
    {
        // The numbers 0 to 4 are the wire ids, so the client and server builds must agree on each
        // pairing, and init has to run before any message is sent.
        CH.registerMessage(RequestHandler.class, Request.class, 0, Side.SERVER);
        CH.registerMessage(UnlockHandler.class, Unlock.class, 1, Side.SERVER);
        CH.registerMessage(SyncHandler.class, Sync.class, 2, Side.CLIENT);
        CH.registerMessage(CyberStateHandler.class, CyberState.class, 3, Side.CLIENT);
        CH.registerMessage(CyberVoiceHandler.class, CyberVoice.class, 4, Side.CLIENT);
    }

    /** Client -> server: send me my state. */
    public static class Request implements IMessage
    {
        /**
         * Request has no payload, because its arrival alone is the request for a Sync.
         */
        public void fromBytes(ByteBuf buf) {}
        public void toBytes(ByteBuf buf) {}
    }

    public static class RequestHandler implements IMessageHandler<Request, IMessage>
    {
        @Override
        public IMessage onMessage(final Request msg, MessageContext ctx)
        {
            // The player comes from the connection the packet arrived on, not from the message, so
            // a client can only ask for its own state.
            final net.minecraft.entity.player.EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(new Runnable()
            {
                public void run() { sendState(player); }
            });
            return null;
        }
    }

    /** Client -> server: try to unlock this node. */
    public static class Unlock implements IMessage
    {
        /**
         * Starts empty so an Unlock made by the no-argument constructor, which the channel needs
         * before fromBytes fills it, still has a string to write.
         */
        String nodeId = "";

        public Unlock() {}
        public Unlock(String nodeId) { this.nodeId = nodeId; }

        public void fromBytes(ByteBuf buf) { nodeId = ByteBufUtils.readUTF8String(buf); }
        public void toBytes(ByteBuf buf) { ByteBufUtils.writeUTF8String(buf, nodeId); }
    }

    public static class UnlockHandler implements IMessageHandler<Unlock, IMessage>
    {
        @Override
        public IMessage onMessage(final Unlock msg, MessageContext ctx)
        {
            final net.minecraft.entity.player.EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(new Runnable()
            {
                public void run()
                {
                    // tryUnlock decides whether the node is granted, and sendState runs afterwards
                    // either way, so a refused unlock still sends the client its current state.
                    ResearchData.get(player.field_70170_p).tryUnlock(player, msg.nodeId);
                    sendState(player);
                }
            });
            return null;
        }
    }

    /**
     * Reads this player's points and unlocked ids from the world's ResearchData and sends them to
     * that player alone; it runs after every Request and every Unlock.
     */
    public static void sendState(EntityPlayerMP player)
    {
        ResearchData data = ResearchData.get(player.field_70170_p);
        CH.sendTo(new Sync(data.getPoints(player), data.unlocked(player)), player);
    }

    /** Server -> client: your current research. */
    public static class Sync implements IMessage
    {
        /**
         * On the wire this is an 8-byte point count, a 4-byte id count and then that many UTF-8
         * strings, and fromBytes reads them in exactly the order toBytes writes them.
         */
        long rp;
        Set<String> unlocked = new HashSet<String>();

        public Sync() {}
        public Sync(long rp, Set<String> unlocked) { this.rp = rp; this.unlocked = unlocked; }

        public void fromBytes(ByteBuf buf)
        {
            rp = buf.readLong();
            // Example: 40 points with ids {a, b} encode as long 40, int 2 and then the two
            // strings, while an id count of 0 decodes to an empty set.
            int n = buf.readInt();
            unlocked = new HashSet<String>();
            for (int i = 0; i < n; i++) unlocked.add(ByteBufUtils.readUTF8String(buf));
        }

        public void toBytes(ByteBuf buf)
        {
            buf.writeLong(rp);
            buf.writeInt(unlocked.size());
            for (String id : unlocked) ByteBufUtils.writeUTF8String(buf, id);
        }
    }

    public static class SyncHandler implements IMessageHandler<Sync, IMessage>
    {
        @Override
        public IMessage onMessage(final Sync msg, MessageContext ctx)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                public void run() { ClientResearch.set(msg.rp, msg.unlocked); }
            });
            return null;
        }
    }

    /** Server -> client: your cybernetic state. */
    public static class CyberState implements IMessage
    {
        /**
         * Three ints are followed by a byte array with a length prefix; the length is written as
         * one byte and read back unsigned, so the two ends only agree while counts holds 0 to 255
         * entries.
         */
        int psycho, target, humanity;
        byte[] counts = new byte[0];

        public CyberState() {}
        public CyberState(int psycho, int target, int humanity, byte[] counts)
        {
            this.psycho = psycho;
            this.target = target;
            this.humanity = humanity;
            this.counts = counts;
        }

        public void fromBytes(ByteBuf buf)
        {
            psycho = buf.readInt();
            target = buf.readInt();
            humanity = buf.readInt();
            counts = new byte[buf.readUnsignedByte()];
            buf.readBytes(counts);
        }

        public void toBytes(ByteBuf buf)
        {
            buf.writeInt(psycho);
            buf.writeInt(target);
            buf.writeInt(humanity);
            buf.writeByte(counts.length);
            buf.writeBytes(counts);
        }
    }

    public static class CyberStateHandler implements IMessageHandler<CyberState, IMessage>
    {
        @Override
        public IMessage onMessage(final CyberState msg, MessageContext ctx)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                public void run() { CyberClient.set(msg.psycho, msg.target, msg.humanity, msg.counts); }
            });
            return null;
        }
    }

    /** Server -> client: a line the AI says. */
    public static class CyberVoice implements IMessage
    {
        /**
         * Starts empty for the same reason as Unlock.nodeId: the channel builds the message before
         * fromBytes fills it.
         */
        String text = "";

        public CyberVoice() {}
        public CyberVoice(String text) { this.text = text; }

        public void fromBytes(ByteBuf buf) { text = ByteBufUtils.readUTF8String(buf); }
        public void toBytes(ByteBuf buf) { ByteBufUtils.writeUTF8String(buf, text); }
    }

    public static class CyberVoiceHandler implements IMessageHandler<CyberVoice, IMessage>
    {
        @Override
        public IMessage onMessage(final CyberVoice msg, MessageContext ctx)
        {
            Minecraft.func_71410_x().func_152344_a(new Runnable()
            {
                public void run() { CyberClient.voice(msg.text); }
            });
            return null;
        }
    }

    /**
     * Never instantiated, because every member here is static.
     */
    private FoundryNetwork() {}
}
