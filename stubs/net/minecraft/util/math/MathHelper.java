// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.math;

public class MathHelper {
    public static int func_76128_c(double v) { return (int) Math.floor(v); }
    public static double func_181159_b(double y, double x) { return Math.atan2(y, x); }
    public static float func_76131_a(float v, float min, float max) { return v < min ? min : (v > max ? max : v); }

    /** Wraps an angle in degrees into -180 (exclusive) to 180. */
    public static float func_76142_g(float deg) {
        float a = deg % 360.0F;
        if (a >= 180.0F) a -= 360.0F;
        if (a < -180.0F) a += 360.0F;
        return a;
    }
}
