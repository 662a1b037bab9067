// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Collects vertices (position, texture, colour) between begin and draw. */
public class BufferBuilder {
    private final List<double[]> vertices = new ArrayList<double[]>();
    // x, y, z, u, v, argb of the vertex being built
    private double[] cur = new double[6];
    private int mode;
    private VertexFormat format;
    private boolean drawing;
    private double offX, offY, offZ;

    public BufferBuilder(int bufferSize) {}

    public void func_181668_a(int glMode, VertexFormat format) {
        this.mode = glMode;
        this.format = format;
        this.drawing = true;
        vertices.clear();
        cur = fresh();
    }

    private static double[] fresh() { return new double[]{0, 0, 0, 0, 0, 0xFFFFFFFFL}; }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        cur[0] = x + offX;
        cur[1] = y + offY;
        cur[2] = z + offZ;
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) {
        cur[3] = u;
        cur[4] = v;
        return this;
    }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) {
        cur[5] = argb(Math.round(r * 255), Math.round(g * 255), Math.round(b * 255), Math.round(a * 255));
        return this;
    }

    public BufferBuilder func_181669_b(int r, int g, int b, int a) {
        cur[5] = argb(r, g, b, a);
        return this;
    }

    private static long argb(int r, int g, int b, int a) {
        return (long) clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    public void func_181675_d() {
        vertices.add(cur);
        cur = fresh();
    }

    /** Raw vertex data in the block format: per vertex x, y, z (float bits), colour (ABGR), u, v (float bits), lightmap. */
    public void func_178981_a(int[] data) {
        for (int i = 0; i + 6 < data.length; i += 7) {
            int abgr = data[i + 3];
            vertices.add(new double[]{Float.intBitsToFloat(data[i]) + offX, Float.intBitsToFloat(data[i + 1]) + offY,
                    Float.intBitsToFloat(data[i + 2]) + offZ, Float.intBitsToFloat(data[i + 4]), Float.intBitsToFloat(data[i + 5]),
                    argb(abgr & 0xFF, abgr >> 8 & 0xFF, abgr >> 16 & 0xFF, abgr >>> 24)});
        }
    }

    /** The index of the n-th vertex counted back from the end, for {@link #putColorRGBA}. */
    public int func_78909_a(int fromEnd) { return vertices.size() - fromEnd; }

    public void putColorRGBA(int index, int r, int g, int b, int a) {
        if (index >= 0 && index < vertices.size()) vertices.get(index)[5] = argb(r, g, b, a);
    }

    public void func_178969_c(double x, double y, double z) {
        offX = x;
        offY = y;
        offZ = z;
    }

    public void func_178977_d() { drawing = false; }

    /** The vertices as bytes: position floats, then texture floats and colour bytes (RGBA) if the format has them. */
    public ByteBuffer func_178966_f() {
        boolean tex = format != null && format.hasTexture(), col = format == null || format.hasColor();
        int stride = 12 + (tex ? 8 : 0) + (col ? 4 : 0);
        ByteBuffer out = ByteBuffer.allocate(stride * vertices.size()).order(ByteOrder.nativeOrder());
        for (double[] v : vertices) {
            out.putFloat((float) v[0]).putFloat((float) v[1]).putFloat((float) v[2]);
            if (tex) out.putFloat((float) v[3]).putFloat((float) v[4]);
            if (col) {
                long c = (long) v[5];
                out.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >> 24));
            }
        }
        out.flip();
        return out;
    }

    // ---- for the Tessellator ----

    int mode() { return mode; }

    VertexFormat format() { return format; }

    List<double[]> vertices() { return vertices; }

    void reset() {
        vertices.clear();
        drawing = false;
    }
}
