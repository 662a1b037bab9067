// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
    public final double field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_72340_a = Math.min(x1, x2); field_72338_b = Math.min(y1, y2); field_72339_c = Math.min(z1, z2);
        field_72336_d = Math.max(x1, x2); field_72337_e = Math.max(y1, y2); field_72334_f = Math.max(z1, z2);
    }
    public AxisAlignedBB(BlockPos p) {
        this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p(), p.func_177958_n() + 1, p.func_177956_o() + 1, p.func_177952_p() + 1);
    }
    public AxisAlignedBB(BlockPos a, BlockPos b) {
        this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(), b.func_177958_n(), b.func_177956_o(), b.func_177952_p());
    }

    /** Grows both ends of each axis by the given amounts. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }
    public AxisAlignedBB func_186662_g(double d) { return func_72314_b(d, d, d); }
    /** Stretches toward the sign of each amount. */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double x1 = field_72340_a, y1 = field_72338_b, z1 = field_72339_c, x2 = field_72336_d, y2 = field_72337_e, z2 = field_72334_f;
        if (x < 0) x1 += x; else x2 += x;
        if (y < 0) y1 += y; else y2 += y;
        if (z < 0) z1 += z; else z2 += z;
        return new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
    }
    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }
    public AxisAlignedBB func_186670_a(BlockPos p) { return func_72317_d(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }
    public AxisAlignedBB func_111270_a(AxisAlignedBB o) {
        return new AxisAlignedBB(Math.min(field_72340_a, o.field_72340_a), Math.min(field_72338_b, o.field_72338_b), Math.min(field_72339_c, o.field_72339_c),
                Math.max(field_72336_d, o.field_72336_d), Math.max(field_72337_e, o.field_72337_e), Math.max(field_72334_f, o.field_72334_f));
    }
    public boolean func_72326_a(AxisAlignedBB o) {
        return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a && field_72338_b < o.field_72337_e && field_72337_e > o.field_72338_b
                && field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
    }
    /** Where the segment from a to b first enters this box, with the face it crosses; null if it misses. */
    public RayTraceResult func_72327_a(Vec3d a, Vec3d b) {
        Vec3d best = null;
        EnumFacing side = null;
        Vec3d[] hits = {a.func_72429_b(b, field_72340_a), a.func_72429_b(b, field_72336_d), a.func_72435_c(b, field_72338_b),
                a.func_72435_c(b, field_72337_e), a.func_72434_d(b, field_72339_c), a.func_72434_d(b, field_72334_f)};
        EnumFacing[] faces = {EnumFacing.WEST, EnumFacing.EAST, EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH};
        for (int i = 0; i < 6; i++) {
            Vec3d h = hits[i];
            if (h == null) continue;
            boolean in = (i < 2 || (h.field_72450_a >= field_72340_a && h.field_72450_a <= field_72336_d))
                    && (i / 2 == 1 || (h.field_72448_b >= field_72338_b && h.field_72448_b <= field_72337_e))
                    && (i / 2 == 2 || (h.field_72449_c >= field_72339_c && h.field_72449_c <= field_72334_f));
            if (in && (best == null || a.func_72436_e(h) < a.func_72436_e(best))) { best = h; side = faces[i]; }
        }
        return best == null ? null : new RayTraceResult(best, side);
    }

    /**
     * Compares fields with == and has no identity check, so a box holding NaN never equals even
     * itself and 0.0 equals -0.0; Minecraft compares each field with Double.compare, which turns
     * both cases around.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof AxisAlignedBB)) return false;
        AxisAlignedBB b = (AxisAlignedBB) o;
        return b.field_72340_a == field_72340_a && b.field_72338_b == field_72338_b && b.field_72339_c == field_72339_c
                && b.field_72336_d == field_72336_d && b.field_72337_e == field_72337_e && b.field_72334_f == field_72334_f;
    }
    @Override public int hashCode() {
        return Double.valueOf(field_72340_a + 3 * field_72338_b + 7 * field_72339_c + 11 * field_72336_d + 13 * field_72337_e + 17 * field_72334_f).hashCode();
    }
    @Override public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
