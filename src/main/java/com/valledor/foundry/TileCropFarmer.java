package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockStem;
import net.minecraft.block.IGrowable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

/**
 * Crop Farmer — tends an 11×11 field around the machine, watering from
 * its internal tank.
 *
 * <p>A fully grown crop is cut down (its drops are routed into the
 * output inventory) and replanted, consuming one seed from the drops
 * when one of them is a seed for that plant. Only crops on farmland are
 * tended; gourd stems are ignored.</p>
 *
 * <p>Energy: {@link #FE_IDLE} per tick plus {@link #FE_PER_HARVEST} per
 * cut and {@link #FE_PER_WATER} per cell watered.
 * {@link #SCAN_PER_OP} cells are examined per tick.</p>
 */
public class TileCropFarmer extends TileMachine
{
/** Field reaches this many blocks each way of the machine. */
public static final int RADIUS = 5;
public static final int SPAN = RADIUS * 2 + 1;
public static final int AREA = SPAN * SPAN;

public static final int WATER_IN = 0;
public static final int OUT_FIRST = 1;
public static final int OUT_SLOTS = 7;
/**
 * One water slot plus seven output slots, 1 to 7.
 */
public static final int SLOTS = 8;

public static final int FE_IDLE = 20;
public static final int FE_PER_HARVEST = 240;
public static final int FE_PER_WATER = 60;
public static final int SCAN_PER_OP = 32;
public static final int TANK_MB = 8000;
public static final int WATER_PER_CELL = 50;
/** Ticks to keep reporting a lack of water after a watering failed. */
public static final int DRY_MEMORY = 100;

public int cursor;
public int watered;
public int harvested;

private int quiet;
private int dryWait;

public enum Status
{
    HARVESTING("Harvesting"),
    WATERING("Watering"),
    NO_WATER("Out of water"),
    SCANNING("Scanning"),
    IDLE("Nothing to do"),
    NO_POWER("No power"),
    OUTPUT_FULL("Output full");

    public final String label;

    Status(String label)
    {
        this.label = label;
    }
}

public Status status = Status.SCANNING;

public TileCropFarmer()
{
    super(SLOTS, 200000, 10000, 0);
    setTank(TANK_MB, "water");
    // Progress is the cursor, 0 to 120 out of 121.
    progressTotal = AREA;
}

@Override public int[] inputSlots() { return new int[]{ WATER_IN }; }

@Override
public int[] outputSlots()
{
    int[] s = new int[OUT_SLOTS];
    for (int i = 0; i < OUT_SLOTS; i++) s[i] = OUT_FIRST + i;
    return s;
}

@Override
public boolean isActive()
{
    // NO_WATER, IDLE, NO_POWER and OUTPUT_FULL count as inactive.
    return status == Status.HARVESTING
        || status == Status.WATERING
        || status == Status.SCANNING;
}

// Water only.
@Override
protected boolean canInsert(int slot, ItemStack stack)
{
    // Only slot 0 takes items, and only containers holding water.
    return slot == WATER_IN && waterIn(stack) > 0;
}

// ---------------------------------------------------------------------

/** Ripe: growable and can't grow any further. */
public static boolean ready(World world, BlockPos at, IBlockState state)
{
    Block b = state.func_177230_c();
    return b instanceof IGrowable
        && !((IGrowable) b).func_176473_a(world, at, state, false);
}

/** Only crops standing on farmland are tended. */
public boolean tilled(BlockPos crop)
{
    return field_145850_b.func_180495_p(crop.func_177977_b()).func_177230_c() instanceof BlockFarmland;
}

/** The i-th cell of the 11×11 field, row by row, level with the machine. */
public BlockPos cell(int i)
{
    // i % SPAN is the x offset and i / SPAN the z offset, both from -5. So i = 0 is the far
    // corner, and i = 60 (60 % 11 = 5, 60 / 11 = 5) is the machine's own position.
    return new BlockPos(
        field_174879_c.func_177958_n() - RADIUS + i % SPAN,
        field_174879_c.func_177956_o(),
        field_174879_c.func_177952_p() - RADIUS + i / SPAN);
}

/**
 * Amount of water a stack holds. A stack holding anything else reports 0,
 * which is how callers tell water containers from other fluid containers.
 */
public static int waterIn(ItemStack st)
{
    if (st.func_190926_b()) return 0;

    FluidStack f = FluidUtil.getFluidContained(st);

    return f != null && f.getFluid() == FluidRegistry.WATER
        ? f.amount : 0;
}

// ---------------------------------------------------------------------

/** Empty a full water container in slot 0 into the internal tank. */
private boolean pourIn()
{
    ItemStack st = inventory.getStackInSlot(WATER_IN);

    if (waterIn(st) <= 0) return false;

    // This is a simulated pour: nothing moves until the emptied container is known to fit in the
    // output bank. The real pour follows. Each container pours at most 1000 mB.
    FluidActionResult dry = FluidUtil.tryEmptyContainer(st, tank, 1000, null, false);

    if (!dry.isSuccess()) return false;

    ItemStack empty = dry.getResult();

    // A container that leaves nothing behind needs no output room.
    if (!empty.func_190926_b()
        && !fits(Collections.singletonList(empty), OUT_FIRST, OUT_SLOTS))
    {
        return false;
    }

    FluidActionResult wet = FluidUtil.tryEmptyContainer(st, tank, 1000, null, true);

    if (!wet.isSuccess()) return false;

    // The source slot loses one full container. Its emptied form goes to the output.
    st.func_190918_g(1);

    if (!empty.func_190926_b())
    {
        accept(empty, OUT_FIRST, OUT_SLOTS);
    }

    func_70296_d();
    return true;
}

/**
 * Wants water: the farmland beneath the crop is below full moisture.
 */
public boolean thirsty(BlockPos crop)
{
    IBlockState soil = field_145850_b.func_180495_p(crop.func_177977_b());

    return soil.func_177230_c() instanceof BlockFarmland
        && soil.func_177229_b(BlockFarmland.field_176531_a).intValue() < 7;
}

/** Soak the farmland beneath a cell. */
private boolean wet(BlockPos crop)
{
    FluidStack held = tank.getFluid();

    // Nothing is drained unless the tank holds water and at least 50 mB. A full 8000 mB tank
    // waters 160 cells.
    if (held == null
        || held.getFluid() != FluidRegistry.WATER
        || held.amount < WATER_PER_CELL)
    {
        return false;
    }

    tank.drain(WATER_PER_CELL, true);

    IBlockState soil = field_145850_b.func_180495_p(crop.func_177977_b());
    field_145850_b.func_180501_a(crop.func_177977_b(),
        soil.func_177226_a(BlockFarmland.field_176531_a, Integer.valueOf(7)), 3);

    watered++;
    return true;
}

/**
 * Index of the drop that is a seed for this very plant, or {@code -1} if
 * there is none. Not simply the first {@link IPlantable} drop: another
 * plantable drop may grow a different plant.
 */
public static int seedIndex(IBlockAccess world, BlockPos at, IBlockState crop, List<ItemStack> drops)
{
    for (int i = 0; i < drops.size(); i++)
    {
        Item it = drops.get(i).func_77973_b();

        if (!(it instanceof IPlantable)) continue;

        IBlockState plant = ((IPlantable) it).getPlant(world, at);

        // Only the block is compared, not its state.
        if (plant != null && plant.func_177230_c() == crop.func_177230_c()) return i;
    }

    return -1;
}

/**
 * Harvest the crop in one cell: take every drop, spend one seed when
 * one is among them, replant, route the rest to the output bank.
 * Returns {@link #CUT_SKIP} (nothing to drop), {@link #CUT_DONE}
 * (harvested) or {@link #CUT_FULL} (the output bank can't take the
 * drops; nothing was cut). Drops are checked against the bank before
 * anything is cut.
 */
private static final int CUT_SKIP = 0;
private static final int CUT_DONE = 1;
private static final int CUT_FULL = 2;

private int cut(BlockPos at, IBlockState state)
{
    NonNullList<ItemStack> drops = NonNullList.func_191196_a();
    state.func_177230_c().getDrops(drops, field_145850_b, at, state, 0);

    // The seed is the drop that is a plant of THIS block.
    int seedAt = seedIndex(field_145850_b, at, state, drops);

    // Without a matching seed the crop is replanted as its block's default state.
    IBlockState replant = seedAt < 0
        ? state.func_177230_c().func_176223_P()
        : ((IPlantable)
            drops.get(seedAt).func_77973_b()).getPlant(field_145850_b, at);

    // Build the whole harvest first: all-or-nothing against the bank.
    List<ItemStack> yield = new ArrayList<ItemStack>();

    for (int i = 0; i < drops.size(); i++)
    {
        // The drop is copied so the drops list stays untouched. The seed drop gives up one item,
        // and a seed stack of one disappears from the yield.
        ItemStack d = drops.get(i).func_77946_l();

        if (i == seedAt) d.func_190918_g(1);

        if (!d.func_190926_b()) yield.add(d);
    }

    // Nothing is left once the one seed is taken, e.g. drops of a single seed. The crop is then
    // neither cut nor replanted and costs no energy.
    if (yield.isEmpty()) return CUT_SKIP;

    // Checked before the block is replaced, so a bank that can't take the drops leaves the crop
    // standing.
    if (!fits(yield, OUT_FIRST, OUT_SLOTS))
    {
        return CUT_FULL;
    }

    field_145850_b.func_180501_a(at, replant, 3);

    for (ItemStack d : yield)
    {
        // Whatever accept leaves unstored is spilled above the machine rather than lost.
        ItemStack over = accept(d, OUT_FIRST, OUT_SLOTS);

        if (!over.func_190926_b()) spill(over);
    }

    harvested++;
    return CUT_DONE;
}

/** Pop an unstored drop out into the world so it isn't lost. */
private void spill(ItemStack stack)
{
    EntityItem e
        = new EntityItem(field_145850_b,
        field_174879_c.func_177958_n() + 0.5,
        field_174879_c.func_177956_o() + 1.2,
        field_174879_c.func_177952_p() + 0.5, stack);

    e.field_70159_w = 0;
    e.field_70181_x = 0.1;
    e.field_70179_y = 0;
    e.func_174867_a(10);

    field_145850_b.func_72838_d(e);
}

// ---------------------------------------------------------------------

@Override
public void func_73660_a()
{
    if (field_145850_b.field_72995_K)
    {
        Foundry.proxy.machineTick(this);
        return;
    }

    // No room in the output: don't cut anything.
    if (!hasRoom(OUT_FIRST, OUT_SLOTS))
    {
        status = Status.OUTPUT_FULL;
        syncActive();
        return;
    }

    if (energy.getEnergyStored() < FE_IDLE)
    {
        status = Status.NO_POWER;
        syncActive();
        return;
    }

    // The idle charge is paid on every running tick, whether or not a cell is acted on.
    energy.take(FE_IDLE);

    pourIn();

    Status end = Status.SCANNING;
    int scanned = 0;
    boolean acted = false;

    // Stops at the first action, so at most one watering or one harvest happens per tick. With no
    // action, 32 cells per tick sweep all 121 in four ticks.
    while (scanned < SCAN_PER_OP && !acted)
    {
        BlockPos at = cell(cursor);
        // The cursor moves on before the cell is handled. The next tick resumes after this cell
        // even when it ended the loop for lack of power or room.
        cursor = (cursor + 1) % AREA;
        scanned++;

        // Cell 60 is the machine itself.
        if (at.equals(field_174879_c)) continue;

        if (thirsty(at))
        {
            if (energy.getEnergyStored() < FE_PER_WATER)
            {
                end = Status.NO_POWER;
                break;
            }

            // A successful watering is this tick's one action; if there
            // was no water, fall through to the harvest check.
            if (wet(at))
            {
                energy.take(FE_PER_WATER);
                acted = true;
                end = Status.WATERING;
                continue;
            }

            // The cell was thirsty but the tank couldn't supply it. The cell still goes on to the
            // harvest check.
            dryWait = DRY_MEMORY;
        }

        IBlockState st = field_145850_b.func_180495_p(at);
        Block b = st.func_177230_c();

        if (b instanceof IGrowable && !(b instanceof BlockStem) && tilled(at))
        {
            IGrowable g = (IGrowable) b;

            if (g.func_176473_a(field_145850_b, at, st, false)) continue;

            if (energy.getEnergyStored() < FE_PER_HARVEST)
            {
                end = Status.NO_POWER;
                break;
            }

            // Energy is charged only for CUT_DONE. CUT_SKIP costs nothing and isn't an action.
            int r = cut(at, st);

            if (r == CUT_FULL)
            {
                end = Status.OUTPUT_FULL;
                break;
            }

            if (r == CUT_DONE)
            {
                energy.take(FE_PER_HARVEST);
                acted = true;
                end = Status.HARVESTING;
            }
        }
    }

    if (dryWait > 0) dryWait--;

    if (acted)
    {
        quiet = 0;
        dryWait = 0;
        func_70296_d();
    }
    else
    {
        // Counts cells scanned since the last action, capped at 121. IDLE needs a whole fruitless
        // sweep.
        quiet = Math.min(AREA, quiet + scanned);

        // Only a plain scan becomes IDLE; NO_POWER and OUTPUT_FULL stand.
        if (end == Status.SCANNING && quiet >= AREA) end = Status.IDLE;

        // A recent watering failed for lack of water: say so instead of
        // reporting a plain scan.
        if (dryWait > 0
            && (end == Status.SCANNING || end == Status.IDLE))
        {
            end = Status.NO_WATER;
        }
    }

    status = end;

    // The sweep position doubles as progress.
    progress = cursor;
    syncActive();
}

// ---------------------------------------------------------------------

/** Currently rendering the field outline? */
public boolean showRange;

public void setShowRange(boolean on)
{
    showRange = on;

    // Only the server marks the change and pushes it to clients.
    if (field_145850_b != null && !field_145850_b.field_72995_K)
    {
        func_70296_d();
        syncToClients();
    }
}

@Override
public void func_145839_a(NBTTagCompound tag)
{
    super.func_145839_a(tag);

    // Keeps a saved cursor within the 121 cells. A missing tag reads as 0.
    cursor = tag.func_74762_e("Cursor") % AREA;
    watered = tag.func_74762_e("Watered");
    harvested = tag.func_74762_e("Harvested");
    showRange = tag.func_74767_n("ShowRange");
}

@Override
public NBTTagCompound func_189515_b(NBTTagCompound tag)
{
    super.func_189515_b(tag);

    tag.func_74768_a("Cursor", cursor);
    tag.func_74768_a("Watered", watered);
    tag.func_74768_a("Harvested", harvested);
    tag.func_74757_a("ShowRange", showRange);

    return tag;
}
}
