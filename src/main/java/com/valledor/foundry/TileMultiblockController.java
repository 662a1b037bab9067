package com.valledor.foundry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Base for a multiblock controller. It periodically {@link #recheck() rechecks} its shape in the
 * world, is active while formed, and while formed pushes output through the ECU port cells on
 * its shell.
 */
public abstract class TileMultiblockController extends TileMachine {

    /**
     * Also how many client ticks the ghost list stays cached.
     */
    private static final int CHECK_INTERVAL = 20;               // ~1s
    protected boolean formed;
    private int sinceCheck;

    public TileMultiblockController(int slots, int capacity, int receive, int extract) {
        super(slots, capacity, receive, extract);
    }

    /** The shape this controller must be built into. */
    public abstract MultiblockPattern pattern();

    public boolean isFormed() {
        return formed;
    }

    /** The controller block's facing, NORTH when unknown. */
    public EnumFacing facing() {
        // With no world there is no block state to read, so NORTH is returned.
        if (field_145850_b == null) return EnumFacing.NORTH;
        IBlockState st = field_145850_b.func_180495_p(field_174879_c);
        return st.func_177230_c() instanceof BlockMachine
                ? st.func_177229_b(BlockMachine.FACING) : EnumFacing.NORTH;
    }

    /**
     * Re-verify the shape in the world and sync. Runs every ~20 ticks server-side; may also be
     * called directly so the result is immediate.
     */
    public void recheck() {
        if (field_145850_b == null) return;
        /* match against the controller's actual facing so the shape stays valid whichever way
         * it's rotated. */
        boolean now = pattern().isFormed(field_145850_b, field_174879_c, facing());
        // Taken before formed is updated, so it is true only on the unformed-to-formed edge, not
        // on every recheck while formed.
        boolean built = now && !formed;
        if (now != formed) {
            formed = now;
            func_70296_d();
            // Clients are synced only when the state flips, not on every recheck.
            if (!field_145850_b.field_72995_K) syncToClients();
        }
        if (!field_145850_b.field_72995_K) {
            // Parts are re-oriented on every recheck while formed, not only when built, so a part
            // placed or turned later is corrected within one interval.
            if (now && orientPartsToFacing()) orientParts();
            // build-time feedback: green line in nearby players' chat
            if (built) announceBuilt();
        }
        // the shape may have just changed, so drop the ghost and port caches
        ghosts = null;
        ports = null;
        shellPorts = null;
        portSet = null;
    }

    /** True for decor blocks flagged as ports. */
    public static boolean isShellPort(Block b) {
        return b instanceof BlockDecor && ((BlockDecor) b).port;
    }

    /** ECU port positions (world, cached): the port decor blocks and ECU port blocks in the shape. */
    private List<BlockPos> shellPorts;
    /** Lookup set over {@link #portPositions()}, cached. */
    private Set<BlockPos> portSet;

    protected void invalidatePorts() {
        portSet = null;
        shellPorts = null;
    }

    public boolean isPortAt(BlockPos at) {
        // Built lazily from portPositions() and cleared together with the other caches.
        if (portSet == null) portSet = new HashSet<BlockPos>(portPositions());
        return portSet.contains(at);
    }

    protected List<BlockPos> shellPortPositions() {
        if (shellPorts == null) {
            List<BlockPos> out = new ArrayList<BlockPos>();
            // Positions use the facing at the time of the first call and are kept until the next
            // recheck() or invalidatePorts().
            EnumFacing face = facing();
            for (Map.Entry<BlockPos, Block> e : pattern().cells().entrySet()) {
                if (isShellPort(e.getValue()) || e.getValue() == Registry.ECU_PORT)
                    out.add(field_174879_c.func_177971_a(MultiblockPattern.rotate(e.getKey(), face)));
            }
            shellPorts = out;
        }
        return shellPorts;
    }

    /** Whether the shape's facing-capable parts are turned to the controller's facing once
     * formed. On by default; override to opt out. */
    protected boolean orientPartsToFacing() {
        return true;
    }

    /** Rotate every facing-capable part in the shape to our facing. */
    private void orientParts() {
        EnumFacing face = facing();
        for (Map.Entry<BlockPos, Block> e : pattern().cells().entrySet()) {
            BlockPos at = field_174879_c.func_177971_a(MultiblockPattern.rotate(e.getKey(), face));
            IBlockState st = field_145850_b.func_180495_p(at);
            // Only cells already holding the shape's block are turned. Missing or wrong cells are
            // left alone, and cells already facing the right way are not rewritten.
            if (st.func_177230_c() != e.getValue()) continue;
            if (!st.func_177227_a().contains(BlockMachine.FACING)) continue;
            if (st.func_177229_b(BlockMachine.FACING) == face) continue;
            field_145850_b.func_180501_a(at, st.func_177226_a(BlockMachine.FACING, face), 3);
        }
    }

    /** Tells players within 24 blocks that the structure was built. */
    private void announceBuilt() {
        String name = field_145850_b.func_180495_p(field_174879_c).func_177230_c().func_149732_F();
        TextComponentString msg = new TextComponentString("\u00a7a" + name + " successfully built");
        for (EntityPlayer p : field_145850_b.field_73010_i)
            if (p.func_174818_b(field_174879_c) <= 24 * 24) p.func_145747_a(msg);
    }

    private static final int SEARCH = 8;         // block-search radius from a controller

    /** cached missing cells of the shape. */
    private List<MultiblockPattern.Missing> ghosts;
    private int ghostAge;
    /** outward ECU port cells (rotated face -> port block), cached. */
    private Map<EnumFacing, BlockPos> ports;

    /** Shape cells not yet built, cached for {@link #CHECK_INTERVAL} client ticks and dropped on
     * every {@link #recheck()}. */
    public List<MultiblockPattern.Missing> ghosts() {
        // ghostAge only counts down in the client tick, so on the server the list is rebuilt only
        // after recheck() drops it.
        if (ghosts == null || ghostAge <= 0) {
            ghosts = pattern().missing(field_145850_b, field_174879_c, facing());
            ghostAge = CHECK_INTERVAL;
        }
        return ghosts;
    }

    /** Outward ECU port cells keyed by rotated face, cached. A shape with its own port blocks
     * returns none. */
    public Map<EnumFacing, BlockPos> portCells() {
        if (ports == null) ports = computePortCells();
        return ports;
    }

    protected Map<EnumFacing, BlockPos> computePortCells() {
        // a shape with port blocks uses those instead
        if (!portPositions().isEmpty()) return new EnumMap<EnumFacing, BlockPos>(EnumFacing.class);
        MultiblockPattern p = pattern();
        // Bounds start at 0, so the box always contains the controller at the origin. allCells()
        // adds that cell back as a candidate.
        int minX = 0, maxX = 0, minY = 0, maxY = 0, minZ = 0, maxZ = 0;
        for (BlockPos off : p.cells().keySet()) {
            minX = Math.min(minX, off.func_177958_n());  maxX = Math.max(maxX, off.func_177958_n());
            minY = Math.min(minY, off.func_177956_o());  maxY = Math.max(maxY, off.func_177956_o());
            minZ = Math.min(minZ, off.func_177952_p());  maxZ = Math.max(maxZ, off.func_177952_p());
        }
        EnumFacing face = facing();
        Map<EnumFacing, BlockPos> out = new EnumMap<EnumFacing, BlockPos>(EnumFacing.class);
        for (EnumFacing authored : EnumFacing.field_82609_l) {
            BlockPos best = null; double bestScore = Double.MAX_VALUE;
            for (BlockPos off : allCells(p)) {
                if (!onSide(off, authored, minX, maxX, minY, maxY, minZ, maxZ)) continue;
                // distance from the side's centre along the two free axes
                double score = 0;
                // Example: a side spanning x -1..2 has its centre at 0.5, so cells at x 0 and 1
                // both score 0.5 on that axis. The strict < keeps whichever comes first.
                if (authored.func_176740_k() != EnumFacing.Axis.X) score += Math.abs(off.func_177958_n() - (minX + maxX) / 2.0);
                if (authored.func_176740_k() != EnumFacing.Axis.Y) score += Math.abs(off.func_177956_o() - (minY + maxY) / 2.0);
                if (authored.func_176740_k() != EnumFacing.Axis.Z) score += Math.abs(off.func_177952_p() - (minZ + maxZ) / 2.0);
                if (score < bestScore) { bestScore = score; best = off; }
            }
            // Both the authored side and the chosen cell are turned by the controller's facing, so
            // the key names the world face.
            if (best != null) out.put(rotateFace(authored, face), field_174879_c.func_177971_a(MultiblockPattern.rotate(best, face)));
        }
        return out;
    }

    /** every shape cell plus the controller cell. */
    private static List<BlockPos> allCells(MultiblockPattern p) {
        List<BlockPos> all = new ArrayList<BlockPos>(p.cells().keySet());
        all.add(BlockPos.field_177992_a);
        return all;
    }


    private static boolean onSide(BlockPos o, EnumFacing f, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        switch (f) {
            case WEST:  return o.func_177958_n() == minX;
            case EAST:  return o.func_177958_n() == maxX;
            case DOWN:  return o.func_177956_o() == minY;
            case UP:    return o.func_177956_o() == maxY;
            case NORTH: return o.func_177952_p() == minZ;
            default:    return o.func_177952_p() == maxZ; // SOUTH
        }
    }

    /** the outward face whose ECU port cell is at {@code at}, or null. */
    public EnumFacing faceAt(BlockPos at) {
        for (Map.Entry<EnumFacing, BlockPos> e : portCells().entrySet())
            if (e.getValue().equals(at)) return e.getKey();
        return null;
    }

    /** the nearby controller whose port cell is {@code at}, or null. */
    public static TileMultiblockController claiming(World world, BlockPos at) {
        // Scans a 17 x 17 x 17 cube (4913 positions) and returns the first match in dx, dy, dz
        // order, so a cell claimed by two controllers goes to the lowest offset.
        for (int dx = -SEARCH; dx <= SEARCH; dx++)
            for (int dy = -SEARCH; dy <= SEARCH; dy++)
                for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                    TileEntity te = world.func_175625_s(at.func_177982_a(dx, dy, dz));
                    if (te instanceof TileMultiblockController && ((TileMultiblockController) te).faceAt(at) != null)
                        return (TileMultiblockController) te;
                }
        return null;
    }

    /** rotate a horizontal face by the controller's yaw. */
    public static EnumFacing rotateFace(EnumFacing f, EnumFacing controller) {
        // Vertical faces are unaffected by yaw.
        if (f.func_176740_k() == EnumFacing.Axis.Y) return f;
        // Adding 4 keeps the dividend non-negative, because Java's % keeps the sign. For example,
        // indices 1 and 2 give (1 - 2 + 4) % 4 = 3 quarter turns.
        int turns = (controller.func_176736_b() - EnumFacing.NORTH.func_176736_b() + 4) % 4;
        for (int i = 0; i < turns; i++) f = f.func_176746_e();
        return f;
    }

    /** ECU port positions (world). Default is the port blocks in the shape
     * ({@link #shellPortPositions()}); subclasses can override to use explicit cells. */
    public List<BlockPos> portPositions() {
        return shellPortPositions();
    }

    /** Make every loaded ECU port in {@link #portPositions()} push its output. */
    private void pushPorts() {
        for (BlockPos p : portPositions()) {
            if (!field_145850_b.func_175667_e(p)) continue;          // unloaded - leave it be
            TileEntity te = field_145850_b.func_175625_s(p);
            if (te instanceof TileECUPort) ((TileECUPort) te).pushOutput();
        }
    }

    /** Per-tick behavior while formed; only runs when {@code formed}. */
    protected void updateFormed() { }

    private static final int PUSH_INTERVAL = 10;   // ~0.5s output push
    private int sincePush;

    @Override
    public void func_73660_a() {
        // The client only ages the ghost cache and hands off to the proxy. Shape checks and pushes
        // run on the server.
        if (field_145850_b.field_72995_K) {
            if (ghostAge > 0) ghostAge--;
            Foundry.proxy.machineTick(this);
            return;
        }
        if (++sinceCheck >= CHECK_INTERVAL) {
            sinceCheck = 0;
            recheck();
        }
        if (formed) {
            updateFormed();
            // sincePush is not reset when the shape breaks, so pushing resumes mid-count once it
            // reforms.
            if (++sincePush >= PUSH_INTERVAL) {
                sincePush = 0;
                pushPorts();
            }
        }
        // Set every server tick from isActive(), so a subclass override takes effect without a
        // recheck.
        BlockMachine.setActive(field_145850_b, field_174879_c, isActive());
        syncActive();
    }

    @Override
    public boolean isActive() {
        return formed;
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // Restores the saved state, so the controller reads as formed until its first recheck, up
        // to 20 ticks after load.
        formed = tag.func_74767_n("Formed");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74757_a("Formed", formed);
        return tag;
    }
}
