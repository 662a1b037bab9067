/*
 * Defines a glass block for the reactor. It is drawn in the cutout-mipped layer, returns false
 * from two state predicates, and skips any face that borders another block of this same kind, so a
 * wall of this glass renders only its outer surface.
 */
package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Reactor Glass — clear containment glazing for the reactor.
 */
public class BlockReactorGlass extends Block {

	/**
	 * Uses the glass material and sound, unlike the metal reactor blocks.
	 */
	public BlockReactorGlass() {
		super(Material.field_151592_s);
		setRegistryName("mechatronics", "reactor_glass");
		func_149663_c("mechatronics.reactor_glass");
		func_149711_c(2.0F);
		func_149752_b(30.0F);
		setHarvestLevel("pickaxe", 1);
		func_149672_a(SoundType.field_185853_f);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public BlockRenderLayer func_180664_k() {
		return BlockRenderLayer.CUTOUT_MIPPED;
	}

	@Override
	public boolean func_149662_c(IBlockState state) {
		return false;
	}

	@Override
	public boolean func_149686_d(IBlockState state) {
		return false;
	}

	/**
	 * A face is drawn only if the neighbour on that side is a different block and super would also
	 * draw it.
	 */
	@Override
	@SideOnly(Side.CLIENT)
	public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		// Faces between two adjacent glass blocks are not drawn.
		return world.func_180495_p(pos.func_177972_a(side)).func_177230_c() != this
				&& super.func_176225_a(state, world, pos, side);
	}
}
