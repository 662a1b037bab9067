// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.math;

public class Vec3d {
    public final double field_72450_a, field_72448_b, field_72449_c;

    public Vec3d(double x, double y, double z) { field_72450_a = x; field_72448_b = y; field_72449_c = z; }
    public Vec3d(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public Vec3d func_72441_c(double x, double y, double z) { return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z); }
    public Vec3d func_178787_e(Vec3d v) { return func_72441_c(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public Vec3d func_178788_d(Vec3d v) { return func_72441_c(-v.field_72450_a, -v.field_72448_b, -v.field_72449_c); }
    public double func_72436_e(Vec3d v) {
        double dx = v.field_72450_a - field_72450_a, dy = v.field_72448_b - field_72448_b, dz = v.field_72449_c - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The point on the segment to {@code end} where x equals {@code x}, or null if outside it. */
    public Vec3d func_72429_b(Vec3d end, double x) {
        double d = end.field_72450_a - field_72450_a;
        if (d * d < 1.0E-7) return null;
        double t = (x - field_72450_a) / d;
        return t < 0 || t > 1 ? null : lerp(end, t);
    }
    public Vec3d func_72435_c(Vec3d end, double y) {
        double d = end.field_72448_b - field_72448_b;
        if (d * d < 1.0E-7) return null;
        double t = (y - field_72448_b) / d;
        return t < 0 || t > 1 ? null : lerp(end, t);
    }
    public Vec3d func_72434_d(Vec3d end, double z) {
        double d = end.field_72449_c - field_72449_c;
        if (d * d < 1.0E-7) return null;
        double t = (z - field_72449_c) / d;
        return t < 0 || t > 1 ? null : lerp(end, t);
    }
    private Vec3d lerp(Vec3d end, double t) {
        return new Vec3d(field_72450_a + (end.field_72450_a - field_72450_a) * t, field_72448_b + (end.field_72448_b - field_72448_b) * t,
                field_72449_c + (end.field_72449_c - field_72449_c) * t);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof Vec3d)) return false;
        Vec3d v = (Vec3d) o;
        return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
                && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }
    @Override public int hashCode() {
        return Double.valueOf(field_72450_a).hashCode() * 961 + Double.valueOf(field_72448_b).hashCode() * 31 + Double.valueOf(field_72449_c).hashCode();
    }
    @Override public String toString() { return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")"; }
}
