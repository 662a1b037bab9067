package com.valledor.foundry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

/**
 * The Server Cable -- a data conduit that links to servers, data reconstructors,
 * powercells, tanks, bins, machines and multiblock controllers.
 */
public class BlockServerCable extends BlockConduit {

	public BlockServerCable() {
		super("server_cable", 1.5F, 6.0F, 0);
	}

	@Override
	protected String kind() { return "data"; }

	@Override
	protected TileEntity newTile() { return new TileServerCable(); }

	@Override
	protected boolean linksTo(TileEntity te, EnumFacing face) {
		// Links go by tile type alone. The face is ignored, so a matching tile links on every
		// side.
		return te instanceof TileServer
				|| te instanceof TileDataReconstructor
				|| te instanceof TilePowercell
				|| te instanceof TileTank
				|| te instanceof TileBin
				|| te instanceof TileMachine
				|| te instanceof TileMultiblockController;
	}
}
