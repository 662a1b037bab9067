package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

/**
 * The door controller. It holds a set of linked blocks, stored relative to
 * the controller, and moves them along {@link #moveDir} when its redstone
 * input changes.
 */
public class TileDoorController extends TileMachine {

    /**
     * The card slot is the only input slot and accepts only ItemSdCard items.
     */
    public static final int SLOT_CARD = 0;
    public static final int MAX_DISTANCE = 32;

    /** The door's cells, stored relative to the controller. */
    private final List<BlockPos> linked = new ArrayList<>();

    public EnumFacing moveDir = EnumFacing.UP;
    /** Blocks to travel when opening. */
    public int distance = 3;

    /** Whether the door currently stands open. */
    public boolean open;
    /** Whether an {@link EntityMovingDoor} is in flight. */
    public boolean moving;

    /**
     * Last redstone level seen. It is saved so a reload with unchanged power does not start a
     * move.
     */
    private boolean lastPowered;

    public TileDoorController() {
        super(1, 0, 0, 0);   // one card, no energy, no buffer
        progressTotal = 1;
    }

    // -------- channel --------

    /** The linking channel taken from the inserted card. */
    public int channel() {
        return ItemSdCard.channelOf(inventory.getStackInSlot(SLOT_CARD));
    }

    public boolean hasCard() {
        return ItemSdCard.written(inventory.getStackInSlot(SLOT_CARD));
    }

    // -------- linking --------

    public int linkedCount() {
        return linked.size();
    }

    /** A copy of the linked cells, relative to the controller. */
    public List<BlockPos> linkedRelative() {
        return new ArrayList<BlockPos>(linked);
    }

    // -------- machine hooks --------

    @Override public int[] inputSlots() { return new int[]{SLOT_CARD}; }

    @Override public int[] outputSlots() { return new int[0]; }

    @Override protected boolean canInsert(int slot, ItemStack stack) {
        return slot == SLOT_CARD
                && stack.func_77973_b() instanceof ItemSdCard;
    }

    @Override public boolean isActive() { return moving; }

    // -------- linking --------

    /**
     * Links the door from world-space cells. Returns null on success,
     * otherwise an error message; on error the old link is kept.
     */
    public String link(List<BlockPos> absolute) {
        // Cells are stored relative to the controller position, not to base(). Relinking while
        // open or moving would record offsets that only fit a closed door.
        if (moving) return "The door is moving";
        if (open) return "Close the door before relinking";
        // Every cell is checked before the old link is cleared, so any error leaves the previous
        // link untouched. An empty list passes and empties the link.
        for (BlockPos p : absolute) {
            if (p.equals(field_174879_c))
                return "The controller cannot be part of its own door";
            BlockPos rel = p.func_177973_b(field_174879_c);
            // Each axis must be within 64 blocks of the controller. For example, an offset of (65,
            // 0, 0) is rejected.
            if (Math.abs(rel.func_177958_n()) > 64 || Math.abs(rel.func_177956_o()) > 64
                    || Math.abs(rel.func_177952_p()) > 64) {
                return "That block is too far from the controller";
            }
        }
        linked.clear();
        for (BlockPos p : absolute) {
            linked.add(p.func_177973_b(field_174879_c));
        }
        func_70296_d();
        syncToClients();
        return null;
    }

    /** Clears the link. */
    public void unlink() {
        linked.clear();
        // With no link left, any displaced blocks stay where they are and the controller is closed.
        open = false;
        func_70296_d();
        syncToClients();
    }

    // -------- configuration --------

    public void cycleDirection(boolean forward) {
        if (open || moving) return;
        int i = moveDir.func_176745_a();
        // Adding 5 modulo 6 steps back by one index. For example, index 0 going backward gives (0
        // + 5) % 6 = 5.
        moveDir = EnumFacing.func_82600_a((i + (forward ? 1 : 5)) % 6);
        func_70296_d();
        syncToClients();
    }

    public void setDistance(int d) {
        if (open || moving) return;
        // Clamped to 1..MAX_DISTANCE. For example, 0 becomes 1 and 50 becomes 32.
        distance = Math.max(1, Math.min(MAX_DISTANCE, d));
        func_70296_d();
        syncToClients();
    }

    // -------- movement --------

    /** The door's base cell - where the controller-relative shape currently sits. */
    private BlockPos base() {
        // While open, the shape sits distance blocks along moveDir from the controller.
        return open ? field_174879_c.func_177967_a(moveDir, distance) : field_174879_c;
    }

    private void launch(boolean opening) {
        // Runs only on the server, and only when idle with a non-empty link.
        if (moving || linked.isEmpty() || field_145850_b.field_72995_K) return;
        EnumFacing dir = opening ? moveDir : moveDir.func_176734_d();
        int travelled = distance;

        BlockPos from = base();
        List<EntityMovingDoor.Part> parts = new ArrayList<EntityMovingDoor.Part>();

        // Lift every linked block, skipping air and blocks with tile entities.
        for (BlockPos rel : linked) {
            BlockPos at = from.func_177971_a(rel);
            IBlockState st = field_145850_b.func_180495_p(at);
            // Air and blocks with tile entities stay where they are. Only plain blocks travel with
            // the door.
            if (st.func_177230_c().isAir(st, field_145850_b, at)
                    || st.func_177230_c().hasTileEntity(st)) continue;
            parts.add(new EntityMovingDoor.Part(rel, st));
        }
        // Nothing to lift means no entity is spawned, and open and moving keep their values.
        if (parts.isEmpty()) return;
        // Blocks are removed only after every state has been captured.
        for (EntityMovingDoor.Part p : parts)
            field_145850_b.func_175698_g(from.func_177971_a(p.offset));

        EntityMovingDoor door = new EntityMovingDoor(
                field_145850_b, from, dir, travelled, field_174879_c, parts);
        field_145850_b.func_72838_d(door);
        field_145850_b.func_184133_a(null, field_174879_c,
                opening ? FoundrySounds.DOOR_OPEN : FoundrySounds.DOOR_CLOSE,
                SoundCategory.BLOCKS, 1.0f, 1.0f);
        // Cleared by onDoorLanded or by the missing-entity check in the tick.
        moving = true;
        func_70296_d();
        syncToClients();
    }

    /** Called by the door entity when it lands. */
    public void onDoorLanded(BlockPos landedAt) {
        moving = false;
        // Landing anywhere other than the controller position counts as open.
        open = !landedAt.equals(field_174879_c);
        func_70296_d();
        syncToClients();
    }

    // -------- tick --------

    @Override public void func_73660_a() {
        if (field_145850_b.field_72995_K) return;

        boolean powered = field_145850_b.func_175640_z(field_174879_c);
        // Acts only on a change of power. A change that arrives while moving is recorded in
        // lastPowered but starts no move.
        if (powered != lastPowered) {
            lastPowered = powered;
            if (!moving && !linked.isEmpty()) {
                if (powered && !open) launch(true);
                else if (!powered && open) launch(false);
            }
            func_70296_d();
        }

        // Safety: a door entity that has gone missing must not strand the flag.
        if (moving && (field_145850_b.func_82737_E() % 40) == 0) {
            boolean found = !field_145850_b.func_72872_a(EntityMovingDoor.class,
                    new AxisAlignedBB(field_174879_c).func_186662_g(40)).isEmpty();
            if (!found) { moving = false; func_70296_d(); syncToClients(); }
        }

        syncActive();
    }

    // -------- persistence --------

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        linked.clear();
        // Type 4 is the NBT long tag. Each entry is one packed relative position.
        NBTTagList list = tag.func_150295_c("Linked", 4);
        for (int i = 0; i < list.func_74745_c(); i++)
            linked.add(BlockPos.func_177969_a(((NBTTagLong) list.func_179238_g(i)).func_150291_c()));
        moveDir = EnumFacing.func_82600_a(tag.func_74762_e("Dir"));
        // Clamped on load as well. A missing key reads 0 and becomes 1.
        distance = Math.max(1, Math.min(MAX_DISTANCE, tag.func_74762_e("Distance")));
        open = tag.func_74767_n("Open");
        // A saved moving flag is cleared by the tick check if no door entity is found after
        // loading.
        moving = tag.func_74767_n("Moving");
        lastPowered = tag.func_74767_n("Powered");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        NBTTagList list = new NBTTagList();
        for (BlockPos p : linked) list.func_74742_a(new NBTTagLong(p.func_177986_g()));
        tag.func_74782_a("Linked", list);
        tag.func_74768_a("Dir", moveDir.func_176745_a());
        tag.func_74768_a("Distance", distance);
        tag.func_74757_a("Open", open);
        tag.func_74757_a("Moving", moving);
        tag.func_74757_a("Powered", lastPowered);
        return tag;
    }
}
