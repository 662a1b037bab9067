/*
 * Keeps one item slot, one fluid tank and one energy buffer in a block that also stores a disguise
 * state, and moves those contents every tick. The tick method first balances with each adjacent
 * TileFacadePipe, always sending half of any surplus toward the poorer pipe. It then serves each
 * other neighbour through that neighbour's capability on the touching face, chosen by this side's
 * port mode: 1 pulls items, 2 pushes items, 3 exchanges energy, 4 pulls fluid and 5 pushes fluid.
 * All three stores are also exposed as capabilities on every side. The disguise, modes and
 * contents are written to NBT, and the same tag is used for the update packet, so the receiving
 * side re-runs the read path.
 */
package com.valledor.foundry;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A conduit for items, fluid and energy that renders as a disguise block.
 * Every tick it balances its contents with each adjacent facade pipe toward
 * their average, and serves non-facade neighbours according to the port mode
 * configured on that side (pull or push items, exchange energy, pull or push
 * fluid).
 */
public class TileFacadePipe extends TileEntity implements ISideConfigurable, ITickable {

	/** Item slot limit. */
	public static final int ITEM_LIMIT = 64;
	/** Fluid capacity (mB). */
	public static final int FLUID_CAP = 4000;
	/** Energy capacity (FE). */
	public static final int ENERGY_CAP = 50_000;
	/** Energy buffer i/o rate and per-tick exchange limit with external storages (FE). */
	public static final int ENERGY_RATE = 5_000;

	/**
	 * Default disguise, reused when setDisguise gets null and when a saved state reads back as
	 * null or as Blocks.field_150350_a.
	 */
	private IBlockState disguise = Blocks.field_150348_b.func_176223_P();

	/** Per-side port mode (index into {@link TileMachine#PORT_NAME}). */
	private final byte[] mode = new byte[6];

	/** Single item slot, balanced with touching facade pipes. */
	public final ItemStackHandler items = new ItemStackHandler(1) {
		@Override
		public int getSlotLimit(int slot) {
			return ITEM_LIMIT;
		}

		@Override
		protected void onContentsChanged(int slot) {
			func_70296_d();
		}
	};
	public final FluidTank fluid = new FluidTank(FLUID_CAP) {
		@Override
		protected void onContentsChanged() {
			func_70296_d();
		}
	};
	public final TileMachine.Buffer energy = new TileMachine.Buffer(ENERGY_CAP, ENERGY_RATE, ENERGY_RATE);

	public void setDisguise(IBlockState state) {
		disguise = state == null ? Blocks.field_150348_b.func_176223_P() : state;
		func_70296_d();
	}

	public IBlockState disguise() {
		return disguise;
	}

	// --- ports + balancing -------------------------------------------------

	@Override
	public int getPort(EnumFacing side) {
		// A null side reads as mode 0, which serveExternal treats as no action through its default
		// branch.
		return side == null ? 0 : mode[side.func_176745_a()];
	}

	/** Set the port mode of <code>side</code> and push a block update to clients. */
	@Override
	public void setPort(EnumFacing side, int m) {
		// The double modulo wraps any int, negatives included, into 0..PORT_COUNT-1. With a count
		// of 6, m = -1 gives (-1 % 6 + 6) % 6 = 5, and m = 13 gives 1.
		mode[side.func_176745_a()] = (byte) (((m % TileMachine.PORT_COUNT) + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT);
		func_70296_d();
		// The block update is only sent when a world is attached and field_72995_K is false; the
		// stored mode changes either way.
		if (field_145850_b != null && !field_145850_b.field_72995_K) {
			IBlockState st = field_145850_b.func_180495_p(field_174879_c);
			field_145850_b.func_184138_a(field_174879_c, st, st, 3);
		}
	}

	@Override
	public int cyclePort(EnumFacing side) {
		return cyclePort(side, true);
	}

	@Override
	public int cyclePort(EnumFacing side, boolean forward) {
		// Going backward adds PORT_COUNT - 1 instead of subtracting 1, so the sum never goes negative. Port
		// 0 backward gives (0 + 5) % 6 = 5.
		int m = ((getPort(side) + (forward ? 1 : TileMachine.PORT_COUNT - 1)) % TileMachine.PORT_COUNT + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT;
		setPort(side, m);
		// Returns the mode as read back from the array, which is the value after normalisation.
		return getPort(side);
	}

	@Override
	public String portName(int m) {
		// Normalises m the same way setPort does, so any int maps to a valid name.
		return TileMachine.PORT_NAME[((m % TileMachine.PORT_COUNT) + TileMachine.PORT_COUNT) % TileMachine.PORT_COUNT];
	}

	@Override
	public void func_73660_a() {
		if (field_145850_b == null || field_145850_b.field_72995_K)
			return;
		// (1) balance with every touching facade pipe first...
		shareWithFacades();
		// (2) ...then serve any other neighbour per its side's port mode
		for (EnumFacing f : EnumFacing.field_82609_l) {
			TileEntity nb = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
			// Facade neighbours were already handled by shareWithFacades, so they are skipped here
			// whatever this side's port mode is.
			if (nb instanceof TileFacadePipe)
				continue;
			serveExternal(f, nb);
		}
	}

	/** Balance items, fluid and energy with every adjacent facade pipe. */
	private void shareWithFacades() {
		// Balancing only sends from this pipe toward a poorer neighbour. A richer neighbour sends
		// to this one during its own tick.
		for (EnumFacing f : EnumFacing.field_82609_l) {
			TileEntity nb = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
			if (!(nb instanceof TileFacadePipe))
				continue;
			TileFacadePipe o = (TileFacadePipe) nb;
			balanceItems(o);
			balanceFluid(o);
			balanceEnergy(o);
		}
	}

	private void balanceItems(TileFacadePipe o) {
		ItemStack mine = items.getStackInSlot(0);
		if (mine.func_190926_b())
			return;
		ItemStack theirs = o.items.getStackInSlot(0);
		// An empty peer slot accepts any item. A different item stops only the item balance; fluid
		// and energy still balance.
		if (!theirs.func_190926_b() && !ItemHandlerHelper.canItemStacksStack(mine, theirs))
			return; // two different items don't mix
		// Worked example: with 10 here and 3 there, diff is 7 and move is 3, giving 7 and 6. A
		// diff of 1 would make move 0, so it returns early.
		int diff = mine.func_190916_E() - theirs.func_190916_E();
		if (diff <= 1)
			return;
		int move = diff / 2;
		ItemStack put = mine.func_77946_l();
		put.func_190920_e(move);
		ItemStack left = o.items.insertItem(0, put, false);
		// Only what the peer actually accepted leaves this slot. With move 3 and 1 returned as
		// leftover, 2 are extracted.
		items.extractItem(0, move - left.func_190916_E(), false);
	}

	private void balanceFluid(TileFacadePipe o) {
		FluidStack mine = fluid.getFluid();
		// With 1 mB or less, half of the difference would be 0, so there is nothing to move.
		if (mine == null || mine.amount <= 1)
			return;
		FluidStack theirs = o.fluid.getFluid();
		if (theirs != null && !mine.isFluidEqual(theirs))
			return;
		int diff = mine.amount - (theirs == null ? 0 : theirs.amount);
		if (diff <= 1)
			return;
		FluidStack move = mine.copy();
		move.amount = diff / 2;
		// The fill is committed first, and only the amount filled is drained. A peer that takes
		// less than half leaves the rest here.
		int filled = o.fluid.fill(move, true);
		if (filled > 0)
			fluid.drain(filled, true);
	}

	private void balanceEnergy(TileFacadePipe o) {
		int diff = energy.getEnergyStored() - o.energy.getEnergyStored();
		if (diff <= 1)
			return;
		// This buffer loses the amount add reports as accepted, not diff / 2. For example, 10,000
		// against 2,000 offers 4,000.
		int moved = o.energy.add(diff / 2); // the peer takes as much as its caps allow
		energy.take(moved);
	}

	/** Exchange with a non-facade neighbour according to the side's port mode. */
	private void serveExternal(EnumFacing f, TileEntity nb) {
		if (nb == null)
			return;
		int m = mode[f.func_176745_a()];
		EnumFacing opp = f.func_176734_d();
		switch (m) {
		case 1: {
			// The neighbour is asked for its capability on the face that touches this pipe, which
			// is the opposite of f.
			IItemHandler src = nb.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, opp);
			if (src != null)
				pullItems(src);
			break;
		}
		case 2: {
			IItemHandler dst = nb.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, opp);
			if (dst != null)
				pushItems(dst);
			break;
		}
		case 3:
			IEnergyStorage es = nb.getCapability(CapabilityEnergy.ENERGY, opp);
			if (es == null)
				break;
			// Pulling runs before pushing. In one tick the pipe can therefore draw up to
			// ENERGY_RATE from a storage and send up to ENERGY_RATE back to it if that storage
			// allows both.
			if (es.canExtract()) {
				// Extraction is capped by free room: with 48,000 stored, at most 2,000 is taken.
				int room = energy.getMaxEnergyStored() - energy.getEnergyStored();
				int got = es.extractEnergy(Math.min(ENERGY_RATE, room), false);
				if (got > 0)
					energy.add(got);
			}
			if (es.canReceive() && energy.getEnergyStored() > 0) {
				int sent = es.receiveEnergy(Math.min(ENERGY_RATE, energy.getEnergyStored()), false);
				if (sent > 0)
					energy.take(sent);
			}
			break;
		case 4: {
			IFluidHandler src = nb.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, opp);
			if (src != null) {
				// This is a simulated drain sized to the tank's free space. The real drain is
				// limited to what fill accepted, so a fluid the tank refuses (fill 0) drains
				// nothing.
				FluidStack got = src.drain(FLUID_CAP - fluid.getFluidAmount(), false);
				if (got != null && got.amount > 0) {
					int filled = fluid.fill(got, true);
					if (filled > 0)
						src.drain(filled, true);
				}
			}
			break;
		}
		case 5: {
			IFluidHandler dst = nb.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, opp);
			if (dst != null && fluid.getFluidAmount() > 0) {
				// The whole tank content is offered, and only what the destination filled is
				// drained here.
				FluidStack offer = fluid.getFluid().copy();
				int filled = dst.fill(offer, true);
				if (filled > 0)
					fluid.drain(filled, true);
			}
			break;
		}
		default:
			break;
		}
	}

	private void pullItems(IItemHandler src) {
		// Room is the 64-item limit minus the held count. Each source slot is simulated for up to
		// that room, inserted for real, then extracted by the amount that stuck.
		int room = ITEM_LIMIT - items.getStackInSlot(0).func_190916_E();
		if (room <= 0)
			return;
		for (int i = 0; i < src.getSlots() && room > 0; i++) {
			ItemStack offer = src.extractItem(i, room, true);
			if (offer.func_190926_b())
				continue;
			// If the held item differs from the offer, insert returns it whole and moved is 0, so
			// that source slot is left untouched.
			ItemStack left = items.insertItem(0, offer, false);
			int moved = offer.func_190916_E() - left.func_190916_E();
			if (moved > 0) {
				src.extractItem(i, moved, false);
				room -= moved;
			}
		}
	}

	private void pushItems(IItemHandler dst) {
		ItemStack held = items.getStackInSlot(0);
		if (held.func_190926_b())
			return;
		// The helper works on a copy. The amount removed from this slot is the held count minus
		// what the destination handed back.
		ItemStack left = ItemHandlerHelper.insertItem(dst, held.func_77946_l(), false);
		int moved = held.func_190916_E() - left.func_190916_E();
		if (moved > 0)
			items.extractItem(0, moved, false);
	}

	// --- capabilities (exposed on every side) -------------------------------

	@Override
	public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
		// These capabilities report true on every side, including null, regardless of port mode,
		// so neighbours can insert and extract on mode-0 sides too.
		if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
				|| cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY || cap == CapabilityEnergy.ENERGY)
			return true;
		return super.hasCapability(cap, side);
	}

	@Override
	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
		if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
			return (T) items;
		if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY)
			return (T) fluid;
		if (cap == CapabilityEnergy.ENERGY)
			return (T) energy;
		return super.getCapability(cap, side);
	}

	// --- persistence + client sync -----------------------------------------

	@Override
	public void func_145839_a(NBTTagCompound tag) {
		super.func_145839_a(tag);
		disguise = Block.func_176220_d(tag.func_74762_e("Disguise"));
		if (disguise == null || disguise.func_177230_c() == Blocks.field_150350_a)
			disguise = Blocks.field_150348_b.func_176223_P();
		byte[] m = tag.func_74770_j("Ports");
		// Port modes are copied only from an array of exactly 6 bytes; otherwise the current modes
		// are kept.
		if (m.length == 6)
			System.arraycopy(m, 0, mode, 0, 6);
		items.deserializeNBT(tag.func_74775_l("Items"));
		fluid.readFromNBT(tag.func_74775_l("Fluid"));
		energy.set(tag.func_74762_e("Energy"));
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound tag) {
		super.func_189515_b(tag);
		tag.func_74768_a("Disguise", Block.func_176210_f(disguise));
		tag.func_74773_a("Ports", mode);
		tag.func_74782_a("Items", items.serializeNBT());
		tag.func_74782_a("Fluid", fluid.writeToNBT(new NBTTagCompound()));
		tag.func_74768_a("Energy", energy.getEnergyStored());
		return tag;
	}

	@Override
	public NBTTagCompound func_189517_E_() {
		// The update tag is the full save tag, so the client also receives contents and port
		// modes.
		return func_189515_b(new NBTTagCompound());
	}

	@Nullable
	@Override
	public SPacketUpdateTileEntity func_189518_D_() {
		return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
	}

	@Override
	public void onDataPacket(NetworkManager manager, SPacketUpdateTileEntity pkt) {
		IBlockState old = disguise;
		func_145839_a(pkt.func_148857_g());
		// The disguise is compared by reference. Only a changed object on the side where
		// field_72995_K is true calls func_175704_b over this position.
		if (field_145850_b != null && field_145850_b.field_72995_K && old != disguise)
			field_145850_b.func_175704_b(field_174879_c, field_174879_c);
	}

	/**
	 * Returns true only when the block differs. State changes within the same block keep this tile
	 * entity and its contents.
	 */
	@Override
	public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
		// keep the tile entity unless the block itself changes
		return oldState.func_177230_c() != newState.func_177230_c();
	}
}
