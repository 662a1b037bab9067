/*
 * A directional fan block that detects when nine like-facing fans fill a 3x3 square laid across
 * their facing, and records each fan's cell in PART. partAt tries the nine squares that could
 * contain a position, tests each with fullSquare using the across and down axes, and returns the
 * first match or SINGLE. refresh recomputes PART for every fan in a 5x5x5 cube and writes only
 * changed values. It runs on add, placement, break and neighbour change, while func_176221_a
 * derives the same value on read. Only FACING goes into metadata, and the ambient sound plays from
 * one block per square.
 */
package com.valledor.foundry;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BlockFan extends Block {
    public static final PropertyDirection FACING = PropertyDirection.func_177714_a("facing");
    /** 0..8 = cell within a full 3x3 fan square (index = dv*3+du, dv 0 = top row, du 0 = left column); 9 = not in a square. */
    public static final int SINGLE = 9;
    /**
     * The range runs 0 to SINGLE so that SINGLE is itself a valid value.
     */
    public static final PropertyInteger PART = PropertyInteger.func_177719_a("part", 0, SINGLE);

    @Override @SideOnly(Side.CLIENT)
    public void func_180655_c(IBlockState s, World w, BlockPos p, Random rand) {
        // Computed from the world rather than read from the state, so the sound follows the
        // current layout.
        int part = partAt(w, p, s.func_177229_b(FACING));
        // Loop from the single block / the centre so a square doesn't play nine copies.
        if (part == SINGLE || part == 4) Foundry.proxy.ambientLoop(w, p, "fan_loop", 0.1F, 10.0);
    }

    public BlockFan() {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", "fan");
        func_149663_c("mechatronics.fan");
        func_149647_a(Registry.TAB_DECOR);
        func_149711_c(3.0F);
        func_149752_b(8F);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(SoundType.field_185852_e);
        func_180632_j(field_176227_L.func_177621_b()
            .func_177226_a(FACING, EnumFacing.NORTH).func_177226_a(PART, SINGLE));
    }

    @Override protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, PART);
    }

    @Override public int func_176201_c(IBlockState state) {
        // Only the facing index is packed; PART is not stored here, and func_176221_a derives it
        // again from neighbours.
        return state.func_177229_b(FACING).func_176745_a();
    }

    @Override public IBlockState func_176203_a(int meta) {
        // Decodes only FACING, so PART starts at SINGLE from the default state.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_82600_a(meta));
    }

    @Override public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing face,
            float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // FACING depends on pos and placer alone; the clicked face and hit point are ignored.
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_190914_a(pos, placer));
    }

    // --- The two axes perpendicular to `facing`: u runs across the square, v runs down it. ---
    private static EnumFacing across(EnumFacing facing) {
        // For a vertical facing the square lies flat, with u east and v south; otherwise v points
        // down and u comes from func_176746_e of the facing.
        return facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.EAST : facing.func_176746_e();
    }
    private static EnumFacing down(EnumFacing facing) {
        return facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.SOUTH : EnumFacing.DOWN;
    }

    /**
     * A fan facing another way does not count, so adjacent squares with different facings never
     * merge.
     */
    private static boolean isFan(IBlockAccess w, BlockPos at, EnumFacing facing) {
        IBlockState st = w.func_180495_p(at);
        return st.func_177230_c() instanceof BlockFan && st.func_177229_b(FACING) == facing;
    }

    private static boolean fullSquare(IBlockAccess w, BlockPos anchor, EnumFacing facing) {
        EnumFacing u = across(facing), v = down(facing);
        // The anchor is the top-left cell: du steps along u, dv along v, and the first missing or
        // differently facing cell fails the square.
        for (int dv = 0; dv < 3; dv++)
            for (int du = 0; du < 3; du++)
                if (!isFan(w, anchor.func_177967_a(u, du).func_177967_a(v, dv), facing)) return false;
        return true;
    }

    /** The cell this block occupies in a fully-filled 3x3 square of like-facing fans
     * (relative to the square's top-left anchor), else {@link #SINGLE}. */
    public static int partAt(IBlockAccess w, BlockPos pos, EnumFacing facing) {
        EnumFacing u = across(facing), v = down(facing);
        // Each (du, dv) assumes this block sits at that cell and tests the square anchored du back
        // along u and dv back along v. Example: the middle of a square matches at du 1, dv 1,
        // giving 1*3+1 = 4. Counting down from 2 means that where squares overlap, the highest
        // index wins.
        for (int dv = 2; dv >= 0; dv--)        // dv 2 = sits in the square's bottom row
            for (int du = 2; du >= 0; du--)    // du 2 = sits in the square's right column
                if (fullSquare(w, pos.func_177967_a(u, -du).func_177967_a(v, -dv), facing))
                    return dv * 3 + du;
        return SINGLE;
    }

    /** Re-derive the part for every fan within the 5x5x5 a 3x3 footprint can reach. */
    private static void refresh(World w, BlockPos around) {
        // Nothing runs when world.field_72995_K is true. Any fan whose square can include the
        // changed block lies within two blocks of it on every axis, hence the cube from -2 to 2.
        if (w.field_72995_K) return;
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos at = around.func_177982_a(dx, dy, dz);
                    IBlockState st = w.func_180495_p(at);
                    if (!(st.func_177230_c() instanceof BlockFan)) continue;
                    EnumFacing f = st.func_177229_b(FACING);
                    int want = partAt(w, at, f);
                    // Writing only when PART differs keeps repeated refreshes for the same change
                    // from rewriting unchanged states.
                    if (st.func_177229_b(PART).intValue() != want)
                        w.func_180501_a(at, st.func_177226_a(PART, want), 2);
                }
    }

    @Override public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Uses the same derivation as refresh, so the read state matches the neighbours even
        // before a refresh stores it.
        return state.func_177226_a(PART, partAt(world, pos, state.func_177229_b(FACING)));
    }

    @Override public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        refresh(world, pos);
    }

    @Override public void func_180633_a(World world, BlockPos pos, IBlockState state,
            EntityLivingBase placer, ItemStack stack) {
        refresh(world, pos);
    }

    @Override public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        super.func_180663_b(world, pos, state);
        // Rescans the fans around the removed block so the squares it belonged to drop back to
        // SINGLE.
        refresh(world, pos);
    }

    @Override public void func_189540_a(IBlockState state, World world, BlockPos pos,
            Block block, BlockPos from) {
        // Any neighbour change, including another fan's PART write, triggers a rescan.
        refresh(world, pos);
    }
}
