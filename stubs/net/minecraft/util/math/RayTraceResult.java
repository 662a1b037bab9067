// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    /**
     * Only BLOCK exists here; Minecraft also has MISS and ENTITY.
     */
    public enum Type { BLOCK }

    private BlockPos blockPos;
    public Type field_72313_a;
    public EnumFacing field_178784_b;
    public Vec3d field_72307_f;
    public int subHit = -1;

    public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hit, side, pos); }
    public RayTraceResult(Vec3d hit, EnumFacing side) { this(Type.BLOCK, hit, side, BlockPos.field_177992_a); }
    public RayTraceResult(Type type, Vec3d hit, EnumFacing side, BlockPos pos) {
        field_72313_a = type; field_72307_f = hit; field_178784_b = side; blockPos = pos;
    }

    public BlockPos func_178782_a() { return blockPos; }

    @Override public String toString() { return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b + ", pos=" + field_72307_f + "}"; }
}
