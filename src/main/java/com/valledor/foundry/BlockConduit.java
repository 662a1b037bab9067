package com.valledor.foundry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Shared base for the mechatronics transport blocks.
 * <p>
 * They all render the same way - a central core plus an arm per connected side - and they all
 * collide, select and report connections the same way; only {@link #kind}, {@link #linksTo} and
 * {@link #newTile} (the matching tile entity) differ, so those are supplied by the subclass.
 */
public abstract class BlockConduit extends Block {

    /** Side port modes. */
    public static final int AUTO = 0;
    /**
     * Side port modes; the shown code only tests for DISABLED, which cuts a side off in both
     * directions.
     */
    public static final int INPUT = 1;
    public static final int OUTPUT = 2;
    public static final int DISABLED = 3;

    /** What this conduit is, for linking purposes - two conduits connect only if their kinds match. */
    protected abstract String kind();

    /** The tile entity that carries this conduit's transfer. */
    protected abstract TileEntity newTile();

    /**
     * Whether this conduit should join up with {@code te}, a neighbour that is not itself a
     * conduit ({@link #kind()} covers that); {@code side} is the neighbour's face toward this block.
     */
    protected abstract boolean linksTo(TileEntity te, EnumFacing side);

    /** The conduit at {@code pos}, or null. */
    private static BlockConduit conduitAt(IBlockAccess world, BlockPos pos) {
        // Returns null for any block that is not a conduit, including air.
        Block b = world.func_180495_p(pos).func_177230_c();
        return b instanceof BlockConduit ? (BlockConduit) b : null;
    }

    /** Set while a conduit carries something. */
    public static final PropertyBool ACTIVE = PropertyBool.func_177716_a("active");
    /** One per facing, {@link EnumFacing} index order. */
    public static final PropertyBool[] SIDE = new PropertyBool[6];
    static {
        // Each property is named after its facing and stored at that facing's index, so
        // SIDE[f.func_176745_a()] is always f's flag.
        for (EnumFacing f : EnumFacing.field_82609_l) SIDE[f.func_176745_a()] = PropertyBool.func_177716_a(f.func_176610_l());
    }

    // Bare core and the arm on each side, in EnumFacing index order.
    private static final double MIN_XY = 0.3125, MAX_XY = 0.6875, MIN_Z = 0.3125, MAX_Z = 0.6875;
    /**
     * All four bounds are the same, so the core is a centred cube 0.3125 to 0.6875 on every axis
     * (6/16 of a block wide).
     */
    private static final AxisAlignedBB CORE =
            new AxisAlignedBB(MIN_XY, MIN_Z, MIN_Z, MAX_XY, MAX_Z, MAX_Z);
    /**
     * Each arm runs from the core to its block face; for example DOWN spans y 0 to 0.3125 and UP
     * spans y 0.6875 to 1. Order must match EnumFacing indices.
     */
    private static final AxisAlignedBB[] ARM = {
        new AxisAlignedBB(MIN_XY, 0,       MIN_Z,   MAX_XY, MIN_Z,   MAX_Z),   // DOWN
        new AxisAlignedBB(MIN_XY, MAX_XY,  MIN_Z,   MAX_XY, 1,       MAX_Z),   // UP
        new AxisAlignedBB(MIN_XY, MIN_Z,   0,       MAX_XY, MAX_Z,   MIN_Z),   // NORTH
        new AxisAlignedBB(MIN_XY, MIN_Z,   MAX_Z,   MAX_XY, MAX_Z,   1),       // SOUTH
        new AxisAlignedBB(0,      MIN_Z,   MIN_Z,   MIN_XY, MAX_Z,   MAX_Z),   // WEST
        new AxisAlignedBB(MAX_XY, MIN_Z,   MIN_Z,   1,      MAX_Z,   MAX_Z),   // EAST
    };

    /**
     * False when there is no tile or the tile is not an IConduitFlow.
     */
    public static boolean flowing(IBlockAccess world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        return te instanceof IConduitFlow && ((IConduitFlow) te).isFlowing();
    }

    /** Whether this side connects, unless this block has the side disabled. */
    public static boolean connects(IBlockAccess world, BlockPos pos, EnumFacing side) {
        // A DISABLED port on this block wins over anything the neighbour offers.
        TileEntity self = world.func_175625_s(pos);
        if (self instanceof ISideConfigurable
                && ((ISideConfigurable) self).getPort(side) == BlockConduit.DISABLED) return false;
        return wouldConnect(world, pos, side);
    }

    /** Whether this side has a conduit or network machine to link to, enabled or not. */
    public static boolean wouldConnect(IBlockAccess world, BlockPos pos, EnumFacing side) {
        BlockConduit self = conduitAt(world, pos);
        if (self == null) return false;
        BlockPos at = pos.func_177972_a(side);
        TileEntity other = world.func_175625_s(at);
        // A neighbour without a tile entity never links, even if it is a conduit.
        if (other == null) return false;
        BlockConduit neighbour = conduitAt(world, at);
        if (neighbour != null) {
            // Conduits of different kinds never join, whatever their ports say.
            if (!self.kind().equals(neighbour.kind())) return false;
            // A disabled end on the neighbour isolates them.
            return !(other instanceof ISideConfigurable)
                    || ((ISideConfigurable) other).getPort(side.func_176734_d()) != BlockConduit.DISABLED;
        }
        // Non-conduit neighbours are asked through the subclass, with the face that points back at
        // this block.
        return self.linksTo(other, side.func_176734_d());
    }

    /** The box carrying a conduit's subHit part: core at 0, then the arm on that side. */
    public static AxisAlignedBB boxFor(int subHit) {
        // 0 or below gives the core, 1 to 6 give ARM[subHit - 1] (subHit 3 gives NORTH), and
        // anything above 6 throws.
        return subHit <= 0 ? CORE : ARM[subHit - 1];
    }

    /** Which connected arm, if any, contains the hit point. */
    public static EnumFacing partAt(IBlockAccess world, BlockPos pos,
                                    float hx, float hy, float hz) {
        // Small tolerance so hits on an arm's faces count.
        final double EPSILON = 0.001;
        // Arms are tested with wouldConnect, so a disabled side can still be picked. The first
        // match in EnumFacing order wins, and a hit on the core alone returns null.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (wouldConnect(world, pos, f)) {
                AxisAlignedBB box = ARM[f.func_176745_a()];
                if (hx >= box.field_72340_a - EPSILON && hx <= box.field_72336_d + EPSILON
                        && hy >= box.field_72338_b - EPSILON && hy <= box.field_72337_e + EPSILON
                        && hz >= box.field_72339_c - EPSILON && hz <= box.field_72334_f + EPSILON) return f;
            }
        }
        return null;
    }

    /**
     * Subclasses pass the name, hardness, resistance and pickaxe harvest level.
     */
    protected BlockConduit(String name, float hardness, float resistance, int harvest) {
        super(Material.field_151573_f);
        setRegistryName("mechatronics", name);
        func_149663_c("mechatronics." + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        setHarvestLevel("pickaxe", harvest);
        // The default state has every side unconnected and ACTIVE off; the real values come from
        // func_176221_a.
        IBlockState st = field_176227_L.func_177621_b().func_177226_a(ACTIVE, false);
        for (PropertyBool p : SIDE) st = st.func_177226_a(p, false);
        func_180632_j(st);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // Six side flags followed by ACTIVE.
        IProperty<?>[] all = new IProperty<?>[SIDE.length + 1];
        System.arraycopy(SIDE, 0, all, 0, SIDE.length);
        all[SIDE.length] = ACTIVE;
        return new BlockStateContainer(this, all);
    }

    /**
     * Pushes this block's state to clients and rechecks its light. Server side only; does nothing
     * for a null world.
     */
    public static void setFlowing(World world, BlockPos pos) {
        // Old and new state are the same, so the world does not change; the call only sends the
        // block to clients.
        if (world == null || world.field_72995_K) return;
        IBlockState st = world.func_180495_p(pos);
        world.func_184138_a(pos, st, st, 3);
        if (world instanceof WorldServer) {
            ((WorldServer) world).func_184164_w().func_180244_a(pos);
        }
        // Light is rechecked because getLightValue depends on flowing.
        world.func_175664_x(pos);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) { return true; }

    @Nullable
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return newTile();
    }

    @Override
    public void func_185477_a(IBlockState state, World world, BlockPos pos,
                                      AxisAlignedBB entityBox, List<AxisAlignedBB> boxes,
                                      @Nullable Entity entity, boolean isActualState) {
        // The state from the world is rebuilt from neighbours, so the arms' collision matches the
        // current connections.
        IBlockState actual = isActualState ? state : func_176221_a(state, world, pos);   // trust the state if handed it, query only otherwise
        // The core always collides; arms collide only on connected sides.
        func_185492_a(pos, entityBox, boxes, CORE);
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (actual.func_177229_b(SIDE[f.func_176745_a()]))
                func_185492_a(pos, entityBox, boxes, ARM[f.func_176745_a()]);
        }
    }

    @Override
    public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) {
        // Outline only the part being aimed at, when the proxy knows it.
        AxisAlignedBB part = Foundry.proxy.cableOutline(pos);
        // With no part known, the full selection box from the parent is used.
        return part != null ? part : super.func_180640_a(state, world, pos);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Connections and ACTIVE are worked out from the world on every call. None of them is
        // stored in metadata.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            state = state.func_177226_a(SIDE[f.func_176745_a()], connects(world, pos, f));
        }
        return state.func_177226_a(ACTIVE, flowing(world, pos));
    }

    @Override
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Changes here only take effect once the light is rechecked, which setFlowing does.
        return flowing(world, pos) ? 14 : 0;   // glows while carrying something
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // The result is the union of the core and the connected arms; with only UP and DOWN it
        // spans y 0 to 1 and 0.3125 to 0.6875 on x and z.
        IBlockState actual = func_176221_a(state, world, pos);
        AxisAlignedBB box = CORE;
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (actual.func_177229_b(SIDE[f.func_176745_a()])) box = box.func_111270_a(ARM[f.func_176745_a()]);
        }
        return box;
    }

    /**
     * Ray-traces the core and each connectable arm; the nearest hit wins, with subHit 0 for the
     * core and the side index + 1 for an arm.
     */
    @Override
    public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos,
                                            Vec3d start, Vec3d end) {
        // Arms are tested with wouldConnect rather than connects, so a disabled arm can be aimed
        // at even though it neither renders nor collides.
        RayTraceResult best = null;
        double bestDist = Double.MAX_VALUE;
        int bestPart = 0;
        RayTraceResult hit = func_185503_a(pos, start, end, CORE);
        if (hit != null) { bestDist = hit.field_72307_f.func_72436_e(start); best = hit; }
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (!wouldConnect(world, pos, f)) continue;
            hit = func_185503_a(pos, start, end, ARM[f.func_176745_a()]);
            if (hit != null) {
                double d = hit.field_72307_f.func_72436_e(start);
                // A strict comparison means ties keep the core or the earlier arm.
                if (d < bestDist) { bestDist = d; best = hit; bestPart = f.func_176745_a() + 1; }
            }
        }
        // Null when neither the core nor any arm was hit.
        if (best != null) best.subHit = bestPart;
        return best;
    }

    /* Re-sends the state to clients when a neighbour changes. */
    @Override
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos from) {
        // Server only: resends the state so clients recompute the arms toward the changed
        // neighbour.
        if (!world.field_72995_K) world.func_184138_a(pos, state, state, 3);
    }

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        super.func_180663_b(world, pos, state);
        // Neighbours are told after removal so adjacent conduits drop their arm toward this block.
        world.func_175685_c(pos, this, true);
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        // The conduit fills only its core and arms, so it must not hide neighbouring faces.
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    public boolean func_176214_u(IBlockState state) {
        return false;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public BlockRenderLayer func_180664_k() {
        return BlockRenderLayer.CUTOUT;
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Nothing is stored in metadata; func_176221_a rebuilds every property.
        return 0;
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P();
    }


}
