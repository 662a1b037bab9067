package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.FluidTankProperties;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Base tile for machines: an {@link ItemStackHandler} inventory, an
 * {@link EnergyStorage} buffer and an optional {@link FluidTank}.
 *
 * <p>{@link ISideConfigurable}: each face is set to one of
 * None / Input / Output / Energy / Fluid In / Fluid Out, and
 * {@link #capabilityForMode} exposes only the chosen mode on that face.
 * {@link #initDefaultPorts} sets the default layout.</p>
 */
public abstract class TileMachine extends TileEntity implements ITickable, ISideConfigurable {

    // =====================================================================
    // Inventory + energy storages
    // =====================================================================

    public final ItemStackHandler inventory;

    /** Energy buffer with internal set / take / add operations that bypass
     *  the receive and extract limits. */
    public static class Buffer extends EnergyStorage {
        /**
         * The public limits apply only through the EnergyStorage interface; set, take and add
         * below ignore them.
         */
        public Buffer(int capacity, int recv, int extract) { super(capacity, recv, extract); }
        /** Force the stored value (clamped to [0, capacity]). */
        public void set(int n) { energy = Math.max(0, Math.min(capacity, n)); }
        /** Consume up to {@code n} internally; returns what was actually taken. */
        public int take(int n) { int took = Math.min(energy, n); energy -= took; return took; }
        /** Add up to {@code n} internally. */
        public int add(int n) {
            // Never exceeds capacity; the unfilled part of n is simply not added.
            int room = capacity - energy;
            int got = Math.min(room, n);
            energy += got; return got;
        }
    }

    public final Buffer energy;

    // =====================================================================
    // Side configuration - each face has a port mode
    // =====================================================================

    /** Port modes (0..{@link #PORT_COUNT}-1). Stored as a byte per face. */
    public static final int PORT_NONE = 0, PORT_INPUT = 1, PORT_OUTPUT = 2,
            PORT_ENERGY = 3, PORT_FLUID_IN = 4, PORT_FLUID_OUT = 5;
    /**
     * Modes are 0..5, so setPort and portName wrap any int into that range.
     */
    public static final int PORT_COUNT = 6;
    public static final String[] PORT_NAME =
            { "None", "Input", "Output", "Energy", "Fluid In", "Fluid Out" };

    /**
     * On-board fluid tank. {@code null} on machines that don't deal in fluids;
     * assign via {@link #setTank(int)} or {@link #setTank(int, String)}.
     * Internal (null-side) access gets the tank itself; faces get the
     * fill-only or drain-only view for their port.
     */
    protected FluidTank tank;
    /** Transfer-gated views over {@link #tank}: fill-only for Fluid In faces,
     *  drain-only for Fluid Out faces. Built once in {@link #installTank}. */
    private IFluidHandler fillView, drainView;

    /** Install a tank that accepts any fluid. */
    protected void setTank(int capacity) { installTank(new FluidTank(capacity)); }

    /** Convenience: install a tank that only accepts the named fluid. */
    protected void setTank(int capacity, String fluidName) {
        // Matches by the fluid's registered name, so fluids of another name are refused even when
        // the tank is empty.
        installTank(new FluidTank(capacity) {
            @Override public boolean canFillFluidType(FluidStack fs) {
                return fs != null && fs.getFluid() != null && fluidName.equals(fs.getFluid().getName());
            }
        });
    }

    private void installTank(FluidTank t) {
        tank = t;
        // A face set to Fluid In is fill-only, Fluid Out is drain-only - a single face is never opened both ways.
        fillView  = new SidedTank(tank, true,  false);
        drainView = new SidedTank(tank, false, true);
    }

    /** The machine's tank; {@code null} = no tank. */
    public FluidTank tank() { return tank; }

    /** True if this machine has a fluid tank. */
    public boolean hasFluid() { return tank != null; }

    /** Fill/drain view over {@link #tank} that only permits the directions a
     *  port allows. */
    public static final class SidedTank implements IFluidHandler {
        private final FluidTank tank;
        private final boolean canFill, canDrain;
        /**
         * Only reachable from this class, so views are only built by installTank.
         */
        SidedTank(FluidTank tank, boolean canFill, boolean canDrain) {
            this.tank = tank; this.canFill = canFill; this.canDrain = canDrain;
        }
        @Override public IFluidTankProperties[] getTankProperties() {
            // Reports the tank's current fluid and capacity, flagged with this view's allowed
            // directions.
            return new IFluidTankProperties[] {
                    new FluidTankProperties(tank.getFluid(), tank.getCapacity(), canFill, canDrain) };
        }
        @Override public int fill(FluidStack resource, boolean doFill) {
            return canFill ? tank.fill(resource, doFill) : 0;
        }
        @Override @Nullable public FluidStack drain(FluidStack resource, boolean doDrain) {
            return canDrain ? tank.drain(resource, doDrain) : null;
        }
        @Override @Nullable public FluidStack drain(int maxDrain, boolean doDrain) {
            return canDrain ? tank.drain(maxDrain, doDrain) : null;
        }
    }

    /**
     * One byte per face, indexed by face index. New machines start with UP as Input, DOWN as
     * Output and the rest None until initDefaultPorts runs.
     */
    private final byte[] sideMode = new byte[6]; // all PORT_NONE
    { sideMode[EnumFacing.UP.func_176745_a()]   = (byte) PORT_INPUT;
      sideMode[EnumFacing.DOWN.func_176745_a()] = (byte) PORT_OUTPUT; }

    /** Give a freshly-placed machine default ports: energy on the horizontal
     *  sides, none on the front {@code facing}, items in from the top and
     *  out the bottom. */
    public void initDefaultPorts(EnumFacing facing) {
        // Energy on every horizontal side, anything reconfigurable by the wrench.
        for (EnumFacing f : EnumFacing.field_176754_o) sideMode[f.func_176745_a()] = (byte) PORT_ENERGY;
        // The front face gets no port.
        sideMode[facing.func_176745_a()] = (byte) PORT_NONE;
        // Items in from the top / out the bottom.
        sideMode[EnumFacing.UP.func_176745_a()]   = (byte) PORT_INPUT;
        // Fluid faces stay None here, so a tank is only reachable by reconfiguring a face.
        sideMode[EnumFacing.DOWN.func_176745_a()] = (byte) PORT_OUTPUT;
        // No fluid face is opened by default.
        func_70296_d();
    }

    /** Slots exposed on Input / Output faces; none by default. */
    public int[] inputSlots()  { return new int[0]; }
    public int[] outputSlots() { return new int[0]; }

    /**
     * A null side has no face entry and always reads as None.
     */
    @Override public int getPort(EnumFacing side) { return side == null ? PORT_NONE : sideMode[side.func_176745_a()]; }

    @Override
    public void setPort(EnumFacing side, int mode) {
        // Wraps any mode into 0..5, e.g. -1 becomes 5 and 7 becomes 1.
        sideMode[side.func_176745_a()] = (byte) (((mode % PORT_COUNT) + PORT_COUNT) % PORT_COUNT);
        func_70296_d();
        syncToClients();
    }

    /**
     * Push this block's current state to every client that has it loaded.
     * Server-only; no-op on the client.
     */
    protected void syncToClients() {
        // Only the server sends block updates; an unplaced tile or a client world does nothing.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        IBlockState st = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, st, st, 3);
        // The chunk-map mark is only reachable on a server world.
        if (field_145850_b instanceof WorldServer) {
            // Also mark the block for update in the player chunk map.
            ((WorldServer) field_145850_b).func_184164_w().func_180244_a(field_174879_c);
        }
    }

    @Override public int cyclePort(EnumFacing side) {
        // Skips fluid modes on tankless machines.
        int next = nextMode(getPort(side), true);
        setPort(side, next);
        return next;
    }

    /** Is the work-loop running? Drives the active machine texture. */
    public abstract boolean isActive();

    /** Gate what can be inserted into a slot - override to restrict fuel/items. */
    protected boolean canInsert(int slot, ItemStack stack) { return true; }
    /** Most a slot fills to by insertion - override to cap it (keep-full cells). */
    protected int insertLimit(int slot) { return Integer.MAX_VALUE; }

    /** Build the capability view for a configured port mode, or {@code null}
     *  if that mode does not provide the capability. */
    public <T> T capabilityForMode(Capability<T> cap, int mode) {
        // Fluid faces return the shared fill or drain view; no tank means no fluid on any mode.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            if (tank == null) return null;
            if (mode == PORT_FLUID_IN)  return (T) fillView;
            if (mode == PORT_FLUID_OUT) return (T) drainView;
            return null;
        }
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // A fresh item view per call, limited to the configured slots and one direction.
            if (mode == PORT_INPUT && inputSlots().length > 0)
                return (T) new SidedItems(inventory, inputSlots(), true,  false);
            if (mode == PORT_OUTPUT && outputSlots().length > 0)
                return (T) new SidedItems(inventory, outputSlots(), false, true);
            return null;
        }
        if (cap == CapabilityEnergy.ENERGY) {
            return mode == PORT_ENERGY ? (T) energy : null;
        }
        return null;
    }

    /** Flip the BlockState active flag (drives the ON texture) only when the
     *  state actually changes. */
    protected void syncActive() {
        boolean now = isActive();
        // Only a change reaches the block state, so an unchanged flag costs nothing per tick.
        // lastActive starts false, so the first active tick always flips it.
        if (now != lastActive) {
            lastActive = now;
            if (field_145850_b != null && !field_145850_b.field_72995_K) BlockMachine.setActive(field_145850_b, field_174879_c, now);
        }
    }
    private boolean lastActive;

    @Override public String portName(int mode) {
        return PORT_NAME[((mode % PORT_COUNT) + PORT_COUNT) % PORT_COUNT];
    }

    // =====================================================================
    // Life-cycle helpers
    // =====================================================================

    /** A reusable progress accumulator. */
    public int progress, progressTotal = 1;

    /** Sound loop state flag. */
    public boolean soundPlaying;

    protected TileMachine(int slots, int energyCap, int energyRecv, int energyExtract) {
        // Every content change marks the tile dirty so inventory edits are saved.
        this.inventory = new ItemStackHandler(slots) {
            protected void onContentsChanged(int slot) { TileMachine.this.func_70296_d(); }
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // A refused stack is returned whole, which the caller reads as nothing inserted.
                return canInsert(slot, stack) ? super.insertItem(slot, stack, simulate) : stack;
            }
            @Override protected int getStackLimit(int slot, ItemStack stack) { return Math.min(super.getStackLimit(slot, stack), insertLimit(slot)); }
        };
        this.energy = new Buffer(energyCap, energyRecv, energyExtract);
    }

    /** Convenience progress percent 0..px. */
    public int scaled(int px) {
        // For example, progress 30 of 60 at px 24 gives 12; a non-positive total yields 0 instead
        // of dividing by zero.
        return progressTotal <= 0 ? 0 : progress * px / progressTotal;
    }

    /** Energy-buffer percent 0..px (fills as the machine charges). */
    public int scaledEnergy(int px) {
        int cap = energy.getMaxEnergyStored();
        // For example, 50,000 of 200,000 FE at px 50 gives 12 after integer truncation.
        return cap <= 0 ? 0 : energy.getEnergyStored() * px / cap;
    }

    // =====================================================================
    // Persistence
    // =====================================================================

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        inventory.deserializeNBT(tag.func_74775_l("Inv"));
        // set clamps the saved value into the buffer's current capacity.
        energy.set(tag.func_74762_e("Energy"));
        progress = tag.func_74762_e("Progress");
        byte[] modes = tag.func_74770_j("Ports");
        // A missing or wrong-length port array keeps the current layout instead of failing.
        if (modes.length == 6) System.arraycopy(modes, 0, sideMode, 0, 6);
        // The tank must be installed in the constructor, before loading, or its saved fluid is
        // skipped.
        if (tank != null) tank.readFromNBT(tag.func_74775_l("Tank"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74782_a("Inv", inventory.serializeNBT());
        tag.func_74768_a("Energy", energy.getEnergyStored());
        tag.func_74768_a("Progress", progress);
        tag.func_74773_a("Ports", sideMode);
        if (tank != null) tag.func_74782_a("Tank", tank.writeToNBT(new NBTTagCompound()));
        return tag;
    }

    // =====================================================================
    // Client sync - the full NBT state goes in the update tag and packet.
    // =====================================================================

    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    @Nullable public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the full saved state, and the client loads all of it.
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    public boolean shouldRefresh(World world, BlockPos pos,
                                 IBlockState oldState,
                                 IBlockState newState) {
        // A state-only change, like the active flag, keeps this tile and its contents; only a
        // different block replaces it.
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    /** Is port {@code mode} something this machine can actually do? Item /
     *  energy / port-none are always valid; FLUID_IN and FLUID_OUT require
     *  a configured tank ({@link #tank}{@code != null}). Used by
     *  {@link #nextMode} to skip stops in the port cycle. */
    public boolean supportsPort(int mode) {
        // A fluid port only exists on a machine with a tank.
        if (mode == PORT_FLUID_IN || mode == PORT_FLUID_OUT) return tank != null;
        return true;
    }

    /** The next port mode after {@code from} in the given direction,
     *  skipping any mode {@link #supportsPort} rejects. Falls back to
     *  PORT_NONE if the whole cycle is unsupported. */
    public int nextMode(int from, boolean forward) {
        int m = from;
        for (int i = 0; i < PORT_COUNT; i++) {
            // Backward wrap adds PORT_COUNT first, so 0 steps to 5 rather than -1. A tankless
            // machine on Energy (3) steps forward to None (0).
            m = forward ? (m + 1) % PORT_COUNT : (m + PORT_COUNT - 1) % PORT_COUNT;
            if (supportsPort(m)) return m;
        }
        // Only reached if no mode, including from itself, is supported.
        return PORT_NONE;
    }

    @Override public int cyclePort(EnumFacing side, boolean forward) {
        int next = nextMode(getPort(side), forward);
        setPort(side, next);
        return next;
    }

    // =====================================================================
    // Capabilities
    // =====================================================================

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        // hasCapability and getCapability must agree per face, or callers see a capability they
        // then cannot fetch.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            // No tank - never fluid.
            if (tank == null) return false;
            // Null side = INTERNAL access: the tank is always reachable.
            if (side == null) return true;
            int m = getPort(side);
            return m == PORT_FLUID_IN || m == PORT_FLUID_OUT;
        }
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Null side = INTERNAL access, never gated by a port face - the slot guard
            // in canInsert decides what this machine accepts anyway.
            if (side == null) return true;
            int m = getPort(side);
            // An item face with no slots to expose reports no capability.
            return (m == PORT_INPUT && inputSlots().length > 0)
                    || (m == PORT_OUTPUT && outputSlots().length > 0);
        }
        if (cap == CapabilityEnergy.ENERGY) {
            // Null side = INTERNAL access, never gated. A face exposes energy only when set to PORT_ENERGY.
            return side == null || getPort(side) == PORT_ENERGY;
        }
        return super.hasCapability(cap, side);
    }

    @Override
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        // The null side returns the raw tank, bypassing the fill-only and drain-only views.
        if (cap == CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY) {
            if (tank == null) return null;
            // Null side = INTERNAL access: expose the raw tank, not gated by the face-port config.
            if (side == null) return (T) tank;
            int m = getPort(side);
            if (m == PORT_FLUID_IN)  return (T) fillView;
            if (m == PORT_FLUID_OUT) return (T) drainView;
            return null;
        }
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Null side = INTERNAL access: hand back the real inventory, ungated by face ports.
            // Each machine's slot guard (canInsert) keeps what it accepts restricted.
            if (side == null) return (T) inventory;
            return capabilityForMode(cap, getPort(side));
        }
        if (cap == CapabilityEnergy.ENERGY) {
            // Null side = INTERNAL access: the buffer itself; faces only on PORT_ENERGY.
            if (side == null) return (T) energy;
            return capabilityForMode(cap, getPort(side));
        }
        return super.getCapability(cap, side);
    }

    // =====================================================================
    // Item-stack helpers for subclasses
    // =====================================================================

    protected boolean canStack(ItemStack out, ItemStack result) {
        // An empty slot always accepts; otherwise item, damage and combined count within max stack
        // size must all match.
        if (out.func_190926_b()) return true;
        return out.func_77973_b() == result.func_77973_b()
            && out.func_77960_j() == result.func_77960_j()
            && out.func_190916_E() + result.func_190916_E() <= out.func_77976_d();
    }

    // =====================================================================
    // Shared output handling for processing tiles: check whether drops fit,
    // then put them in.
    // =====================================================================

    /** True if any slot in {@code [first, first+count)} is empty or not yet full. */
    protected boolean hasRoom(int first, int count) {
        for (int i = first; i < first + count; i++) {
            ItemStack st = inventory.getStackInSlot(i);
            // Any non-full slot counts, whatever item it holds.
            if (st.func_190926_b() || st.func_190916_E() < st.func_77976_d()) return true;
        }
        return false;
    }

    /**
     * Can the inventory absorb {@code drops} in OUTPUT slots starting at
     * {@code first}, given stack-size merges? Uses a scratch
     * {@link ItemStackHandler} as a capacity simulator so partial merges /
     * leftover splits don't false-reject.
     *
     * <p>"One empty slot per drop" is checked first as the fast path,
     * so the simulator is only run when that check fails.</p>
     */
    protected boolean fits(List<ItemStack> drops, int first, int count) {
        // Nothing to place always fits.
        if (drops.isEmpty()) return true;
        // Fast path: every drop is a single stack and there is an empty slot for each.
        int empty = 0;
        for (int i = first; i < first + count; i++)
            if (inventory.getStackInSlot(i).func_190926_b()) empty++;
        boolean oneSlotEach = true;
        // A drop over its own max stack size needs more than one slot, so the fast path cannot
        // apply.
        for (ItemStack d : drops) if (d.func_190916_E() > d.func_77976_d()) { oneSlotEach = false; break; }
        if (oneSlotEach && empty >= drops.size()) return true;

        // Slow path: simulate actual insertion against a scratch handler.
        ItemStackHandler scratch = new ItemStackHandler(count);
        // Copies are used so the simulation never changes the real inventory.
        for (int i = 0; i < count; i++)
            scratch.setStackInSlot(i, inventory.getStackInSlot(first + i).func_77946_l());
        for (ItemStack d : drops) {
            ItemStack left = d.func_77946_l();
            for (int i = 0; i < count && !left.func_190926_b(); i++)
                left = scratch.insertItem(i, left, false);
            if (!left.func_190926_b()) return false;
        }
        return true;
    }

    /**
     * Place ONE result {@link ItemStack} into OUTPUT slots
     * {@code [first, first+count)}. Merges compatible slots; splits leftover
     * across every available slot. Returns the leftover (empty if all fit).
     */
    protected ItemStack accept(ItemStack stack, int first, int count) {
        ItemStack left = stack.func_77946_l();
        for (int i = first; i < first + count && !left.func_190926_b(); i++) {
            ItemStack in = inventory.getStackInSlot(i);
            // Capped by both the item's stack size and the slot limit. A 60-item slot with max 64
            // takes 4 of a 20-item stack, leaving 16.
            int limit = Math.min(left.func_77976_d(), inventory.getSlotLimit(i));
            if (in.func_190926_b()) {
                ItemStack put = left.func_77946_l();
                put.func_190920_e(Math.min(left.func_190916_E(), limit));
                inventory.setStackInSlot(i, put);
                left.func_190918_g(put.func_190916_E());
            } else if (ItemStack.func_179545_c(in, left) && ItemStack.func_77970_a(in, left)
                       && in.func_190916_E() < limit) {
                int n = Math.min(left.func_190916_E(), limit - in.func_190916_E());
                in.func_190917_f(n);
                // Written back through the handler so the change marks the tile dirty.
                inventory.setStackInSlot(i, in);
                left.func_190918_g(n);
            }
        }
        return left;
    }

    /**
     * Adds without checking, so callers confirm the result fits with canStack first.
     */
    protected void give(int slot, ItemStack result) {
        ItemStack out = inventory.getStackInSlot(slot);
        if (out.func_190926_b()) inventory.setStackInSlot(slot, result.func_77946_l());
        else                     out.func_190917_f(result.func_190916_E());
    }

    public static boolean isActiveAt(IBlockAccess world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        // False for any other tile type or an empty position.
        return te instanceof TileMachine && ((TileMachine) te).isActive();
    }
}
