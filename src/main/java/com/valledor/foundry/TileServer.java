package com.valledor.foundry;

import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The machine that turns modules into research points.
 *
 * <p>Each occupied bay holds an {@link ItemModule module}. Every tick the machine can pay a module's FE rate, that
 * module runs; research modules bank points for the placer.</p>
 */
public class TileServer extends TileMachine {

    /**
     * One bay per inventory slot. occupiedMask uses bits 0..5.
     */
    public static final int    SLOTS           = 6;
    public static final int    FE_CAPACITY     = 200_000;
    public static final int    FE_MAX_IN       = 5_000;

    /**
     * Ticks between the points a research module banks. Points are scaled by
     * {@link FoundryConfig#researchPointMultiplier}.
     */
    public static final int    RESEARCH_PERIOD = 20;

    // ------------------------------------------------------------- state

    private UUID placer;

    /**
     * Whether any installed module drew power this tick.
     */
    private boolean running;

    /**
     * Bitmask of occupied bays, synced so the client knows which bays to light.
     */
    private int occupiedMask;

    public TileServer() {
        super(SLOTS, FE_CAPACITY, FE_MAX_IN, 0);
    }

    public void setPlacer(UUID id) {
        this.placer = id;
        func_70296_d();
    }

    public UUID placer() { return placer; }

    @Override
    protected boolean canInsert(int slot, ItemStack stack) {
        // Only modules can be inserted.
        return stack.func_77973_b() instanceof ItemModule;
    }

    @Override
    public int[] inputSlots() {
        // Every bay is an input slot: {0, 1, 2, 3, 4, 5}.
        int[] s = new int[SLOTS];
        for (int i = 0; i < SLOTS; i++) s[i] = i;
        return s;
    }

    @Override
    public boolean isActive() { return running; }

    // ---------------------------------------------------------- bays

    public boolean bayLit(int slot) { return (occupiedMask & (1 << slot)) != 0; }

    /**
     * Masked to the six bay bits before counting.
     */
    public int filledBays() { return Integer.bitCount(occupiedMask & 0b111111); }

    public Modules moduleAt(int slot) {
        ItemStack st = inventory.getStackInSlot(slot);
        return st.func_77973_b() instanceof ItemModule ? ((ItemModule) st.func_77973_b()).type : null;
    }

    // -------------------------------------------------------------- work

    @Override
    public void func_73660_a() {
        // The client only hands off to the proxy. All work and syncing happen on the server.
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }

        boolean anyRan = false;
        int     mask   = 0;

        // Bays pay in slot order, so with short power the lower slots win. Example: 100 FE stored
        // and two 60 FE modules means slot 0 runs and slot 1 does not.
        for (int i = 0; i < SLOTS; i++) {
            Modules m = moduleAt(i);
            if (m == null) continue;
            mask |= (1 << i);

            if (energy.getEnergyStored() >= m.fePerTick) {
                energy.take(m.fePerTick);
                anyRan = true;
                run(m);
            }
        }
        // Resync only when the set of occupied bays changes.
        running = anyRan;
        if (mask != occupiedMask) { occupiedMask = mask; syncToClients(); }
        syncActive();
    }

    private void run(Modules m) {
        // The payout follows world time, not a per-module counter. Every research module banks on
        // the same tick, and one without power on that tick misses it. Nothing is banked without a
        // placer.
        if (m.isResearch() && field_145850_b.func_82737_E() % RESEARCH_PERIOD == 0 && placer != null) {
            // The yield is rounded, then raised to at least 1. Example: a yield of 3 at multiplier
            // 0.1 gives 0.3, which becomes 1.
            long yield = Math.max(1, Math.round(m.rpYield * FoundryConfig.researchPointMultiplier));
            ResearchData.get(field_145850_b).addPoints(placer, yield);
        }
    }

    // --------------------------------------------------------------- NBT

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // Placer is stored as a UUID pair. It reads as null when absent.
        placer    = tag.func_186855_b("Placer") ? tag.func_186857_a("Placer") : null;
        running   = tag.func_74767_n("Running");
        occupiedMask = tag.func_74762_e("Bays");
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        if (placer != null) tag.func_186854_a("Placer", placer);
        tag.func_74757_a("Running", running);
        tag.func_74768_a("Bays", occupiedMask);
        return tag;
    }
}
