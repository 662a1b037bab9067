package com.valledor.foundry;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * The bedrock drill core. It grinds an adjacent {@link TileBedrockOre}
 * into ore items directly.
 *
 * Each operation takes several ticks and needs enough stored power on every
 * tick; the power is taken when the operation finishes. Once a vein is
 * depleted its block is replaced with plain bedrock and the drill goes
 * exhausted.
 */
public class TileDrill extends TileMachine {

    public static final int OUT_FIRST = 0;
    public static final int OUT_SLOTS = 6;

    /**
     * One operation needs FE_PER_ORE * ORES_PER_OP = 160 FE stored on each tick. Only 40 FE per
     * ore actually extracted is charged.
     */
    public static final int ORES_PER_OP = 4;
    /** Ticks of work per operation. */
    public static final int OP_TICKS = 4;
    /** Energy taken per ore drilled. */
    public static final int FE_PER_ORE = 40;
    public static final int FE_IDLE = 20;
    /** Ticks the drill waits for power before declaring No power. */
    public static final int STARVE_TICKS = 40;

    public enum Status {
        SEARCHING("No deposit"), DRILLING("Drilling"), NO_POWER("No power"),
        OUTPUT_FULL("Output full"), EXHAUSTED("Vein spent");
        public final String label;
        Status(String label) { this.label = label; }
    }

    public Status status = Status.SEARCHING;
    /** Total ore ever drilled here. */
    public int mined;
    public int shownReserve = -1;

    /** Ticks elapsed of the current operation. */
    private int cycle;
    /** Consecutive ticks without drill power; suppresses instant No power. */
    private int starved;
    /** A vein ran out next to this drill - stays visibly exhausted. */
    private boolean spent;

    public TileDrill() {
        super(OUT_SLOTS, 400000, 20000, 0);
        progressTotal = OP_TICKS;
    }

    // -------- machine hooks --------

    @Override public int[] inputSlots() { return new int[0]; }

    @Override public int[] outputSlots() {
        int[] s = new int[OUT_SLOTS];
        for (int i = 0; i < OUT_SLOTS; i++) s[i] = OUT_FIRST + i;
        return s;
    }

    @Override protected boolean canInsert(int slot, ItemStack stack) { return false; }

    // -------- drilling --------

    /** Direction preference: straight down, then sideways, then up. */
    private static final EnumFacing[] REACH = {
            EnumFacing.DOWN, EnumFacing.NORTH, EnumFacing.SOUTH,
            EnumFacing.EAST, EnumFacing.WEST, EnumFacing.UP
    };

    /** The adjacent deposit to grind, or null. */
    public BlockPos targetPos() {
        if (field_145850_b == null) return null;
        for (EnumFacing f : REACH) {
            BlockPos at = field_174879_c.func_177972_a(f);
            if (field_145850_b.func_180495_p(at).func_177230_c() instanceof BlockBedrockOre)
                return at;
        }
        return null;
    }

    /** Ore remaining in the target vein, or -1 when there is no vein. */
    public int reserve() {
        BlockPos at = targetPos();
        if (at == null) return -1;
        TileEntity te = field_145850_b.func_175625_s(at);
        return te instanceof TileBedrockOre ? ((TileBedrockOre) te).remaining() : -1;
    }

    /** The item a finished operation yields, from the deposit's ore block. */
    public ItemStack product() {
        BlockPos at = targetPos();
        if (at == null) return ItemStack.field_190927_a;
        Block b = field_145850_b.func_180495_p(at).func_177230_c();
        if (!(b instanceof BlockBedrockOre)) return ItemStack.field_190927_a;
        Block ore = ((BlockBedrockOre) b).ore();
        return ore == null ? ItemStack.field_190927_a : new ItemStack(ore);
    }

    /** Whether the output slots have room for more. */
    public boolean hasRoom() {
        return hasRoom(OUT_FIRST, OUT_SLOTS);
    }

    @Override public boolean isActive() { return status == Status.DRILLING; }

    /** Throws a stack out of the drill so it is never voided. */
    private void spill(ItemStack stack) {
        if (stack.func_190926_b() || field_145850_b == null || field_145850_b.field_72995_K) return;
        EntityItem e = new EntityItem(field_145850_b,
                field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 1.2,
                field_174879_c.func_177952_p() + 0.5, stack);
        e.field_70159_w = 0;
        e.field_70181_x = 0.1;
        e.field_70179_y = 0;
        e.func_174867_a(10);
        field_145850_b.func_72838_d(e);
    }

    // -------- tick --------

    @Override
    public void func_73660_a() {
        // The client side only runs the proxy hook. All drilling state changes on the server.
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }

        BlockPos at = targetPos();
        if (at == null) {
            // spent keeps the drill showing EXHAUSTED after its vein has turned into plain bedrock
            // and no deposit is found.
            status = spent ? Status.EXHAUSTED : Status.SEARCHING;
            cycle = 0;
            starved = 0;
            syncActive();
            return;
        }
        // Finding any deposit clears the exhausted mark.
        spent = false;
        TileEntity te = field_145850_b.func_175625_s(at);
        if (!(te instanceof TileBedrockOre)) { status = Status.SEARCHING; syncActive(); return; }
        TileBedrockOre deposit = (TileBedrockOre) te;

        if (deposit.depleted()) {
            // The vein is spent - the deposit becomes plain bedrock.
            field_145850_b.func_180501_a(at, Blocks.field_150357_h.func_176223_P(), 3);
            spent = true;
            status = Status.EXHAUSTED;
            syncActive();
            return;
        }
        if (!hasRoom()) {
            status = Status.OUTPUT_FULL;
            // cycle is kept, so the finished operation resumes once room appears.
            cycle = Math.min(cycle, OP_TICKS);   // result waits for room
            syncActive();
            return;
        }

        // Enough power for a full operation must be stored on every tick.
        int cost = FE_PER_ORE * ORES_PER_OP;
        // cycle is kept while short of power. The status changes to NO_POWER only after
        // STARVE_TICKS consecutive short ticks.
        if (energy.getEnergyStored() < cost) {
            if (++starved >= STARVE_TICKS) status = Status.NO_POWER;
            syncActive();
            return;
        }
        starved = 0;
        status = Status.DRILLING;

        // With OP_TICKS = 4, the fourth powered tick completes the operation, and progress shows 1
        // to 3 before it.
        if (++cycle < OP_TICKS) { progress = cycle; syncActive(); return; }
        cycle = 0;
        progress = 0;

        ItemStack ore = product();
        if (ore.func_190926_b()) { status = Status.SEARCHING; syncActive(); return; }
        // At the end of a vein, fewer than ORES_PER_OP may come back. For example, 3 ores charge
        // 120 FE.
        int got = deposit.extract(ORES_PER_OP);
        // Nothing extracted means no energy is taken and nothing is counted.
        if (got <= 0) { syncActive(); return; }
        energy.take(FE_PER_ORE * got);
        mined += got;
        ItemStack out = ore.func_77946_l();
        out.func_190920_e(got);
        // Output that does not fit is dropped into the world rather than lost.
        ItemStack over = accept(out, OUT_FIRST, OUT_SLOTS);
        if (!over.func_190926_b()) spill(over);
        func_70296_d();
        syncActive();
    }

    // -------- persistence --------

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        mined = tag.func_74762_e("Mined");
        // cycle is saved so a partly done operation resumes after reload. starved is not saved.
        cycle = tag.func_74762_e("Cycle");
        spent = tag.func_74767_n("Spent");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Mined", mined);
        tag.func_74768_a("Cycle", cycle);
        tag.func_74757_a("Spent", spent);
        return tag;
    }
}
