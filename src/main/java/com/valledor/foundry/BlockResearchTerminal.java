/*
 * Defines a horizontally facing block that has no tile entity. Interaction splits by side: where
 * field_72995_K is true, the proxy opens the research tree; otherwise the current research state
 * is sent to the player, but only if that player is an EntityPlayerMP. Facing is chosen from the
 * placer and stored as a number, and rotation and mirroring transform that same FACING value.
 */
package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Research Terminal. Right-clicking it opens the research tree; breaking it keeps
 * all your data -- this block holds no state at all.
 */
public class BlockResearchTerminal extends Block {

	/**
	 * Shares the horizontal direction property, so FACING only accepts horizontal values.
	 */
	public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

	public BlockResearchTerminal() {
		super(Material.field_151573_f);
		setRegistryName("mechatronics", "research_terminal");
		func_149663_c("mechatronics.research_terminal");
		func_149711_c(3.5F);
		func_149752_b(12.0F);
		setHarvestLevel("pickaxe", 1);
		// The default state faces NORTH until placement picks a direction.
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
	}

	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, FACING);
	}

	@Override
	public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing,
			float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
		// The facing comes from the placer alone; the clicked face and hit position are ignored.
		return func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		EnumFacing facing = EnumFacing.func_82600_a(meta);
		// FACING rejects vertical directions, so a stored number that decodes to a Y-axis facing
		// becomes NORTH.
		if (facing.func_176740_k() == EnumFacing.Axis.Y) facing = EnumFacing.NORTH;
		return func_176223_P().func_177226_a(FACING, facing);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		// Must stay the inverse of func_176203_a, so that each horizontal facing survives being
		// stored and read back.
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

	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
			EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		// The tree is opened here without waiting for the state sent from the other side.
		if (world.field_72995_K) {
			Foundry.proxy.openResearchTree();
		} else if (player instanceof EntityPlayerMP) {
			// Send the player the current research state.
			FoundryNetwork.sendState((EntityPlayerMP) player);
		}
		// Returns true on both sides, so the click is consumed even for a player that is not an
		// EntityPlayerMP.
		return true;
	}
}
