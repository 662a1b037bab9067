/*
 * Defines a machine block that gets its tile, GUI and common behaviour from BlockMachine, and
 * after placement stores the placing player's func_110124_au() value on its TileServer.
 */
package com.valledor.foundry;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Server -- a machine that remembers the player who placed it.
 */
public class BlockServer extends BlockMachine {

	public BlockServer() {
		// The supplier creates a fresh TileServer each time it is called.
		super("server", () -> new TileServer(), GuiHandler.SERVER);
	}

	@Override
	public void func_180633_a(World world, BlockPos pos, IBlockState state,
			EntityLivingBase placer, ItemStack stack) {
		super.func_180633_a(world, pos, state, placer, stack);
		TileEntity te = world.func_175625_s(pos);
		// The placer is recorded only for players and only when the tile at the position is a
		// TileServer; otherwise placement leaves it unset.
		if (te instanceof TileServer && placer instanceof EntityPlayer) {
			((TileServer) te).setPlacer(placer.func_110124_au());
		}
	}
}
