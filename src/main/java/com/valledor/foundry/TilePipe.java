package com.valledor.foundry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;

/**
 * Base tile for a transport conduit. Each of the six faces keeps a port {@link #mode} (0..3,
 * named by {@link TileCable#MODE_NAME}). Subclasses supply the transfer {@link #period()} and the
 * {@link #pull} behavior; port config, flow signalling and sync are shared here.
 *
 * <p>Destinations are discovered, not stored: {@link #destinations(BlockPos)} flood-fills the
 * connected same-kind run and lists its outward neighbors, at most {@link #MAX_NODES} nodes.
 */
public abstract class TilePipe extends TileEntity implements ITickable, ISideConfigurable, IConduitFlow {

    /** cap on how many conduit nodes a single transfer step will cross. */
    protected static final int MAX_NODES = 96;

    /** per-side port mode, indexed by face. */
    private final byte[] mode = new byte[6];
    /**
     * Counts server ticks toward the next pull step.
     */
    private int tick;
    private int flowTicks;
    private boolean lastFlowing;        // reported line state (server); clients derive from flowTicks
    /** Ticks the conduit counts as flowing after something crosses it. */
    public static final int FLOW_LINGER = 60;

    /** Ticks between pull steps. */
    protected abstract int period();

    @Override
    public boolean isFlowing() {
        // Clients read flowTicks from the synced tag. The server reports lastFlowing, which can
        // lag flowTicks by up to MIN_FLIP ticks.
        return field_145850_b != null && field_145850_b.field_72995_K ? flowTicks > 0 : lastFlowing;
    }

    /** Server ticks since the last line-state flip; flips are spaced at least {@link #MIN_FLIP}
     * ticks apart. */
    private int sinceFlip = MIN_FLIP;
    /**
     * sinceFlip starts at MIN_FLIP, so the first change after load flips at once.
     */
    private static final int MIN_FLIP = 40;

    /** register that this pipe carried something: light the line. Subclasses call it when a
     * transfer actually fires. Server-side, the {@link #func_73660_a() tick} expires it. */
    protected void moved() {
        flowTicks = FLOW_LINGER;
    }

    /** Whether {@code other} is the same pipe kind, so the graph only crosses matching types. */
    protected abstract boolean sameKind(TileEntity other);

    public int getPort(EnumFacing side) {
        return mode[side.func_176745_a()];
    }

    public void setPort(EnumFacing side, int m) {
        // Stored without a range check. portName() masks with & 3 when reading it back as a name.
        mode[side.func_176745_a()] = (byte) m;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState st = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, st, st, 3);       // resync the block to clients
            field_145850_b.func_175685_c(field_174879_c, st.func_177230_c(), true);  // notify neighbors
        }
    }

    public int cyclePort(EnumFacing side) {
        return cyclePort(side, true);
    }

    public int cyclePort(EnumFacing side, boolean forward) {
        // Adding 3 steps back one mode mod 4: backward from 0 gives 3, and forward from 3 gives 0.
        int m = (getPort(side) + (forward ? 1 : 3)) % 4;
        setPort(side, m);
        return m;
    }


    public String portName(int m) {
        return TileCable.MODE_NAME[m & 3];
    }

    /** The face of each of the last {@link #destinations} that the run reaches, in the same order. */
    protected final List<EnumFacing> approach = new ArrayList<EnumFacing>();

    /** All non-pipe tiles reachable from {@code start}: flood-fills the connected same-kind run
     * and collects its edge neighbors. */
    protected List<TileEntity> destinations(BlockPos start) {
        List<TileEntity> out = new ArrayList<TileEntity>();
        approach.clear();
        Set<BlockPos> seen = new HashSet<BlockPos>();
        Queue<BlockPos> open = new ArrayDeque<BlockPos>();
        seen.add(start);
        open.add(start);
        // seen counts every queued pipe, so the walk stops once more than MAX_NODES positions are
        // queued, not visited.
        while (!open.isEmpty() && seen.size() <= MAX_NODES) {
            BlockPos at = open.poll();
            TileEntity here = field_145850_b.func_175625_s(at);
            // A start position that holds no pipe yields no destinations.
            if (!(here instanceof TilePipe)) continue;
            TilePipe pipe = (TilePipe) here;
            for (EnumFacing f : EnumFacing.field_82609_l) {
                int m = pipe.getPort(f);
                if (m == TileCable.DISABLED || m == TileCable.INPUT) continue;   // modes 3 and 1 don't lead out of this face
                BlockPos next = at.func_177972_a(f);
                TileEntity te = field_145850_b.func_175625_s(next);
                if (te == null) continue;
                if (te instanceof TilePipe && sameKind(te)) {
                    // Mode 3 on either side of a joint blocks it.
                    if (((TilePipe) te).getPort(f.func_176734_d()) != TileCable.DISABLED && seen.add(next)) open.add(next);
                } else if (!(te instanceof TilePipe)) {
                    // Non-pipe tiles aren't added to seen, so one touching the run through several
                    // faces is listed once per face. Pipes of another kind are neither crossed nor
                    // listed.
                    out.add(te);
                    approach.add(f.func_176734_d());
                }
            }
        }
        return out;
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K) return;
        if (flowTicks > 0) flowTicks--;
        if (sinceFlip < MIN_FLIP) sinceFlip++;
        boolean now = flowTicks > 0;
        // FLOW_LINGER (60) outlasts MIN_FLIP (40), so a single transfer still lights the line
        // after a recent flip.
        if (now != lastFlowing && sinceFlip >= MIN_FLIP) {
            lastFlowing = now;
            sinceFlip = 0;
            BlockConduit.setFlowing(field_145850_b, field_174879_c);
        }
        // Pulls once every period() ticks. A period of 1 or less pulls every tick.
        if (++tick < period()) return;
        tick = 0;
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (getPort(f) != TileCable.INPUT) continue;     // not a pull port
            pull(f);
        }
    }

    /** Pull through the pull port on face {@code f}. Subclass supplies type. */
    protected abstract void pull(EnumFacing f);

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        byte[] m = tag.func_74770_j("Modes");
        // A missing or wrongly sized array leaves the current modes as they are.
        if (m.length == 6) System.arraycopy(m, 0, mode, 0, 6);
        flowTicks = tag.func_74762_e("Flow");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74773_a("Modes", mode);
        tag.func_74768_a("Flow", flowTicks);
        return tag;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The update tag is the full save, so clients receive both Modes and Flow.
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }
}
