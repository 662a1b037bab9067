package com.valledor.foundry;

import java.util.Random;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

// Tile data for a placed bedrock-ore block: a fixed reserve, rolled once on
// first read and persisted. It is never replenished.
public class TileBedrockOre extends TileEntity {

    public static final int RESERVE_MIN = 800_000;
    public static final int RESERVE_MAX = 1_200_000;

    private static final String TAG = "Remaining";

    // -1 = not yet rolled. Lazy-rolled so the initial amount is random per
    // placed block, then fixed.
    private int remaining = -1;

    /** Current reserve; rolls and persists the initial amount on first read.
     *  Uses the world's random when in a world, else a fresh Random. */
    public int remaining() {
        if (remaining < 0) {
            Random r = field_145850_b != null ? field_145850_b.field_73012_v : new Random();
            // The +1 makes RESERVE_MAX reachable, giving 800,000 to 1,200,000 inclusive.
            remaining = RESERVE_MIN + r.nextInt(RESERVE_MAX - RESERVE_MIN + 1);
            // This persists the rolled amount so a reload never rolls again.
            func_70296_d();
        }
        return remaining;
    }

    /** Whether the reserve has been rolled yet (no world needed to check). */
    public boolean rolled() {
        return remaining >= 0;
    }

    /** Take up to `want` from the reserve; returns how much was granted (0..want).
     *  Lazy-rolls first so a never-touched block is well-formed. Persists. */
    public int extract(int want) {
        if (want <= 0) return 0;
        int have = remaining();          // lazy-roll
        // got never exceeds what is left, so remaining stops at 0. 0 means depleted, while -1
        // means not yet rolled.
        int got = Math.min(want, have);
        if (got > 0) {
            remaining = have - got;
            func_70296_d();
        }
        return got;
    }

    /**
     * This rolls the reserve first if needed, so a fresh block is never reported depleted.
     */
    public boolean depleted() { return remaining() <= 0; }

    @Override public void func_145839_a(NBTTagCompound t) {
        super.func_145839_a(t);
        remaining = t.func_74764_b(TAG) ? t.func_74762_e(TAG) : -1;
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound t) {
        super.func_189515_b(t);
        // An unrolled reserve is not written and stays unrolled across saves.
        if (remaining >= 0) t.func_74768_a(TAG, remaining);
        return t;
    }
}
