/*
 * Defines the facing variant of the powercell, which reuses all of BlockPowercell's storage,
 * connectivity and drop logic through its protected constructor and adds only a horizontal FACING
 * state. Its tile is a TilePowercellScreen, which is how withCharge tells the two items apart.
 * Facing is set from the placer, stored as a number, and rotated or mirrored from that same
 * property.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Powercell With Screen -- a {@link BlockPowercell} with a facing. Only the look
 * differs, so the storage and connectivity of the cell come from the block it extends.
 */
public class BlockPowercellScreen extends BlockPowercell {

        /**
         * Shares the horizontal direction property, so FACING only accepts horizontal values.
         */
        public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

        public BlockPowercellScreen() {
                super("powercell_screen");
                // The default state faces NORTH until placement chooses a direction.
                func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
        }

        @Override
        @Nullable
        public TileEntity createTileEntity(World world, IBlockState state) { return new TilePowercellScreen(); }

        @Override
        protected BlockStateContainer func_180661_e() {
                return new BlockStateContainer(this, FACING);
        }

        @Override
        public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing,
                        float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
                // The facing is derived from the placer only; the clicked face and hit position
                // are ignored.
                return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
        }

        @Override
        public IBlockState func_176203_a(int meta) {
                EnumFacing facing = EnumFacing.func_82600_a(meta);
                // A vertical direction would be rejected by FACING, so any stored number that
                // decodes to a Y-axis facing falls back to NORTH.
                if (facing.func_176740_k() == EnumFacing.Axis.Y) facing = EnumFacing.NORTH;
                return func_176223_P().func_177226_a(FACING, facing);
        }

        @Override
        public int func_176201_c(IBlockState state) {
                // This encoding must match the decoding in func_176203_a, so that a stored number
                // reads back as the same facing.
                return state.func_177229_b(FACING).func_176745_a();
        }

        @Override
        public IBlockState func_185499_a(IBlockState state, Rotation rot) {
                return state.func_177226_a(FACING, rot.func_185831_a(state.func_177229_b(FACING)));
        }

        @Override
        public IBlockState func_185471_a(IBlockState state, Mirror mirror) {
                return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
        }
}
