// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3i;

public enum EnumFacing implements IStringSerializable {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    /** All six, by index. */
    public static final EnumFacing[] field_82609_l = values();
    /** The four horizontals, by horizontal index: south, west, north, east. */
    public static final EnumFacing[] field_176754_o = {SOUTH, WEST, NORTH, EAST};

    private final int index, opposite, horizontalIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i vec;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, Axis axis, int x, int y, int z) {
        this.index = index; this.opposite = opposite; this.horizontalIndex = horizontalIndex;
        this.name = name; this.axis = axis; this.vec = new Vec3i(x, y, z);
    }

    public int func_176745_a() { return index; }
    public int func_176736_b() { return horizontalIndex; }
    public EnumFacing func_176734_d() { return field_82609_l[opposite]; }
    public Axis func_176740_k() { return axis; }
    public Vec3i func_176730_m() { return vec; }
    public int func_82601_c() { return vec.func_177958_n(); }
    public int func_96559_d() { return vec.func_177956_o(); }
    public int func_82599_e() { return vec.func_177952_p(); }
    public float func_185119_l() { return (horizontalIndex & 3) * 90; }
    @Override public String func_176610_l() { return name; }
    @Override public String toString() { return name; }

    /** Clockwise seen from above: north, east, south, west. */
    public EnumFacing func_176746_e() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    public EnumFacing func_176735_f() {
        switch (this) {
            case NORTH: return WEST;
            case WEST: return SOUTH;
            case SOUTH: return EAST;
            case EAST: return NORTH;
            default: throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
    }

    public static EnumFacing func_82600_a(int i) { return field_82609_l[Math.abs(i % 6)]; }
    public static EnumFacing func_176731_b(int i) { return field_176754_o[Math.abs(i % 4)]; }


    /** The face a block placed at pos by this placer shows: up or down when the placer is close above or below, else toward the placer. */
    public static EnumFacing func_190914_a(BlockPos pos, EntityLivingBase placer) {
        if (Math.abs(placer.field_70165_t - (pos.func_177958_n() + 0.5F)) < 2.0D && Math.abs(placer.field_70161_v - (pos.func_177952_p() + 0.5F)) < 2.0D) {
            double eye = placer.field_70163_u + placer.func_70047_e();
            if (eye - pos.func_177956_o() > 2.0D) return UP;
            if (pos.func_177956_o() - eye > 0.0D) return DOWN;
        }
        return placer.func_174811_aO().func_176734_d();
    }


    public enum Axis implements IStringSerializable, Predicate<EnumFacing> {
        X("x"), Y("y"), Z("z");

        private final String name;
        Axis(String name) { this.name = name; }

        @Override public String func_176610_l() { return name; }
        @Override public String toString() { return name; }
        @Override public boolean test(EnumFacing f) { return f != null && f.func_176740_k() == this; }
    }

    public enum Plane implements Predicate<EnumFacing>, Iterable<EnumFacing> {
        HORIZONTAL, VERTICAL;

        public EnumFacing[] func_179516_a() {
            return this == HORIZONTAL ? new EnumFacing[] {NORTH, EAST, SOUTH, WEST} : new EnumFacing[] {UP, DOWN};
        }
        @Override public boolean test(EnumFacing f) { return f != null && (f.func_176740_k() == Axis.Y) == (this == VERTICAL); }
        @Override public Iterator<EnumFacing> iterator() {
            List<EnumFacing> l = new ArrayList<EnumFacing>();
            for (EnumFacing f : func_179516_a()) l.add(f);
            return l.iterator();
        }
    }
}
