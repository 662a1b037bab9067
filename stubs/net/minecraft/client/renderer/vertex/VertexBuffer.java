// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.vertex;

import java.nio.ByteBuffer;

/** Keeps the uploaded vertex bytes; drawing them is 3D work, which the stand-in does not do. */
public class VertexBuffer {
    private ByteBuffer data;

    public VertexBuffer(VertexFormat format) {}

    public void func_181722_a(ByteBuffer buffer) {
        data = ByteBuffer.allocate(buffer.remaining());
        data.put(buffer.duplicate());
        data.flip();
    }

    public void func_177359_a() {}

    public void func_177358_a(int mode) {}

    public void func_177361_b() {}
}
