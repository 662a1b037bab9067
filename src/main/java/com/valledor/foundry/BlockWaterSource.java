/*
 * Defines a block that always carries a TileWaterSource. On a click it passes the player and hand
 * to FluidUtil.interactWithFluidHandler with the tile's handler, which moves fluid between the
 * held container and the tile.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidUtil;

/** Water source: holds fluid internally, moved in and out by right-clicking with a fluid container. */
public class BlockWaterSource extends Block {

    public BlockWaterSource() {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", "water_source"); func_149663_c("mechatronics.water_source");
        func_149711_c(2.5F); func_149752_b(8.0F); setHarvestLevel("pickaxe", 0);
        func_149672_a(SoundType.field_185852_e);
        func_149647_a(Registry.TAB_MACHINES);
    }

    @Override public boolean hasTileEntity(IBlockState state) { return true; }
    @Nullable @Override public TileEntity createTileEntity(World world, IBlockState state) { return new TileWaterSource(); }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                 EnumHand hand, EnumFacing side, float hx, float hy, float hz) {
        TileEntity te = world.func_175625_s(pos);
        // Returns false when the tile at pos is missing or of another type, so the click is not
        // treated as handled.
        if (!(te instanceof TileWaterSource)) return false;
        // When world.field_72995_K is true the click counts as handled but no fluid moves; the
        // transfer only happens on the other side.
        if (world.field_72995_K) return true;
        FluidUtil.interactWithFluidHandler(player, hand, ((TileWaterSource) te).handler());
        return true;
    }
}
