/*
 * Builds the item granted by a selected research node. On the server each tick it checks, in
 * order, that a node is selected and resolves to an item, that the placer has unlocked it, that a
 * server is reachable, that the output can take the item, that every part is stocked and that
 * energy covers the tick. It stops at the first failed check with the matching status. Once all
 * pass, it spends FE_PER_TICK and advances progress; at FAB_TICKS it consumes the bill and gives
 * one item. halt and select both zero progress, so any stall restarts the cycle.
 */
package com.valledor.foundry;

import java.util.List;
import java.util.UUID;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/**
 * The data reconstructor — builds the item granted by a researched node.
 *
 * <p>Set to a node, it works through the node's bill of materials,
 * pulling parts from its {@link #IN_COUNT} input slots, and puts out one
 * grant per cycle. Matching is OreDict-aware.</p>
 *
 * <p>It needs a server on its network and only runs for the PLACER's
 * research.</p>
 */
public class TileDataReconstructor extends TileMachine
{
public static final int OUT = 0;
public static final int IN_FIRST = 1;
public static final int IN_COUNT = 6;
/**
 * Slot 0 is the output and slots 1 to 6 the inputs, so SLOTS is 7.
 */
public static final int SLOTS = OUT + 1 + IN_COUNT;

public static final int FE_CAPACITY = 200000;
public static final int FE_MAX_IN = 5000;

public static final int FE_PER_TICK = 200;
/**
 * At 200 FE over 100 ticks, one item costs 20000 FE, a tenth of FE_CAPACITY.
 */
public static final int FAB_TICKS = 100;

/**
 * While null, every tick halts with NOT_RESEARCHED.
 */
private UUID placer;
private boolean netOk;
/**
 * Starts at 0, so the first tick that reaches the check probes the network.
 */
private int netAge;
private String selected;

public enum Status
{
    IDLE("Idle"),
    NO_SERVER("No server"),
    NOT_RESEARCHED("Locked"),
    NO_PARTS("Missing parts"),
    NO_POWER("No power"),
    OUTPUT_FULL("Full"),
    WORKING("Working");

    public final String label;

    Status(String label)
    {
        this.label = label;
    }
}

public Status status = Status.IDLE;

public TileDataReconstructor()
{
    super(SLOTS, FE_CAPACITY, FE_MAX_IN, 0);

    progressTotal = FAB_TICKS;
}

/** Whose tree this reconstructor builds for. */
public void setPlacer(UUID id)
{
    placer = id;
    func_70296_d();
}

/** The node being built, or null. */
public String selected()
{
    return selected;
}

public void select(String nodeId)
{
    // An id the registry doesn't know clears the selection, as null does.
    selected = nodeId != null && ResearchRegistry.get(nodeId) != null
        ? nodeId : null;

    progress = 0;
    func_70296_d();
    syncToClients();
}

@Override
protected boolean canInsert(int slot, ItemStack stack)
{
    // Output slot 0 refuses inserts. Input slots accept only stacks that ReconstructorCosts counts
    // as ingredients.
    return slot >= IN_FIRST && ReconstructorCosts.isIngredient(stack);
}

@Override
public int[] inputSlots()
{
    int[] s = new int[IN_COUNT];
    for (int i = 0; i < IN_COUNT; i++) s[i] = IN_FIRST + i;
    return s;
}

@Override
public int[] outputSlots()
{
    return new int[]{ OUT };
}

// ---------------------------------------------------------------------

/** Count of items equivalent to [item] across all input slots. */
public int stocked(Item item)
{
    int n = 0;

    for (int i = IN_FIRST; i < IN_FIRST + IN_COUNT; i++)
    {
        ItemStack st = inventory.getStackInSlot(i);

        // Equivalent items in different slots add into one count, for example 10 and 5 give 15.
        if (OreDict.equivalent(st, item)) n += st.func_190916_E();
    }

    return n;
}

private boolean hasParts(List<ReconstructorCosts.Cost> bill)
{
    for (ReconstructorCosts.Cost c : bill)
    {
        Item it = c.resolve();

        // A cost that resolves to null fails the whole bill, as does any shortfall; an empty bill
        // passes.
        if (it == null || stocked(it) < c.count) return false;
    }

    return true;
}

/** Remove one bill's worth of parts, OreDict-matched. */
private void consume(List<ReconstructorCosts.Cost> bill)
{
    for (ReconstructorCosts.Cost c : bill)
    {
        Item it = c.resolve();
        int left = c.count;

        // Only called after hasParts passed in the same tick. Slots drain lowest index first until
        // the cost is met.
        for (int i = IN_FIRST; i < IN_FIRST + IN_COUNT && left > 0; i++)
        {
            ItemStack st = inventory.getStackInSlot(i);

            if (OreDict.equivalent(st, it))
            {
                // Needing 8 from slots of 5 and 6 takes 5, then 3.
                int take = Math.min(left, st.func_190916_E());
                inventory.extractItem(i, take, false);
                left -= take;
            }
        }
    }
}

@Override
public boolean isActive()
{
    return status == Status.WORKING;
}

// ---------------------------------------------------------------------

/** The item this node grants, resolved to a prototype stack. */
private ItemStack grantOf(String nodeId)
{
    ResearchNode node = ResearchRegistry.get(nodeId);

    if (node == null) return ItemStack.field_190927_a;

    // The node's grants name is looked up under the mechatronics namespace. An unknown name gives
    // an empty stack, and the tick treats that as nothing to build.
    Item it = Item.field_150901_e.func_82594_a(
        new ResourceLocation("mechatronics", node.grants));

    return it == null ? ItemStack.field_190927_a : new ItemStack(it);
}

private boolean fits(ItemStack out)
{
    ItemStack have = inventory.getStackInSlot(OUT);

    if (have.func_190926_b()) return true;

    // An occupied slot also needs func_179545_c to pass and the summed counts to stay within the
    // held stack's func_77976_d.
    return ItemStack.func_179545_c(have, out)
        && have.func_190916_E() + out.func_190916_E() <= have.func_77976_d();
}

@Override
public void func_73660_a()
{
    if (field_145850_b.field_72995_K)
    {
        Foundry.proxy.machineTick(this);
        return;
    }

    if (selected == null)
    {
        halt(Status.IDLE);
        return;
    }

    ItemStack out = grantOf(selected);

    if (out.func_190926_b())
    {
        halt(Status.IDLE);
        return;
    }

    if (placer == null
        || !ResearchData.get(field_145850_b).isUnlocked(placer, selected))
    {
        halt(Status.NOT_RESEARCHED);
        return;
    }

    // The server link is probed once every 20 ticks, not every tick.
    if (netAge-- <= 0)
    {
        // Between probes the last answer in netOk stands. The countdown moves only on ticks that
        // get this far, so earlier halts pause it.
        netAge = 20;
        netOk = ServerNet.hasServer(field_145850_b, field_174879_c);
    }

    if (!netOk)
    {
        halt(Status.NO_SERVER);
        return;
    }

    if (!fits(out))
    {
        halt(Status.OUTPUT_FULL);
        return;
    }

    List<ReconstructorCosts.Cost> bill = ReconstructorCosts.of(selected);

    if (!hasParts(bill))
    {
        halt(Status.NO_PARTS);
        return;
    }

    if (energy.getEnergyStored() < FE_PER_TICK)
    {
        halt(Status.NO_POWER);
        return;
    }

    energy.take(FE_PER_TICK);
    status = Status.WORKING;

    // Energy is paid every tick, but parts are taken only on the tick that completes the cycle.
    // Progress then returns to 0.
    if (++progress >= FAB_TICKS)
    {
        progress = 0;
        consume(bill);
        give(OUT, out);
        func_70296_d();
    }

    syncActive();
}

private void halt(Status s)
{
    status = s;
    progress = 0;
    syncActive();
}

// ---------------------------------------------------------------------

@Override
public void func_145839_a(NBTTagCompound tag)
{
    super.func_145839_a(tag);

    // Resizing empties the handler, so the saved stacks are put back afterwards.
    if (inventory.getSlots() < SLOTS)
    {
        // A handler read with fewer than SLOTS slots is grown to SLOTS, with its first stacks kept
        // in place.
        ItemStack[] kept = new ItemStack[inventory.getSlots()];
        for (int i = 0; i < kept.length; i++) kept[i] = inventory.getStackInSlot(i);
        inventory.setSize(SLOTS);
        for (int i = 0; i < kept.length; i++) inventory.setStackInSlot(i, kept[i]);
    }

    // With no Placer entry, the tile stays locked until setPlacer is called.
    placer = tag.func_186855_b("Placer") ? tag.func_186857_a("Placer") : null;

    selected = tag.func_74764_b("Selected") ? tag.func_74779_i("Selected") : null;

    // The ordinal is capped at the last constant, so a saved 9 reads as WORKING.
    status = Status.values()[Math.min(tag.func_74762_e("Status"),
        Status.values().length - 1)];
}

@Override
public NBTTagCompound func_189515_b(NBTTagCompound tag)
{
    super.func_189515_b(tag);

    if (placer != null) tag.func_186854_a("Placer", placer);
    if (selected != null) tag.func_74778_a("Selected", selected);

    tag.func_74768_a("Status", status.ordinal());

    return tag;
}
}
