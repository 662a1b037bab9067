/*
 * Keeps one cached cybernetic state per live player. get returns the cached object or builds one
 * from the player's persisted NBT subtag. The implant inventory holds at most one item per limb
 * slot and rewrites the whole saved tag whenever its contents change; the counters are written
 * only by save. humanity subtracts each installed ware's strain from a base of 100, and riskAt
 * turns the result into a roll probability.
 */
package com.valledor.foundry;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Per-player cybernetic state, persisted on the vanilla player-persisted
 * NBT.
 */
public final class CyberData
{
    public static final String KEY = "mechatronics_cyber";
    public static final int SLOTS = Cyberware.Limb.total();

    /* ---- psychosis model ---- */
    public static final int BASE_HUMANITY = 100;
    public static final int RISK_BELOW    = 50;   // humanity under this rolls for psychosis
    public static final int ROLL_EVERY    = 1200;
    public static final int EPISODE_TICKS = 1800; // 90s of rampage
    public static final int BURST_EPISODES = 3;
    public static final int BURST_TICKS   = 600;
    public static final int AFTERMATH_CALM = 6000;
    public static final int NEUROBLOCKER_TICKS = 24000;
    public static final int HEART_COOLDOWN = 12000; // 10-minute Second Heart recovery
    public static final int SANDEVISTAN_COOLDOWN = 900; // 45 seconds

    /**
     * Weak keys let an entry go once its player object is collected; a new player object gets a
     * fresh instance loaded from the persisted NBT. The value holds its player weakly too, else it
     * would keep its own key alive.
     */
    private static final Map<EntityPlayer, CyberData> LIVE = new WeakHashMap<>();

    public final WeakReference<EntityPlayer> player;
    public final ItemStackHandler implants;

    public int psychoTicks;   // active rampage
    public int calmTicks;
    public int heartCooldown; // Second Heart recharging
    public int sandevistanCooldown; // Sandevistan recharging
    public int rollTimer;     // risk-roll accumulator
    /**
     * Not saved or loaded, so a fresh instance always starts with no target, as does rollTimer at
     * zero.
     */
    public int targetId = -1; // current hunt (entity id)
    public int episodes;
    public int quota;
    public int kills;
    public boolean dirty = true;

    private CyberData(EntityPlayer player)
    {
        this.player = new WeakReference<>(player);
        // Each slot takes one item, and only if fits accepts it for that slot's limb.
        this.implants = new ItemStackHandler(SLOTS)
        {
            @Override protected void onContentsChanged(int slot)
            {
                dirty = true;
                // Any implant change also writes the current counters, because save serialises the
                // whole state at once.
                save();
            }

            @Override public int getSlotLimit(int slot) { return 1; }

            @Override public boolean isItemValid(int slot, ItemStack stack)
            {
                return fits(slot, stack);
            }
        };
    }

    /** Does this stack belong in this limb locus? */
    public static boolean fits(int slot, ItemStack stack)
    {
        // Empty or non-cyberware stacks are rejected before the cast on the next line.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemCyberware)) return false;
        // The slot index decides the limb, so a ware fits only the slot that maps to its own limb.
        return ((ItemCyberware) stack.func_77973_b()).ware.limb == Cyberware.Limb.ofSlot(slot);
    }

    public static CyberData get(EntityPlayer player)
    {
        CyberData d = LIVE.get(player);
        if (d == null)
        {
            // Loading happens before the entry is cached, so no caller ever sees an instance
            // without its saved state.
            d = new CyberData(player);
            d.load();
            LIVE.put(player, d);
        }
        return d;
    }

    private NBTTagCompound persisted()
    {
        // The persisted compound is created on first use, so load and save share the same subtag
        // on the player entity.
        NBTTagCompound root = player.get().getEntityData();
        if (!root.func_74764_b(EntityPlayer.PERSISTED_NBT_TAG))
            root.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, new NBTTagCompound());
        return root.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }

    private void load()
    {
        NBTTagCompound tag = persisted().func_74775_l(KEY);
        if (tag.func_74764_b("Implants"))
        {
            NBTTagCompound inv = tag.func_74775_l("Implants");
            // Overwriting the stored size makes older saves with another slot count deserialise
            // into a handler of exactly SLOTS slots.
            inv.func_74768_a("Size", SLOTS); // keep the handler at the current slot count
            implants.deserializeNBT(inv);
        }
        psychoTicks   = tag.func_74762_e("Psycho");
        calmTicks     = tag.func_74762_e("Calm");
        heartCooldown = tag.func_74762_e("Heart");
        sandevistanCooldown = tag.func_74762_e("Sandevistan");
        episodes      = tag.func_74762_e("Episodes");
        quota         = tag.func_74762_e("Quota");
        kills         = tag.func_74762_e("Kills");
        // A freshly loaded state is marked dirty, as is a new instance.
        dirty = true;
    }

    public void save()
    {
        NBTTagCompound tag = new NBTTagCompound();
        // A new tag replaces the whole KEY entry each time, so keys that are no longer written do
        // not linger.
        tag.func_74782_a("Implants", implants.serializeNBT());
        tag.func_74768_a("Psycho",   psychoTicks);
        tag.func_74768_a("Calm",     calmTicks);
        tag.func_74768_a("Heart",    heartCooldown);
        tag.func_74768_a("Sandevistan", sandevistanCooldown);
        tag.func_74768_a("Episodes", episodes);
        tag.func_74768_a("Quota",    quota);
        tag.func_74768_a("Kills",    kills);
        persisted().func_74782_a(KEY, tag);
    }

    /* ---- queries ---- */

    public int count(Cyberware c)
    {
        // Because each slot holds at most one item, this is the number of installed copies of the
        // ware.
        int n = 0;
        for (int i = 0; i < SLOTS; ++i)
        {
            ItemStack s = implants.getStackInSlot(i);
            if (!s.func_190926_b() && s.func_77973_b() instanceof ItemCyberware
                    && ((ItemCyberware) s.func_77973_b()).ware == c) n++;
        }
        return n;
    }

    public boolean has(Cyberware c) { return count(c) > 0; }

    public int installed()
    {
        int n = 0;
        for (int i = 0; i < SLOTS; ++i)
            if (!implants.getStackInSlot(i).func_190926_b()) n++;
        return n;
    }

    public int humanity()
    {
        return humanityOf(implants);
    }

    /** Humanity of an arbitrary implant inventory. */
    public static int humanityOf(IItemHandler inv)
    {
        // Example: wares with strain 20 and 15 give 100 - 20 - 15 = 65; there is no floor, so
        // enough strain makes humanity negative.
        int h = BASE_HUMANITY;
        for (int i = 0; i < inv.getSlots(); ++i)
        {
            ItemStack s = inv.getStackInSlot(i);
            if (!s.func_190926_b() && s.func_77973_b() instanceof ItemCyberware)
                h -= ((ItemCyberware) s.func_77973_b()).ware.strain;
        }
        return h;
    }

    /** 0 above the risk line, rising to a 0.9 ceiling as humanity falls. */
    public static float riskAt(int humanity)
    {
        if (humanity >= RISK_BELOW) return 0;
        // Example: humanity 30 gives (50 - 30) / 100 = 0.2. The 0.9 cap is reached at humanity
        // -40, where (50 + 40) / 100 = 0.9.
        return Math.min(0.9f, (RISK_BELOW - humanity) / 100f);
    }

    /**
     * A rampage lasts exactly as long as its tick counter stays positive.
     */
    public boolean psycho() { return psychoTicks > 0; }
}
