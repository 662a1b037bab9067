/*
 * Assembles one chip from a board slot and six component slots. Each call of updateFormed matches
 * a recipe against the current slot contents and ties a progress counter to the item being built.
 * Every tick of progress pays the recipe's per-tick FE plus a fixed idle draw. When progress
 * reaches the recipe's tick count, it removes one item from each input slot and adds the output to
 * slot 7. Status records why it is or isn't advancing and is saved with the tile; isActive also
 * requires the structure to be formed.
 */
package com.valledor.foundry;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Multiblock that assembles chips. The recipe is chosen by what is in the
 * slots (see {@link CircuitRecipes}).
 *
 * Under-charging never does half the recipe: it stalls and resumes where it
 * left off.
 */
public class TileChipAssembler extends TileMultiblockController {

    /**
     * Slot layout: 0 is the board, 1 through 6 are components (COMP_FIRST up to COMP_FIRST +
     * COMP_COUNT - 1) and 7 is the output, eight slots in all.
     */
    public static final int BOARD = 0, COMP_FIRST = 1, COMP_COUNT = 6, OUTPUT = 7,
            SLOTS = 8;
    /**
     * FE_IDLE is added to every recipe's per-tick cost; STARVE_TICKS is how many consecutive
     * short-powered calls pass before status turns NO_POWER.
     */
    public static final int FE_IDLE = 8, STARVE_TICKS = 40;

    /** Two 3x3 layers of plating with one controller cell and two port cells. */
    private static MultiblockPattern PATTERN;

    /**
     * Builds the pattern on the first call and returns the same cached instance afterwards, so it
     * is reachable without an instance.
     */
    public static MultiblockPattern pattern0() {
        if (PATTERN == null) {
            PATTERN = MultiblockPattern.builder().layer("SCS", "SSS", "SPS").layer("SSS", "SPS", "SSS")
                    .where('S', Registry.decor("assembler_plating")).where('P', Registry.ECU_PORT).build();
        }
        return PATTERN;
    }

    @Override
    public MultiblockPattern pattern() {
        return pattern0();
    }

    public enum Status {
        IDLE, ASSEMBLING, NO_POWER, OUTPUT_FULL
    }

    public Status status = Status.IDLE;
    /**
     * Consecutive calls without enough stored energy; reset to 0 on any powered call or when no
     * recipe matches.
     */
    private int starved;
    /**
     * Copy of the output being built; progress survives only while the matched recipe's output
     * item stays the same as this one.
     */
    private ItemStack building = ItemStack.field_190927_a;

    public TileChipAssembler() {
        super(SLOTS, 200_000, 20_000, 0);
        progressTotal = 1;
    }

    @Override
    public boolean isActive() {
        return isFormed() && status == Status.ASSEMBLING;
    }

    @Override
    public int[] inputSlots() {
        return new int[]{BOARD, 1, 2, 3, 4, 5, 6};
    }

    @Override
    public int[] outputSlots() {
        return new int[]{OUTPUT};
    }

    @Override
    protected boolean canInsert(int slot, ItemStack stack) {
        // Only the output slot refuses insertion here.
        return slot != OUTPUT;
    }

    public CircuitRecipes.Recipe match() {
        return CircuitRecipes.find(inventory);
    }

    /**
     * True when the output slot is empty, or holds the same item and metadata with room for the
     * whole output under its max stack size: 60 of 64 plus an output of 4 fits, plus 5 does not.
     */
    private boolean fits(ItemStack out) {
        ItemStack have = inventory.getStackInSlot(OUTPUT);
        if (have.func_190926_b())
            return true;
        return have.func_77973_b() == out.func_77973_b() && have.func_77960_j() == out.func_77960_j()
                && have.func_190916_E() + out.func_190916_E() <= have.func_77976_d();
    }

    @Override
    protected void updateFormed() {
        CircuitRecipes.Recipe r = match();
        // With no recipe, progress and the remembered item are cleared, so taking out an
        // ingredient mid-build restarts from zero.
        if (r == null) {
            if (progress != 0) {
                progress = 0;
                building = ItemStack.field_190927_a;
            }
            status = Status.IDLE;
            starved = 0;
            progressTotal = 1;
            return;
        }
        // A different output item restarts the count; the same item keeps its progress.
        if (building.func_190926_b() || building.func_77973_b() != r.output.func_77973_b()) {
            building = r.output.func_77946_l();
            progress = 0;
        }
        progressTotal = r.ticks;
        // A full output slot holds both progress and energy untouched.
        if (!fits(r.output)) {
            status = Status.OUTPUT_FULL;
            return;
        }

        // Drawing less than the recipe budgets for never produces the chip —
        // it stalls, the progress stays, and it finishes when the power returns.
        if (energy.getEnergyStored() < r.fePerTick + FE_IDLE) {
            // Status turns NO_POWER only after 40 short calls in a row; until then it keeps its
            // previous value, so a brief dip doesn't flip it.
            if (++starved >= STARVE_TICKS)
                status = Status.NO_POWER;
            return;
        }
        starved = 0;
        status = Status.ASSEMBLING;
        // Example: a recipe with fePerTick 100 needs 108 stored and draws 108 per call; with ticks
        // 200, the chip appears on the 200th powered call.
        energy.take(r.fePerTick + FE_IDLE);
        progress++;
        if (progress < r.ticks)
            return;

        // Reset before consuming so the next call starts a fresh build.
        progress = 0;
        building = ItemStack.field_190927_a;
        // One item from the board slot and from each component slot.
        inventory.extractItem(BOARD, 1, false);
        for (int i = 0; i < COMP_COUNT; i++)
            inventory.extractItem(COMP_FIRST + i, 1, false);
        ItemStack have = inventory.getStackInSlot(OUTPUT);
        if (have.func_190926_b())
            inventory.setStackInSlot(OUTPUT, r.output.func_77946_l());
        else
            have.func_190917_f(r.output.func_190916_E());
        func_70296_d();
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // Stored ordinals beyond the enum are clamped to the last value, OUTPUT_FULL.
        status = Status.values()[Math.min(tag.func_74762_e("Status"), Status.values().length - 1)];
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("Status", status.ordinal());
        return tag;
    }
}
