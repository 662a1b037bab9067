// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** Strings on the wire: a varint byte count, then the UTF-8 bytes. */
public class ByteBufUtils {
    /**
     * Forge refuses strings over Short.MAX_VALUE UTF-8 bytes; this stub writes any length.
     */
    public static void writeUTF8String(ByteBuf to, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(to, b.length);
        to.writeBytes(b);
    }

    public static String readUTF8String(ByteBuf from) {
        int n = readVarInt(from);
        byte[] b = new byte[n];
        from.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void writeVarInt(ByteBuf to, int v) {
        while ((v & ~0x7F) != 0) {
            to.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        to.writeByte(v);
    }

    private static int readVarInt(ByteBuf from) {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = from.readUnsignedByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("varint too long");
    }
}
