/*
 * Defines a decorative pillar block that stores a single axis property and has no tile entity or
 * behaviour of its own. Placement picks the axis from the clicked face, and the two overrides near
 * the end convert between that axis and a small integer so the axis survives as metadata.
 */
package com.valledor.foundry;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Building geometry: a plain pillar block laid along an axis.
 *
 * Not a machine - no tile entity, no power, no logic.
 */
public class BlockBeam extends BlockRotatedPillar {

	public BlockBeam(String id, Material material, float hardness) {
		super(material);
		setRegistryName("mechatronics", id);
		func_149663_c("mechatronics." + id);
		func_149711_c(hardness);
		func_149752_b(hardness * 3f);
		setHarvestLevel("pickaxe", 0);
		func_149647_a(Registry.TAB_DECOR);
		// Default state stands upright on Y, matching the fallback of the integer mappings below.
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176298_M, EnumFacing.Axis.Y));
	}

	/**
	 * Clicking the top of a block yields Y, clicking an east or west face yields X.
	 */
	@Override
	public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
		// Laid along the axis of the clicked face.
		return func_176223_P().func_177226_a(field_176298_M, facing.func_176740_k());
	}

	/** Axis is the only property. */
	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, field_176298_M);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		// Encodes X as 1, Z as 2 and Y as 0; must stay the inverse of the mapping below.
		switch (state.func_177229_b(field_176298_M)) {
			case X: return 1;
			case Z: return 2;
			default: return 0; // Y
		}
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		// Any meta other than 1 or 2, including out-of-range values, decodes to Y.
		EnumFacing.Axis axis = meta == 1 ? EnumFacing.Axis.X
				: meta == 2 ? EnumFacing.Axis.Z
				: EnumFacing.Axis.Y;
		return func_176223_P().func_177226_a(field_176298_M, axis);
	}

	@Override
	public int func_180651_a(IBlockState state) {
		// Always 0, so dropped or picked items never carry the axis.
		return 0;
	}

	@Override
	public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) {
		return new ItemStack(this);
	}
}
