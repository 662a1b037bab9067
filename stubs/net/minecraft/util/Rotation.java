// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

public enum Rotation {
    NONE(0), CLOCKWISE_90(1), CLOCKWISE_180(2), COUNTERCLOCKWISE_90(3);

    private final int quarters;
    Rotation(int quarters) { this.quarters = quarters; }

    /** Turns a horizontal facing clockwise (seen from above) by this rotation; up and down stay. */
    public EnumFacing func_185831_a(EnumFacing f) {
        if (f.func_176740_k() == EnumFacing.Axis.Y) return f;
        for (int i = 0; i < quarters; i++) f = f.func_176746_e();
        return f;
    }
}
