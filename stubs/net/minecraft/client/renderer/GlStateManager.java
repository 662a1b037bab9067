// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * GL state is kept only as far as 2D screen drawing needs it: the matrix (its x/y part, for the
 * canvas), the current colour and whether 2D texturing is on. Every other call is accepted.
 */
public class GlStateManager {
    private static AffineTransform matrix = new AffineTransform();
    private static final Deque<AffineTransform> STACK = new ArrayDeque<AffineTransform>();
    private static float red = 1f, green = 1f, blue = 1f, alpha = 1f;
    private static boolean texture2d = true;

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA, ZERO }

    /** Not in Minecraft: the canvas starts each frame from the identity matrix and a white colour. */
    public static void resetForCanvas() {
        matrix = new AffineTransform();
        STACK.clear();
        red = green = blue = alpha = 1f;
        texture2d = true;
    }

    /** Not in Minecraft: the x/y part of the current matrix, for the canvas. */
    public static AffineTransform transform2d() { return new AffineTransform(matrix); }

    /** Not in Minecraft: the current colour as ARGB. */
    public static int colorArgb() {
        return c(alpha) << 24 | c(red) << 16 | c(green) << 8 | c(blue);
    }

    private static int c(float f) { return Math.max(0, Math.min(255, Math.round(f * 255f))); }

    /** Not in Minecraft: whether 2D texturing is on. */
    public static boolean texture2dEnabled() { return texture2d; }

    public static void func_179094_E() { STACK.push(new AffineTransform(matrix)); }

    public static void func_179121_F() { if (!STACK.isEmpty()) matrix = STACK.pop(); }

    public static void func_179109_b(float x, float y, float z) { matrix.translate(x, y); }

    public static void func_179137_b(double x, double y, double z) { matrix.translate(x, y); }

    public static void func_179152_a(float x, float y, float z) { matrix.scale(x, y); }

    public static void func_179139_a(double x, double y, double z) { matrix.scale(x, y); }

    /** Only a turn about the z axis shows on the flat canvas. */
    public static void func_179114_b(float angle, float x, float y, float z) {
        if (x == 0 && y == 0 && z != 0) matrix.rotate(Math.toRadians(z > 0 ? angle : -angle));
    }

    public static void func_179131_c(float r, float g, float b, float a) { red = r; green = g; blue = b; alpha = a; }

    public static void func_179090_x() { texture2d = false; }

    public static void func_179098_w() { texture2d = true; }

    public static void func_179147_l() {}

    public static void func_179084_k() {}

    public static void func_179112_b(int src, int dst) {}

    public static void func_187401_a(SourceFactor src, DestFactor dst) {}

    public static void func_187428_a(SourceFactor src, DestFactor dst, SourceFactor srcAlpha, DestFactor dstAlpha) {}

    public static void func_179141_d() {}

    public static void func_179118_c() {}

    public static void func_179145_e() {}

    public static void func_179140_f() {}

    public static void func_179089_o() {}

    public static void func_179129_p() {}

    public static void func_179126_j() {}

    public static void func_179097_i() {}

    public static void func_179132_a(boolean flag) {}

    public static void func_179091_B() {}

    public static void func_179101_C() {}

    public static void func_187410_q(int cap) {}

    public static void func_187429_p(int cap) {}

    public static void func_187420_d(int size, int type, int stride, int offset) {}

    public static void func_187406_e(int size, int type, int stride, int offset) {}
}
