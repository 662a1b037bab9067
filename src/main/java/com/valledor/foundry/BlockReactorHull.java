/*
 * Defines a port block of a multiblock structure, backed by a TileECUPort. Interaction asks the
 * port for its controller and mode, then sends the player the mode's name, plus a "structure
 * incomplete" note when the controller is missing or not formed.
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
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * The Reactor Hull -- a port block of a multiblock structure.
 *
 * Right-clicking it reports the port's mode and whether the structure is complete.
 */
public class BlockReactorHull extends Block {

	public BlockReactorHull() {
		super(Material.field_151573_f);
		setRegistryName("mechatronics", "reactor_hull");
		func_149663_c("mechatronics.reactor_hull");
		func_149711_c(5.0F);
		func_149752_b(60.0F);
		setHarvestLevel("pickaxe", 2);
		func_149672_a(SoundType.field_185852_e);
	}

	@Override
	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	@Override
	@Nullable
	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileECUPort();
	}

	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state,
			EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		TileEntity te = world.func_175625_s(pos);
		// Returns false when the tile is not an ECU port, so the click is left unconsumed.
		if (!(te instanceof TileECUPort)) return false;
		// Only the side where field_72995_K is false looks up the controller and sends a message;
		// both sides return true.
		if (!world.field_72995_K) {
			TileECUPort port = (TileECUPort) te;
			TileMultiblockController controller = port.controller();
			// A missing controller counts the same as an unformed structure.
			boolean formed = controller != null && controller.isFormed();
			player.func_146105_b(
					new TextComponentString("\u00A77Hull port: \u00A7f" + port.portName(port.mode())
							+ (formed ? "" : " \u00A78(structure incomplete)")),
					true);
		}
		return true;
	}
}
