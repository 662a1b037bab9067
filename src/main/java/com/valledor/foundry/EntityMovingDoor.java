/*
 * Moves a door as one entity. The full constructor takes the door's parts, each a block offset
 * plus a state. Each tick slides them along one direction at SPEED blocks per tick, and entities
 * that rest on or stand inside the parts move with them. Once travelled reaches distance, land()
 * writes every state back at its offset from the final base, plays a sound and tells the
 * controller at its saved position. The entity then removes itself. All fields persist through
 * NBT, and a smaller set goes out as spawn data so the receiving side can render blocks that are
 * not in the world.
 */
package com.valledor.foundry;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * A door in motion. While it moves, the door's blocks are not in the world;
 * this entity carries them along its direction and places them again when it
 * lands.
 *
 * <p>Entities standing on top of or inside the moving blocks are moved by the
 * same step as the door on every tick.
 */
public class EntityMovingDoor extends Entity implements IEntityAdditionalSpawnData {

    /** Blocks travelled per tick. */
    public static final double SPEED = 0.12D;

    /** One part of the moving door: its offset from the door's position, and its state. */
    public static final class Part {
        public final BlockPos offset;
        public final IBlockState state;
        public Part(BlockPos offset, IBlockState state) { this.offset = offset; this.state = state; }
    }

    /**
     * Offsets are relative to the entity's position. The same list drives the render bounds,
     * carrying, landing and both serialisations.
     */
    private final List<Part> parts = new ArrayList<Part>();
    private BlockPos origin = BlockPos.field_177992_a;
    private EnumFacing dir = EnumFacing.NORTH;
    private int distance;
    private double travelled;
    /** The controller told when the door lands. */
    private BlockPos controller = BlockPos.field_177992_a;

    /**
     * This is the constructor used when the entity is rebuilt from saved or spawn data. Until that
     * data is read, origin, controller and dir keep their defaults and parts is empty.
     */
    public EntityMovingDoor(World world) {
        super(world);
        func_70105_a(1f, 1f);
        field_70145_X = true;   // the door passes through riders; they do not block it
    }

    /** A door of {@code parts} moving from {@code origin} along {@code dir} by {@code distance}. */
    public EntityMovingDoor(World world, BlockPos origin, EnumFacing dir, int distance,
                            BlockPos controller, List<Part> parts) {
        this(world);
        this.origin = origin;
        this.dir = dir;
        this.distance = distance;
        this.controller = controller;
        // Copies the caller's parts into this entity's own list, so the caller adding or removing
        // parts later does not change the door.
        this.parts.addAll(parts);
        func_70107_b(origin.func_177958_n(), origin.func_177956_o(), origin.func_177952_p());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Part> parts() { return parts; }
    public EnumFacing direction() { return dir; }
    public double travelled() { return travelled; }

    @Override protected void func_70088_a() {}

    @Override public boolean func_70067_L() { return false; }
    @Override public boolean func_70104_M() { return false; }

    @Override
    public AxisAlignedBB func_184177_bl() {
        // A unit cube at the entity's position merged with each part's cube. For example, at
        // (10,64,5) with offsets (0,0,0) and (0,1,0), the bounds span x 10..11, y 64..66 and z
        // 5..6.
        AxisAlignedBB box = new AxisAlignedBB(field_70165_t, field_70163_u, field_70161_v,
            field_70165_t + 1, field_70163_u + 1, field_70161_v + 1);
        for (Part p : parts) {
            box = box.func_111270_a(new AxisAlignedBB(
                field_70165_t + p.offset.func_177958_n(),     field_70163_u + p.offset.func_177956_o(),     field_70161_v + p.offset.func_177952_p(),
                field_70165_t + p.offset.func_177958_n() + 1, field_70163_u + p.offset.func_177956_o() + 1, field_70161_v + p.offset.func_177952_p() + 1));
        }
        return box;
    }

    @Override
    public void func_70071_h_() {
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        // A door with no parts is removed at once, without placing anything or telling the
        // controller.
        if (parts.isEmpty()) { func_70106_y(); return; }

        // Clamps the last step so the door stops exactly at distance. With distance 3, the door
        // takes 25 steps of 0.12, and any rounding remainder becomes one tiny step.
        double step = Math.min(SPEED, distance - travelled);
        double dx = dir.func_82601_c() * step;
        double dy = dir.func_96559_d() * step;
        double dz = dir.func_82599_e() * step;

        // carry and land sit behind the same world flag, so only one side moves riders and places
        // blocks. Riders are moved before the door's own position advances.
        if (!field_70170_p.field_72995_K) {
            carry(dx, dy, dz);
        }
        travelled += step;
        func_70107_b(field_70165_t + dx, field_70163_u + dy, field_70161_v + dz);

        // The tolerance lets the door land when repeated 0.12 steps add up to a value just under
        // distance. Otherwise one extra near-zero tick would be spent.
        if (travelled >= distance - 1.0e-6D) {
            if (!field_70170_p.field_72995_K) land();
            func_70106_y();
        }
    }

    /** Moves every entity resting on or inside the door's blocks by the same step as the door. */
    private void carry(double dx, double dy, double dz) {
        // scan becomes the union of all part boxes, so only one entity query is needed. Each box
        // is still tested on its own afterwards.
        AxisAlignedBB scan = null;
        java.util.List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        for (Part p : parts) {
            AxisAlignedBB b = new AxisAlignedBB(
                field_70165_t + p.offset.func_177958_n(),     field_70163_u + p.offset.func_177956_o(),     field_70161_v + p.offset.func_177952_p(),
                field_70165_t + p.offset.func_177958_n() + 1, field_70163_u + p.offset.func_177956_o() + 1, field_70161_v + p.offset.func_177952_p() + 1);
            boxes.add(b);
            scan = scan == null ? b : scan.func_111270_a(b);
        }
        if (scan == null) return;

        // Anything resting on the tops, or standing inside the blocks: carry it.
        scan = scan.func_72314_b(0, 0.5D, 0).func_72321_a(dx, dy, dz);
        for (Entity e : field_70170_p.func_72839_b(this, scan)) {
            // Other moving doors, and entities with the same flag the constructor sets on this
            // door, are never carried.
            if (e instanceof EntityMovingDoor || e.field_70145_X) continue;
            AxisAlignedBB eb = e.func_174813_aQ();
            boolean move = false;
            for (AxisAlignedBB b : boxes) {
                // Counts as resting on top when the entity's bottom is between 0.10 below and 0.55
                // above the block top, with horizontal overlap. For a top at y 65, feet at 65.3
                // qualify and feet at 65.6 do not.
                boolean onTop = eb.field_72338_b <= b.field_72337_e + 0.55D && eb.field_72338_b >= b.field_72337_e - 0.10D
                    && eb.field_72336_d > b.field_72340_a && eb.field_72340_a < b.field_72336_d
                    && eb.field_72334_f > b.field_72339_c && eb.field_72339_c < b.field_72334_f;
                // One matching box is enough. Entities inside a block are carried too, not only
                // those resting on it.
                if (onTop || eb.func_72326_a(b)) { move = true; break; }
            }
            if (move) {
                e.func_70634_a(e.field_70165_t + dx, e.field_70163_u + dy, e.field_70161_v + dz);
                e.field_70143_R = 0f;
                if (dy > 0) e.field_70122_E = true;
            }
        }
    }

    private void land() {
        // Landing base is origin moved distance blocks along dir. For example, origin (10,64,5)
        // moving NORTH by 3 gives (10,64,2).
        BlockPos base = origin.func_177967_a(dir, distance);
        for (Part p : parts) {
            BlockPos at = base.func_177971_a(p.offset);
            // A breakable block already at the landing spot drops as an item
            // instead of being erased.
            IBlockState there = field_70170_p.func_180495_p(at);
            if (!there.func_177230_c().isAir(there, field_70170_p, at) && there.func_185887_b(field_70170_p, at) >= 0) {
                there.func_177230_c().func_176226_b(field_70170_p, at, there, 0);
            }
            // Flag 3 makes the placement notify neighbours and send the change to clients.
            field_70170_p.func_180501_a(at, p.state, 3);
        }
        field_70170_p.func_184133_a(null, base, FoundrySounds.DOOR_STOP, SoundCategory.BLOCKS, 0.9F, 1.0F);
        TileEntity te = field_70170_p.func_175625_s(controller);
        // If the controller position no longer holds a TileDoorController, the blocks are still
        // placed but nobody is told.
        if (te instanceof TileDoorController) ((TileDoorController) te).onDoorLanded(base);
    }

    // ---- NBT (entity) ----

    private static NBTTagCompound writePart(Part p) {
        // Stores each state as a single integer id, and readPart turns that id back into a state.
        // The x, y and z keys hold the offset.
        NBTTagCompound t = new NBTTagCompound();
        t.func_74768_a("x", p.offset.func_177958_n());
        t.func_74768_a("y", p.offset.func_177956_o());
        t.func_74768_a("z", p.offset.func_177952_p());
        t.func_74768_a("s", Block.func_176210_f(p.state));
        return t;
    }

    private static Part readPart(NBTTagCompound t) {
        return new Part(new BlockPos(t.func_74762_e("x"), t.func_74762_e("y"), t.func_74762_e("z")),
            Block.func_176220_d(t.func_74762_e("s")));
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        // Clears the list first so that reading into an existing entity does not duplicate parts.
        parts.clear();
        NBTTagList list = tag.func_150295_c("Parts", 10);
        for (int i = 0; i < list.func_74745_c(); i++) parts.add(readPart(list.func_150305_b(i)));
        // Positions are stored as packed longs and unpacked by the matching BlockPos call.
        origin = BlockPos.func_177969_a(tag.func_74763_f("Origin"));
        controller = BlockPos.func_177969_a(tag.func_74763_f("Controller"));
        dir = EnumFacing.func_82600_a(tag.func_74762_e("Dir"));
        distance = tag.func_74762_e("Distance");
        travelled = tag.func_74769_h("Travelled");
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (Part p : parts) list.func_74742_a(writePart(p));
        tag.func_74782_a("Parts", list);
        tag.func_74772_a("Origin", origin.func_177986_g());
        tag.func_74772_a("Controller", controller.func_177986_g());
        tag.func_74768_a("Dir", dir.func_176745_a());
        tag.func_74768_a("Distance", distance);
        tag.func_74780_a("Travelled", travelled);
    }

    // ---- spawn data: the client renders parts it could never read from the
    // world (blocks that are not there), so it is told what they are ----

    @Override
    public void writeSpawnData(ByteBuf buf) {
        // Write order must match readSpawnData exactly. Origin and controller are not sent, so the
        // receiving side keeps their defaults and uses only what it needs to move and render.
        buf.writeInt(dir.func_176745_a());
        buf.writeInt(distance);
        buf.writeDouble(travelled);
        buf.writeInt(parts.size());
        for (Part p : parts) {
            buf.writeInt(p.offset.func_177958_n());
            buf.writeInt(p.offset.func_177956_o());
            buf.writeInt(p.offset.func_177952_p());
            buf.writeInt(Block.func_176210_f(p.state));
        }
    }

    @Override
    public void readSpawnData(ByteBuf buf) {
        dir = EnumFacing.func_82600_a(buf.readInt());
        distance = buf.readInt();
        travelled = buf.readDouble();
        int n = buf.readInt();
        // Reads the count first, then that many offset-and-state groups of four ints each.
        parts.clear();
        for (int i = 0; i < n; i++) {
            int x = buf.readInt(), y = buf.readInt(), z = buf.readInt();
            parts.add(new Part(new BlockPos(x, y, z), Block.func_176220_d(buf.readInt())));
        }
    }
}
