package com.valledor.foundry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/**
 * The Environmental Cull Unit controller. Two mob bays hold mob disks; every
 * sweep the controller spawns and kills one mob per charged disk at the core
 * and collects the drops into its loot slots.
 */
public class TileECUController extends TileMultiblockController {

    /** Energy drawn per tick for each charged disk. */
    public static final int FE_PER_DISK = 20;
    /** Energy drawn per tick while no disks are charged. */
    public static final int FE_IDLE = 24;
    /** Ticks between sweeps. */
    public static final int CYCLE_TICKS = 100;
    /** Ticks the ECU waits for power before it stops culling. */
    public static final int STARVE_TICKS = 40;
    public static final int LOOT_SLOTS = 3;

    /**
     * Built lazily once and shared by every controller.
     */
    private static MultiblockPattern PATTERN;

    /**
     * Authored offsets relative to the controller, turned by facing() in world().
     */
    private static final BlockPos BAY_LEFT = new BlockPos(-1, 0, 0);
    private static final BlockPos BAY_RIGHT = new BlockPos(1, 0, 0);
    private static final BlockPos PORT_BACK = new BlockPos(0, 0, 2);
    private static final BlockPos PORT_TOP = new BlockPos(0, 1, 1);
    private static final BlockPos CORE = new BlockPos(0, 0, 1);

    /** Debug counters: ticks run while formed, and sweeps done. */
    public int dbgTicks;
    public int dbgSweeps;

    private int cycle;
    /** True while culling - mirrored into each mob bay's running. */
    private boolean culling;
    /** Consecutive ticks without culling power. */
    private int starved;
    private int killed;
    /** Number of charged disks as of the last formed tick. */
    public int perCycle;

    // -------- structure --------

    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            PATTERN = MultiblockPattern.builder()
                    .layer("FFF", "FFF", "FFF")
                    .layer("BCB", "FEF", "FPF")
                    .layer("FFF", "FPF", "FFF")
                    .where('F', Registry.ECU_FRAME)
                    .where('B', Registry.MOB_BAY)
                    .where('E', Registry.ECU_CORE)
                    .where('P', Registry.ECU_PORT)
                    .build();
        }
        return PATTERN;
    }

    public TileECUController() { super(LOOT_SLOTS, 400000, 4000, 0); }

    @Override public MultiblockPattern pattern() { return pattern0(); }

    @Override public int[] inputSlots() { return new int[0]; }

    @Override
    public int[] outputSlots() {
        int[] s = new int[LOOT_SLOTS];
        for (int i = 0; i < LOOT_SLOTS; i++) s[i] = i;
        return s;
    }

    @Override
    protected Map<EnumFacing, BlockPos> computePortCells() {
        // No directional port cells. portPositions() supplies the port list instead.
        return new EnumMap<EnumFacing, BlockPos>(EnumFacing.class);
    }

    private BlockPos world(BlockPos authored) {
        return field_174879_c.func_177971_a(MultiblockPattern.rotate(authored, facing()));
    }

    public TileMobBay bay(boolean left) {
        TileEntity te = field_145850_b.func_175625_s(world(left ? BAY_LEFT : BAY_RIGHT));
        return te instanceof TileMobBay ? (TileMobBay) te : null;
    }

    public BlockPos corePos() { return world(CORE); }

    /** The back and top port cells, plus every frame cell. */
    @Override public List<BlockPos> portPositions() {
        List<BlockPos> out = new ArrayList<BlockPos>();
        out.add(world(PORT_BACK));
        out.add(world(PORT_TOP));
        for (Map.Entry<BlockPos, Block> e : pattern().cells().entrySet())
            if (e.getValue() == Registry.ECU_FRAME)
                out.add(field_174879_c.func_177971_a(MultiblockPattern.rotate(e.getKey(), facing())));
        return out;
    }

    // -------- charge --------

    /** Every charged disk across both bays, in slot order. */
    public List<ResourceLocation> charge() {
        List<ResourceLocation> out = new ArrayList<ResourceLocation>();
        for (boolean left : new boolean[]{true, false}) {
            TileMobBay b = bay(left);
            if (b == null) continue;
            // Slots 0 to 5 of each bay, left bay first.
            for (int i = 0; i < TileMobBay.SLOTS; i++) {
                ResourceLocation id = MobDisks.of(b.inventory.getStackInSlot(i));
                if (id != null) out.add(id);
            }
        }
        return out;
    }

    /** Distinct charged mob types. */
    public List<ResourceLocation> targets() {
        List<ResourceLocation> out = new ArrayList<ResourceLocation>();
        for (ResourceLocation id : charge()) if (!out.contains(id)) out.add(id);
        return out;
    }

    // -------- read methods --------

    public int killCount() { return killed; }
    public boolean isCulling() { return culling; }
    public int cycleProgress() { return cycle; }
    /** Sweep progress in pixels for the gauge. */
    public int scaledCycle(int px) { return cycle * px / CYCLE_TICKS; }

    // -------- culling --------

    /** Mirrors the culling state into both bays and the core block. */
    private void pushRunning(boolean on) {
        for (boolean left : new boolean[]{true, false}) {
            TileMobBay b = bay(left);
            if (b != null && b.running != on) { b.running = on; b.func_70296_d(); }
        }
        BlockMachine.setActive(field_145850_b, corePos(), on);
    }

    /**
     * Spawns one mob at the core and kills it with a fake player's damage.
     * Returns false if the mob could not be created or killed.
     */
    private boolean simulate(ResourceLocation id, boolean audible) {
        Entity e;
        try { e = EntityList.func_188429_b(id, field_145850_b); }
        catch (Exception ex) {
            Foundry.logger.warn("Foundry: {} could not be created ({})", id, ex);
            return false;
        }
        if (!(e instanceof EntityLivingBase)) return false;
        EntityLivingBase mob = (EntityLivingBase) e;
        BlockPos c = corePos();
        mob.func_70107_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() + 0.5);
        // A silent mob makes no sound for the whole kill.
        mob.func_174810_b(!audible);   // only one mob per sweep makes sound
        // cullingAt points at this controller only while the kill runs. The finally block clears
        // it even when the kill throws.
        ECUDrops.cullingAt = this;
        try {
            DamageSource src = DamageSource.func_76365_a(ECUDrops.faker(field_145850_b));
            mob.func_70097_a(src, Float.MAX_VALUE);
            // Anything that shrugged off the hit is finished off.
            if (!mob.field_70128_L) { mob.func_70645_a(src); mob.func_70106_y(); }
        } catch (Exception ex) {
            Foundry.logger.warn("Foundry: {} could not be simulated ({})", id, ex);
            return false;
        } finally {
            ECUDrops.cullingAt = null;
        }
        return true;
    }

    @Override
    protected void updateFormed() {
        dbgTicks++;
        List<ResourceLocation> load = charge();
        perCycle = load.size();

        // Power is drawn on every formed tick, even with no disks. For example, 3 disks draw 60 FE
        // and none draws 24 FE.
        int draw = load.isEmpty() ? FE_IDLE : FE_PER_DISK * load.size();
        if (energy.getEnergyStored() < draw) {
            // Culling stops only after STARVE_TICKS consecutive short ticks, and cycle is kept for
            // when power returns.
            if (++starved >= STARVE_TICKS && culling) { culling = false; pushRunning(false); }
            return;
        }
        starved = 0;
        energy.take(draw);

        if (load.isEmpty()) {
            cycle = 0;
            starved = 0;
            if (culling) { culling = false; pushRunning(false); }
            return;
        }
        if (!culling) { culling = true; pushRunning(true); }

        // Full loot slots pause the sweep timer, but power is still drawn.
        if (!hasRoom()) {
            cycle = Math.min(cycle, CYCLE_TICKS);
            return;
        }
        // A sweep fires once every CYCLE_TICKS formed ticks that have power and room.
        if (++cycle < CYCLE_TICKS) return;

        // One sweep: every charged disk once, in slot order. Only the first
        // successful kill is audible.
        cycle = 0;
        dbgSweeps++;
        boolean first = true;
        for (ResourceLocation id : load) {
            // A failed simulation neither counts as a kill nor uses up the audible slot.
            if (simulate(id, first)) { killed++; first = false; }
        }
        func_70296_d();
    }

    /** True while the loot slots can take at least one more item. */
    public boolean hasRoom() {
        for (int i = 0; i < LOOT_SLOTS; i++) {
            ItemStack st = inventory.getStackInSlot(i);
            // One free item of space is enough. A sweep's drops may still overflow, which is what
            // spill handles.
            if (st.func_190926_b() || st.func_190916_E() < st.func_77976_d()) return true;
        }
        return false;
    }

    /** Throws a stack out two blocks above the controller so it is never voided. */
    public void spill(ItemStack stack) {
        if (stack.func_190926_b() || field_145850_b == null || field_145850_b.field_72995_K) return;
        BlockPos at = field_174879_c.func_177981_b(2);
        EntityItem drop = new EntityItem(field_145850_b,
                at.func_177958_n() + 0.5, at.func_177956_o() + 0.2, at.func_177952_p() + 0.5, stack);
        drop.field_70159_w = 0;
        drop.field_70181_x = 0.1;
        drop.field_70179_y = 0;
        drop.func_174867_a(10);
        field_145850_b.func_72838_d(drop);
    }

    /** Inserts a drop into the loot slots; returns whatever did not fit. */
    public ItemStack acceptDrop(ItemStack stack) {
        ItemStack left = stack;
        for (int i = 0; i < LOOT_SLOTS && !left.func_190926_b(); i++)
            left = inventory.insertItem(i, left, false);
        return left;
    }

    /**
     * Active whenever the structure is formed, not only while culling.
     */
    @Override public boolean isActive() { return isFormed(); }

    // -------- persistence --------

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        killed = tag.func_74762_e("Killed");
        // starved is not saved and restarts from zero after load.
        culling = tag.func_74767_n("Culling");
        cycle = tag.func_74762_e("Cycle");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Killed", killed);
        tag.func_74757_a("Culling", culling);
        tag.func_74768_a("Cycle", cycle);
        return tag;
    }
}
