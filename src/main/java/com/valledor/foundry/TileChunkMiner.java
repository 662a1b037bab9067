/*
 * Mines blocks at or below its own height across its chunk, then moves on chunk by chunk along an
 * outward square spiral centred on that chunk. On the first server tick, site() records the home
 * chunk. After that, spiral() turns chunkIndex into a chunk offset, and cursor walks the current
 * chunk's 65,536 cells from y 255 downward. A tick stops early when the chunk isn't loaded, the
 * outputs are full or the buffer holds less than FE_IDLE. Otherwise it scans up to 256 cells and
 * breaks up to 4 blocks at 240 FE each; drops fill seven output slots and the rest is dropped as
 * items above the miner.
 */
package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;

/**
 * One block covers an entire chunk, then spirals outward to the next one.
 *
 * The cursor walks the chunk top-down and waits while the chunk is not
 * loaded, so an unwatched miner only digs while its chunk is loaded.
 */
public class TileChunkMiner extends TileMachine {

    public static final int OUT_SLOTS = 7;
    public static final int FE_PER_BLOCK = 240, BLOCKS_PER_OP = 4;
    public static final int FE_IDLE = 60;
    /**
     * Each tick examines at most SCAN_PER_OP cells and breaks at most BLOCKS_PER_OP of them,
     * whichever limit is reached first.
     */
    public static final int SCAN_PER_OP = 256;
    private static final int LAYERS = 256;
    private static final int PER_LAYER = 256;
    /**
     * One chunk column is 256 layers of 16 by 16 cells, so 65,536.
     */
    public static final int CELLS = LAYERS * PER_LAYER;

    /** Chunk the miner itself stands in; centre of the spiral. Serialized so it resumes. */
    public int originX, originZ;
    /**
     * Set once site() has recorded the origin; saved so a reload doesn't re-site and restart the
     * spiral.
     */
    private boolean sited;
    /** Index into the outward spiral; 0 is our own chunk. */
    public int chunkIndex;
    /**
     * Absolute chunk coordinates being mined; recomputed from origin and chunkIndex rather than
     * saved.
     */
    public int chunkX, chunkZ;
    /** Cell cursor, layer-major: layer = 255 - y. */
    public int cursor;
    /**
     * Running count of blocks broken, saved with the tile.
     */
    public int mined;

    public enum Status {
        MINING("Mining"), TRAVERSING("Traversing"), NO_POWER("No power"), OUTPUT_FULL("Output full"),
        UNLOADED("Chunk unloaded");

        public final String label;

        Status(String label) {
            this.label = label;
        }
    }

    public Status status = Status.TRAVERSING;

    public TileChunkMiner() {
        super(OUT_SLOTS, 1_000_000, 20_000, 0);
        // Progress is reported out of 1000 across the current chunk's cells.
        progressTotal = 1000;
    }

    @Override
    public int[] inputSlots() {
        return new int[0];
    }

    @Override
    public int[] outputSlots() {
        // All seven slots are outputs and there are no input slots, so the miner accepts no items.
        int[] s = new int[OUT_SLOTS];
        for (int i = 0; i < OUT_SLOTS; i++)
            s[i] = i;
        return s;
    }

    @Override
    public void initDefaultPorts(EnumFacing facing) {
        super.initDefaultPorts(facing);
        setPort(EnumFacing.UP, 2);
    }

    @Override
    public boolean isActive() {
        // Traversing also counts as active, so a tick that only scanned skipped cells still reads
        // as running.
        return status == Status.MINING || status == Status.TRAVERSING;
    }

    public int depth() {
        // Gives the y level of the cursor's layer; once cursor reaches 65,536 the layer is 256 and
        // the clamp returns 0.
        return Math.max(0, 255 - (cursor >> 8));
    }

    /** Outward square spiral from (0,0). */
    public static int[] spiral(int n) {
        if (n <= 0)
            return new int[]{0, 0};
        // Ring r holds indices (2r-1)^2 through (2r+1)^2 - 1, which is 8r cells on four sides of
        // 2r each; s is the position within the ring, side picks the edge and k the step along it.
        // Example: n = 3 gives r = 1, s = 2, side 1, k = 0, so (0, 1); n = 9 gives r = 2, s = 0,
        // side 0, so (2, -1).
        int r = 1;
        while ((2 * r + 1) * (2 * r + 1) <= n)
            r++;
        int s = n - (2 * r - 1) * (2 * r - 1);
        int side = s / (2 * r), k = s % (2 * r);
        switch (side) {
            case 0:
                return new int[]{r, -r + 1 + k};
            case 1:
                return new int[]{r - 1 - k, r};
            case 2:
                return new int[]{-r, r - 1 - k};
            default:
                return new int[]{-r + 1 + k, -r};
        }
    }

    private void resolveChunk() {
        int[] d = spiral(chunkIndex);
        chunkX = originX + d[0];
        chunkZ = originZ + d[1];
    }

    private void site() {
        // The arithmetic shift by 4 floors to the chunk coordinate, so block x = -1 lands in chunk
        // -1.
        originX = field_174879_c.func_177958_n() >> 4;
        originZ = field_174879_c.func_177952_p() >> 4;
        sited = true;
        resolveChunk();
        func_70296_d();
    }

    void advanceChunk() {
        chunkIndex++;
        // A zero cursor makes the next tick recompute the starting layer for the new chunk.
        cursor = 0;
        resolveChunk();
        func_70296_d();
    }

    public boolean hasRoom() {
        return hasRoom(0, OUT_SLOTS);
    }

    private void spill(ItemStack stack) {
        EntityItem e = new EntityItem(field_145850_b, field_174879_c.func_177958_n() + 0.5,
                field_174879_c.func_177956_o() + 1.2, field_174879_c.func_177952_p() + 0.5, stack);
        e.field_70159_w = 0.0;
        e.field_70181_x = 0.1;
        e.field_70179_y = 0.0;
        // Gives the stack a slight upward push and a 10-tick pickup delay.
        e.func_174867_a(10);
        field_145850_b.func_72838_d(e);
    }

    /** ONLY ever called with a position proven to be inside the loaded chunk. */
    private void harvest(BlockPos at, NonNullList<ItemStack> drops) {
        field_145850_b.func_175698_g(at);
        for (ItemStack d : drops) {
            // Each drop goes into slots 0 to 6 first; whatever accept returns as left over is
            // spawned as an item.
            ItemStack left = accept(d, 0, OUT_SLOTS);
            if (!left.func_190926_b())
                spill(left);
        }
        mined++;
    }

    private boolean skip(IBlockState st, BlockPos at) {
        Block b = st.func_177230_c();
        if (b.isAir(st, field_145850_b, at))
            return true;
        // Nothing above the miner, nor the miner itself, is broken.
        if (at.func_177956_o() > field_174879_c.func_177956_o())
            return true;
        if (at.func_177958_n() == field_174879_c.func_177958_n() && at.func_177956_o() == field_174879_c.func_177956_o()
                && at.func_177952_p() == field_174879_c.func_177952_p())
            return true;
        if (b.hasTileEntity(st) || b instanceof BlockECUFrame)
            return true;
        if (st.func_185887_b(field_145850_b, at) < 0.0F)
            return true; // bedrock and the like
        // Liquids are left as well, so fluid cells cost no energy and produce no drops.
        return st.func_185904_a().func_76224_d();
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K) {
            // The client copy hands the tick to the proxy and does no mining.
            Foundry.proxy.machineTick(this);
            return;
        }
        if (!sited)
            site();

        Chunk chunk = field_145850_b.func_72863_F().func_186026_b(chunkX, chunkZ);
        if (chunk == null) {
            // Chunk not loaded: wait instead of loading it.
            status = Status.UNLOADED;
            syncActive();
            return;
        }

        // The checks run in order: chunk loaded, output room, then FE_IDLE. The first one that
        // fails sets the status and ends the tick with no energy spent.
        if (!hasRoom()) {
            status = Status.OUTPUT_FULL;
            syncActive();
            return;
        }
        if (energy.getEnergyStored() < FE_IDLE) {
            status = Status.NO_POWER;
            syncActive();
            return;
        }
        if (cursor == 0) {
            // Start at the top of the chunk's highest filled section or at the
            // miner's own level, whichever is lower.
            int skyJump = Math.max(0, (255 - (chunk.func_76625_h() + 15)) * PER_LAYER);
            // Example: a top filled section based at y 64 gives (255 - 79) * 256 = 45,056; a miner
            // at y 70 gives 47,360, so mining starts at layer 185, y 70. Cursor is also 0 right
            // after advanceChunk, so each new chunk gets this jump.
            int fromMiner = (255 - field_174879_c.func_177956_o()) * PER_LAYER;
            cursor = Math.max(skyJump, fromMiner);
        }

        // The idle draw is paid on every working tick, even when nothing ends up broken.
        energy.take(FE_IDLE);
        int scanned = 0, broke = 0;
        Status end = Status.TRAVERSING;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        int bx = chunkX << 4, bz = chunkZ << 4;

        while (scanned < SCAN_PER_OP && broke < BLOCKS_PER_OP) {
            // Finishing a chunk ends the tick; the new chunk is started on the next one.
            if (cursor >= CELLS) {
                advanceChunk();
                break;
            }
            // Cursor decodes as x from bits 0-3, z from bits 4-7 and layer from the rest, with y =
            // 255 - layer. Example: cursor 300 is layer 1, z 2, x 12, so block (bx + 12, 254, bz +
            // 2).
            probe.func_181079_c(bx + (cursor & 15), 255 - (cursor >> 8), bz + ((cursor >> 4) & 15));
            IBlockState st = chunk.func_177435_g(probe);
            // Skipped cells use scan budget but no energy.
            if (skip(st, probe)) {
                cursor++;
                scanned++;
                continue;
            }

            BlockPos at = probe.func_185334_h();
            NonNullList<ItemStack> drops = NonNullList.func_191196_a();
            st.func_177230_c().getDrops(drops, field_145850_b, at, st, 0);
            // Drops are worked out before paying. If they won't fit or energy is short, the cursor
            // stays put and the same block is retried next tick.
            if (!fits(drops, 0, OUT_SLOTS)) {
                end = Status.OUTPUT_FULL;
                break;
            }
            if (energy.getEnergyStored() < FE_PER_BLOCK) {
                end = Status.NO_POWER;
                break;
            }
            energy.take(FE_PER_BLOCK);
            // The break effect plays for at most the first block of a tick, and only when world
            // time is a multiple of 4.
            if (broke == 0 && field_145850_b.func_82737_E() % 4L == 0L)
                field_145850_b.func_175718_b(2001, at, Block.func_176210_f(st));
            harvest(at, drops);
            cursor++;
            scanned++;
            broke++;
        }
        // TRAVERSING remains only when the tick scanned without breaking anything and hit no
        // limit.
        if (broke > 0 && end == Status.TRAVERSING)
            end = Status.MINING;
        status = end;
        // Example: cursor 32,768 of 65,536 gives progress 500 of 1000.
        progress = cursor * progressTotal / CELLS;
        // Marked dirty only when the cursor moved.
        if (scanned > 0)
            func_70296_d();
        syncActive();
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        sited = tag.func_74767_n("Sited");
        originX = tag.func_74762_e("OriginX");
        originZ = tag.func_74762_e("OriginZ");
        chunkIndex = tag.func_74762_e("ChunkIndex");
        cursor = tag.func_74762_e("Cursor");
        mined = tag.func_74762_e("Mined");
        // chunkX and chunkZ aren't saved, so they are rebuilt from origin and index; an unsited
        // miner waits for site() on its first tick.
        if (sited)
            resolveChunk();
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74757_a("Sited", sited);
        tag.func_74768_a("OriginX", originX);
        tag.func_74768_a("OriginZ", originZ);
        tag.func_74768_a("ChunkIndex", chunkIndex);
        tag.func_74768_a("Cursor", cursor);
        tag.func_74768_a("Mined", mined);
        return tag;
    }
}
