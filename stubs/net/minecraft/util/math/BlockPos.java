// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(double x, double y, double z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }
    public BlockPos(Entity e) { this(e.field_70165_t, e.field_70163_u, e.field_70161_v); }

    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }
    public BlockPos func_177971_a(Vec3i v) { return func_177982_a(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }
    public BlockPos func_177973_b(Vec3i v) { return func_177982_a(-v.func_177958_n(), -v.func_177956_o(), -v.func_177952_p()); }

    public BlockPos func_177984_a() { return func_177981_b(1); }
    public BlockPos func_177981_b(int n) { return func_177967_a(EnumFacing.UP, n); }
    public BlockPos func_177977_b() { return func_177979_c(1); }
    public BlockPos func_177979_c(int n) { return func_177967_a(EnumFacing.DOWN, n); }
    public BlockPos func_177978_c() { return func_177964_d(1); }
    public BlockPos func_177964_d(int n) { return func_177967_a(EnumFacing.NORTH, n); }
    public BlockPos func_177968_d() { return func_177970_e(1); }
    public BlockPos func_177970_e(int n) { return func_177967_a(EnumFacing.SOUTH, n); }
    public BlockPos func_177976_e() { return func_177985_f(1); }
    public BlockPos func_177985_f(int n) { return func_177967_a(EnumFacing.WEST, n); }
    public BlockPos func_177974_f() { return func_177965_g(1); }
    public BlockPos func_177965_g(int n) { return func_177967_a(EnumFacing.EAST, n); }
    public BlockPos func_177972_a(EnumFacing f) { return func_177967_a(f, 1); }
    public BlockPos func_177967_a(EnumFacing f, int n) {
        return n == 0 ? this : new BlockPos(func_177958_n() + f.func_82601_c() * n, func_177956_o() + f.func_96559_d() * n, func_177952_p() + f.func_82599_e() * n);
    }

    public BlockPos func_185334_h() { return this; }

    /** Packs x and z in 26 bits each and y in 12, the usual long form of a position. */
    public long func_177986_g() {
        return ((long) func_177958_n() & 0x3FFFFFFL) << 38 | ((long) func_177956_o() & 0xFFFL) << 26 | ((long) func_177952_p() & 0x3FFFFFFL);
    }
    public static BlockPos func_177969_a(long v) {
        int x = (int) (v << 0 >> 38), y = (int) (v << 26 >> 52), z = (int) (v << 38 >> 38);
        return new BlockPos(x, y, z);
    }

    /**
     * Inherits the add and offset methods unchanged, so a zero offset hands back this mutable
     * object itself; Minecraft's mutable position overrides them to return an immutable copy.
     */
    public static class MutableBlockPos extends BlockPos {
        protected int mx, my, mz;
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(0, 0, 0); mx = x; my = y; mz = z; }
        @Override public int func_177958_n() { return mx; }
        @Override public int func_177956_o() { return my; }
        @Override public int func_177952_p() { return mz; }
        public MutableBlockPos func_181079_c(int x, int y, int z) { mx = x; my = y; mz = z; return this; }
        @Override public BlockPos func_185334_h() { return new BlockPos(mx, my, mz); }
    }
}
