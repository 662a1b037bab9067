/*
 * Moves fluid between neighbours on a period of PERIOD ticks, using TilePipe's scheduling and
 * destination list. pull simulates a drain of up to TRANSFER mB from the given side. It then walks
 * the destinations in order, skipping the source's own position and any destination without a
 * fluid handler on the face that approach gives at the same index.
 */
package com.valledor.foundry;

import java.util.List;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * A fluid conduit: every {@link #PERIOD} ticks it pulls up to
 * {@link #TRANSFER} mB from a source and hands it to the first destination
 * that accepts it.
 */
public class TileFluidPipe extends TilePipe {

	/** mB moved per transfer. */
	public static final int TRANSFER = 250;
	public static final int PERIOD = 2;

	@Override
	protected int period() {
		return PERIOD;
	}

	@Override
	protected boolean sameKind(TileEntity other) {
		return other instanceof TileFluidPipe;
	}

	private static IFluidHandler handler(TileEntity te, EnumFacing side) {
		if (te == null)
			return null;
		return te.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, side);
	}

	@Override
	protected void pull(EnumFacing from) {
		IFluidHandler src = handler(field_145850_b.func_175625_s(field_174879_c.func_177972_a(from)),
				from.func_176734_d());
		if (src == null)
			return;
		FluidStack peek = src.drain(TRANSFER, false);
		if (peek == null || peek.amount <= 0)
			return;
		List<TileEntity> dests = destinations(field_174879_c);
		if (dests.isEmpty())
			return;
		for (int i = 0; i < dests.size(); i++) {
			TileEntity dest = dests.get(i);
			if (dest.func_174877_v().equals(field_174879_c.func_177972_a(from)))
				continue;
			IFluidHandler sink = handler(dest, approach.get(i));
			if (sink == null)
				continue;
			// A simulated fill decides how much is really drained. For example, a sink with room
			// for 100 mB causes a 100 mB drain.
			int room = sink.fill(peek.copy(), false);
			if (room <= 0)
				continue;
			FluidStack got = src.drain(room, true);
			if (got == null || got.amount <= 0)
				continue;
			moved();
			int moved = sink.fill(got, true);
			// Whatever the sink refused on the committed fill is filled back into the source. The
			// method returns after the first sink that received a real drain.
			if (moved < got.amount) {
				FluidStack back = got.copy();
				back.amount = got.amount - moved;
				src.fill(back, true); // return what the sink refused
			}
			return;
		}
	}
}
