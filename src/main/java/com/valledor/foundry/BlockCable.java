package com.valledor.foundry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.energy.CapabilityEnergy;

/**
 * The RF cable: a conduit that moves energy.
 */
public class BlockCable extends BlockConduit {

	public BlockCable() {
		super("rf_cable", 0.6f, 2.0f, 0);
	}

	@Override protected String kind() { return "energy"; }
	@Override protected TileEntity newTile() { return new TileCable(); }

	@Override
	protected boolean linksTo(TileEntity other, EnumFacing from) {
		// Anything exposing energy on that side.
		return other.hasCapability(CapabilityEnergy.ENERGY, from);
	}
}
