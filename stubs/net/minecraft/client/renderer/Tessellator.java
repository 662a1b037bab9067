// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.gui.StandInCanvas;

/**
 * Draws the collected vertices: while a screen is painted on the {@link StandInCanvas}, quads,
 * triangles and lines land on it by their x and y (textured from the bound texture when the format
 * and the GL state say so); otherwise nothing visible happens.
 */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder(0x200000);

    public static Tessellator func_178181_a() { return INSTANCE; }

    public BufferBuilder func_178180_c() { return buffer; }

    public void func_78381_a() {
        buffer.func_178977_d();
        if (StandInCanvas.active()) paint(buffer);
        buffer.reset();
    }

    private static void paint(BufferBuilder b) {
        List<double[]> v = b.vertices();
        int mode = b.mode();
        if (mode == 7) {                     // quads
            for (int i = 0; i + 3 < v.size(); i += 4) shape(b, v, new int[]{i, i + 1, i + 2, i + 3});
        } else if (mode == 4) {              // triangles
            for (int i = 0; i + 2 < v.size(); i += 3) shape(b, v, new int[]{i, i + 1, i + 2});
        } else if (mode == 5) {              // triangle strip
            for (int i = 0; i + 2 < v.size(); i++) shape(b, v, new int[]{i, i + 1, i + 2});
        } else if (mode == 6) {              // triangle fan
            for (int i = 1; i + 1 < v.size(); i++) shape(b, v, new int[]{0, i, i + 1});
        } else if (mode == 1) {              // lines
            for (int i = 0; i + 1 < v.size(); i += 2)
                StandInCanvas.line(v.get(i)[0], v.get(i)[1], v.get(i + 1)[0], v.get(i + 1)[1], colour(b, v.get(i)));
        } else if (mode == 3) {              // line strip
            for (int i = 0; i + 1 < v.size(); i++)
                StandInCanvas.line(v.get(i)[0], v.get(i)[1], v.get(i + 1)[0], v.get(i + 1)[1], colour(b, v.get(i)));
        }
    }

    /** The vertex colour when the format has one (it then overrides the GL colour), else the GL colour. */
    private static int colour(BufferBuilder b, double[] vertex) {
        if (b.format() == null || !b.format().hasColor()) return GlStateManager.colorArgb();
        return (int) (long) vertex[5];
    }

    private static void shape(BufferBuilder b, List<double[]> v, int[] idx) {
        int argb = colour(b, v.get(idx[0]));
        BufferedImage tex = StandInCanvas.bound();
        boolean textured = b.format() != null && b.format().hasTexture() && GlStateManager.texture2dEnabled();
        if (!textured) {
            double[] xs = new double[idx.length], ys = new double[idx.length];
            for (int i = 0; i < idx.length; i++) { xs[i] = v.get(idx[i])[0]; ys[i] = v.get(idx[i])[1]; }
            StandInCanvas.polygon(xs, ys, idx.length, argb);
            return;
        }
        if (tex == null) return;            // a missing texture draws nothing
        // A textured shape is drawn as the rectangle spanning its corners: the corner nearest the
        // top-left carries the first texture coordinate, the one nearest the bottom-right the last.
        double[] lo = v.get(idx[0]), hi = lo;
        for (int i : idx) {
            double[] p = v.get(i);
            if (p[0] + p[1] < lo[0] + lo[1]) lo = p;
            if (p[0] + p[1] > hi[0] + hi[1]) hi = p;
        }
        StandInCanvas.blit(tex, lo[0], lo[1], hi[0], hi[1], lo[3], lo[4], hi[3], hi[4], argb);
    }
}
