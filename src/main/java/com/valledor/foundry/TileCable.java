package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * One tube of an energy conduit. Forms networks purely by adjacency: a cable
 * pulls from neighbours on its INPUT faces, then splits whatever it holds
 * across the faces that are neither INPUT nor DISABLED and lead to a cable
 * holding less or to a receiver. Capability only on ports not set DISABLED.
 */
public class TileCable extends TileEntity implements ITickable, ISideConfigurable, IConduitFlow {

    /**
     * Port modes are two-bit values 0..3; every write and lookup masks with 3, so any int lands on
     * one of these four.
     */
    public static final int AUTO = 0, INPUT = 1, OUTPUT = 2, DISABLED = 3;
    public static final String[] MODE_NAME = {"Auto", "Input", "Output", "Disabled"};

    public static final int CAPACITY = 4000;
    public static final int TRANSFER = 1000;

    /**
     * One byte per face, indexed by the facing's index 0..5. A new cable starts with every face
     * AUTO (0).
     */
    private final byte[] mode = new byte[6];
    public final TileMachine.Buffer energy = new TileMachine.Buffer(CAPACITY, TRANSFER, TRANSFER);

    // Synced: whether current is flowing on this segment. Drives the moving
    // fill in the render so an idle network goes still.
    private boolean shown;
    // Ticks since current last passed through. Used to hold the flow a beat so
    // a packet sliding stall to stall doesn't strobe the fill on and off.
    private int idle;
    // Ticks since the display last changed, so a signal right on a boundary
    // can't flicker it frame to frame.
    private int sinceFlip = MIN_FLIP;

    private static final int GO_DARK_AFTER = 60; // ~3s idle before we stop showing motion
    private static final int MIN_FLIP = 40; // minimum ticks between changes

    @Override
    public boolean isFlowing() {
        return shown;
    }

    // ISideConfigurable
    @Override
    public int getPort(EnumFacing side) {
        // A null side reads as AUTO, so an unsided query never counts as INPUT or DISABLED.
        return side == null ? AUTO : mode[side.func_176745_a()];
    }

    @Override
    public void setPort(EnumFacing side, int m) {
        // Masking keeps the stored mode in 0..3; for example, 5 is stored as 1 (INPUT).
        mode[side.func_176745_a()] = (byte) (m & 3);
        func_70296_d();
        // Server only: resend the block to clients, flag the position in the player chunk map, and
        // rerun neighbour handling so connections and rendering pick up the new mode.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);
            if (field_145850_b instanceof WorldServer)
                ((WorldServer) field_145850_b).func_184164_w().func_180244_a(field_174879_c);
            field_145850_b.func_190524_a(field_174879_c, st.func_177230_c(), field_174879_c);
            field_145850_b.func_175685_c(field_174879_c, st.func_177230_c(), false);
        }
    }

    @Override
    public int cyclePort(EnumFacing side) {
        return cyclePort(side, true);
    }

    // Backwards steps down through the modes instead of up
    @Override
    public int cyclePort(EnumFacing side, boolean forward) {
        // Adding 3 under the mask is a step back by one, so stepping back from AUTO (0) gives
        // DISABLED (3).
        int next = (getPort(side) + (forward ? 1 : 3)) & 3;
        setPort(side, next);
        return next;
    }

    @Override
    public String portName(int m) {
        return MODE_NAME[m & 3];
    }

    public boolean canConnect(EnumFacing side) {
        return field_145850_b != null && BlockCable.connects(field_145850_b, field_174879_c, side);
    }

    private IEnergyStorage neighbour(EnumFacing f) {
        TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
        // The capability is asked for on the neighbour's face that points back at this cable.
        return te == null ? null : te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
    }

    // "Moving" is derived from a real checkable fact (energy held right now),
    // held for a few seconds so a packet hopping stall to stall reads as one
    // continuous stream rather than strobing.
    private void syncFlow() {
        boolean raw = energy.getEnergyStored() > 0;
        // Both counters are capped (MIN_FLIP, GO_DARK_AFTER), so they can never overflow on a
        // cable left idle for a long time.
        if (sinceFlip < MIN_FLIP)
            sinceFlip++;
        idle = raw ? 0 : Math.min(idle + 1, GO_DARK_AFTER);
        // Flow stays shown until the buffer has been empty for GO_DARK_AFTER (60) ticks in a row.
        boolean want = raw || (shown && idle < GO_DARK_AFTER);
        // A wanted change waits until MIN_FLIP (40) ticks have passed since the last one, so the
        // display changes at most once every 40 ticks.
        if (want != shown && sinceFlip >= MIN_FLIP) {
            shown = want;
            sinceFlip = 0;
            BlockConduit.setFlowing(field_145850_b, field_174879_c);
            return;
        }
    }

    @Override
    public void func_73660_a() {
        // Energy only moves on the server; clients only see the synced flag.
        if (field_145850_b.field_72995_K)
            return;
        syncFlow();

        // Pull from INPUT-mode faces.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (getPort(f) != INPUT)
                continue;
            IEnergyStorage src = neighbour(f);
            if (src == null || !src.canExtract())
                continue;
            // Each pull is clamped to the free room, so the buffer never goes over CAPACITY. Once
            // it is full, later faces can add nothing, so the loop stops.
            int room = CAPACITY - energy.getEnergyStored();
            if (room <= 0)
                break;
            int got = src.extractEnergy(Math.min(TRANSFER, room), false);
            energy.add(got);
        }

        int have = energy.getEnergyStored();
        if (have <= 0)
            return;

        // Split across whichever faces actually take energy: a neighbour cable
        // holding less than we do, or any machine that can accept.
        // Disabled and input ports are skipped.
        List<IEnergyStorage> targets = new ArrayList<>();
        for (EnumFacing f : EnumFacing.field_82609_l) {
            int m = getPort(f);
            if (m == DISABLED || m == INPUT)
                continue;
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            if (te == null)
                continue;
            if (te instanceof TileCable) {
                TileCable other = (TileCable) te;
                // Keyed off the neighbour's own port back at us
                // (f.getOpposite()), so both ends agree.
                if (other.getPort(f.func_176734_d()) == DISABLED)
                    continue;
                // Energy only goes to cables holding strictly less, so two equally full cables
                // don't pass it back and forth.
                if (other.energy.getEnergyStored() >= have)
                    continue;
                targets.add(other.energy);
            } else {
                IEnergyStorage sink = te.getCapability(CapabilityEnergy.ENERGY, f.func_176734_d());
                if (sink != null && sink.canReceive())
                    targets.add(sink);
            }
        }
        if (targets.isEmpty())
            return;

        // At most TRANSFER leaves per tick in total. For example, 1000 across 3 targets gives 333
        // each, and the first target gets 334.
        int budget = Math.min(have, TRANSFER);
        int share = budget / targets.size(), extra = budget % targets.size();
        for (int i = 0; i < targets.size(); i++) {
            int offer = share + (i < extra ? 1 : 0);
            // The offer is zero when the budget is smaller than the number of targets, e.g. a
            // budget of 2 over 3 targets.
            if (offer <= 0)
                continue;
            int sent = targets.get(i).receiveEnergy(offer, false);
            // Only what was accepted is taken. A refused share stays in the cable for the next
            // tick.
            energy.take(sent);
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        energy.set(tag.func_74762_e("Energy"));
        shown = tag.func_74767_n("Lit");
        byte[] m = tag.func_74770_j("Modes");
        // Modes are copied only from exactly six bytes. A missing or differently sized tag leaves
        // the current modes unchanged.
        if (m.length == 6)
            System.arraycopy(m, 0, mode, 0, 6);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Energy", energy.getEnergyStored());
        tag.func_74757_a("Lit", shown);
        tag.func_74773_a("Modes", mode);
        return tag;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The client gets the full save tag: energy, Lit and the port modes.
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager manager, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    @Override
    public boolean hasCapability(Capability<?> cap, @Nullable EnumFacing side) {
        if (cap == CapabilityEnergy.ENERGY)
            return side == null || getPort(side) != DISABLED;
        return super.hasCapability(cap, side);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T> T getCapability(Capability<T> cap, @Nullable EnumFacing side) {
        if (cap == CapabilityEnergy.ENERGY)
            return (side == null || getPort(side) != DISABLED) ? (T) energy : null;
        return super.getCapability(cap, side);
    }
}
