// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Rotation;

/** A block standing along an axis (meta 0 y, 4 x, 8 z). */
public class BlockRotatedPillar extends Block {
    public static final PropertyEnum<EnumFacing.Axis> field_176298_M = PropertyEnum.func_177709_a("axis", EnumFacing.Axis.class);

    /**
     * No placement override here, unlike the game's pillar, whose placed state takes the axis of
     * the clicked face.
     */
    protected BlockRotatedPillar(Material material) { super(material); }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176298_M); }

    @Override public IBlockState func_176203_a(int meta) {
        int a = meta & 12;
        return func_176223_P().func_177226_a(field_176298_M, a == 4 ? EnumFacing.Axis.X : a == 8 ? EnumFacing.Axis.Z : EnumFacing.Axis.Y);
    }

    @Override public int func_176201_c(IBlockState state) {
        EnumFacing.Axis a = state.func_177229_b(field_176298_M);
        return a == EnumFacing.Axis.X ? 4 : a == EnumFacing.Axis.Z ? 8 : 0;
    }

    @Override public IBlockState func_185499_a(IBlockState state, Rotation rot) {
        if (rot != Rotation.CLOCKWISE_90 && rot != Rotation.COUNTERCLOCKWISE_90) return state;
        EnumFacing.Axis a = state.func_177229_b(field_176298_M);
        return a == EnumFacing.Axis.X ? state.func_177226_a(field_176298_M, EnumFacing.Axis.Z)
                : a == EnumFacing.Axis.Z ? state.func_177226_a(field_176298_M, EnumFacing.Axis.X) : state;
    }
}
