// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors this facing: a half turn for facings across the mirror's plane. */
    public Rotation func_185800_a(EnumFacing f) {
        EnumFacing.Axis a = f.func_176740_k();
        if (this == LEFT_RIGHT && a == EnumFacing.Axis.Z) return Rotation.CLOCKWISE_180;
        if (this == FRONT_BACK && a == EnumFacing.Axis.X) return Rotation.CLOCKWISE_180;
        return Rotation.NONE;
    }

}
