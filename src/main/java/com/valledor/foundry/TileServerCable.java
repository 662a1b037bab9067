package com.valledor.foundry;

import net.minecraft.tileentity.TileEntity;

/**
 * A server cable segment. Holds no state of its own.
 */
public class TileServerCable extends TileEntity {
}
