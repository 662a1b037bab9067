// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.state;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface IBlockState {
    Block func_177230_c();
    Collection<IProperty<?>> func_177227_a();
    <T extends Comparable<T>> T func_177229_b(IProperty<T> property);
    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);
    Map<IProperty<?>, Comparable<?>> func_177228_b();

    default Material func_185904_a() { return func_177230_c().func_149688_a(this); }
    default boolean func_185914_p() { return func_177230_c().func_149662_c(this); }
    default boolean func_185917_h() { return func_177230_c().func_149686_d(this); }
    /**
     * This stub sends func_185913_b to the same block method as func_185917_h, whereas Minecraft's
     * state asks the block a separate question here.
     */
    default boolean func_185913_b() { return func_177230_c().func_149686_d(this); }
    default float func_185887_b(World world, BlockPos pos) { return func_177230_c().func_176195_g(this, world, pos); }
    default AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos) { return func_177230_c().func_180646_a(this, world, pos); }
    default AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos) { return func_177230_c().func_185496_a(this, world, pos); }
    default IBlockState func_185899_b(IBlockAccess world, BlockPos pos) { return func_177230_c().func_176221_a(this, world, pos); }
    default IBlockState func_185907_a(Rotation rot) { return func_177230_c().func_185499_a(this, rot); }
    default int func_185906_d() { return func_177230_c().func_149750_m(this); }
}
