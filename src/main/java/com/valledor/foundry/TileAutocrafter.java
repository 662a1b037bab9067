package com.valledor.foundry;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;

// Locks a 3x3 vanilla crafting layout as a template, accepts parts into each
// used cell up to a keep-full count, and crafts one result every CRAFT_TICKS
// ticks while powered. Container leftovers go back into their cells or are
// dropped above the block.
public class TileAutocrafter extends TileMachine {

    // ---------- Inventory layout: 9 component cells + 1 output ----------
    public static final int GRID_FIRST = 0;
    public static final int CELLS      = 9;
    public static final int OUT        = GRID_FIRST + CELLS;   // 9
    /**
     * This is the same 9 + 1 layout as the assembler.
     */
    public static final int SLOTS      = OUT + 1;              // 10

    public static final int FE_PER_TICK = 60;   // drawn on every crafting tick
    public static final int FE_IDLE     = 4;    // standby added on top of FE_PER_TICK
    /**
     * Progress rises by 1 per paid tick. One craft therefore costs 40 × 64 = 2560 FE.
     */
    public static final int CRAFT_TICKS = 40;   // ~2s per craft
    // Sustained shortfall this many ticks (~2s) lights "No power".
    public static final int STARVE_TICKS = 40;

    // Keep-full presets: the per-cell target stepped by cycleKeep.
    public static final int[] KEEP_STEPS = { 1, 8, 16, 32, 64 };
    // Default when no "Keep" is saved.
    public static final int DEFAULT_KEEP = 16;

    // ---------- Status (HUD line) ----------
    public enum Status {
        UNLOCKED  ("No recipe locked"),
        WAITING   ("Waiting for parts"),
        CRAFTING  ("Crafting"),
        NO_POWER  ("No power"),
        OUTPUT_FULL("Output full"),
        NO_RECIPE ("Locked layout makes nothing");
        public final String label;
        Status(String l){ label = l; }
    }

    // ---------- Locked pattern ----------
    // One-item copies of the stacks held when locked; EMPTY marks an unused cell.
    private final ItemStack[] template = new ItemStack[CELLS];
    /**
     * This is true only when the template has at least one used cell.
     */
    public boolean locked;
    public int keep = DEFAULT_KEEP;

    public ItemStack templateAt(int i){ return template[i]; }

    // ---------- Runtime / synced ----------
    public Status status = Status.UNLOCKED;
    // Count of completed crafts.
    public int crafted;
    private int starved;       // consecutive ticks unable to afford a craft tick

    /** The grid contents as a transient crafting inventory, for recipe matching only. */
    private InventoryCrafting gridView() {
        InventoryCrafting g = new InventoryCrafting(new Container() {
            @Override public boolean func_75145_c(EntityPlayer p) { return false; }   // never used as a real Container
        }, 3, 3);
        // The view is rebuilt on every call, so matching always sees the cells as they are now.
        for (int i = 0; i < CELLS; i++) g.func_70299_a(i, inventory.getStackInSlot(GRID_FIRST + i));
        return g;
    }

    /** The crafting recipe the current grid matches, or null. */
    public IRecipe recipe() {
        if (field_145850_b == null) return null;
        // Without a world there is nothing to match against, so there is no recipe.
        return CraftingManager.func_192413_b(gridView(), field_145850_b);
    }

    /** The crafting output of the current grid, or EMPTY. */
    public ItemStack result() {
        IRecipe r = recipe();
        return r == null ? ItemStack.field_190927_a : r.func_77572_b(gridView());
    }

    // ---------- Configuration (server-authoritative) ----------
    /** Lock the grid's currently held stacks in as the template, one item per
     *  occupied cell. An empty grid leaves the crafter unlocked. Clears
     *  progress. */
    public void lock() {
        for (int i = 0; i < CELLS; i++) {
            ItemStack s = inventory.getStackInSlot(GRID_FIRST + i);
            // The template keeps one item per cell, so later checks compare the item only and
            // ignore how many the cell holds.
            template[i] = s.func_190926_b() ? ItemStack.field_190927_a : copyOne(s);
        }
        boolean any = false;
        for (ItemStack t : template) if (!t.func_190926_b()) { any = true; break; }
        // Locking an empty grid leaves the crafter unlocked, with an all-empty template.
        locked = any;
        progress = 0; starved = 0;
        func_70296_d();
        syncToClients();
    }

    public void unlock() {
        for (int i = 0; i < CELLS; i++) template[i] = ItemStack.field_190927_a;
        // The grid contents stay in place; only the template and progress clear.
        locked = false;
        progress = 0;
        func_70296_d();
        syncToClients();
    }

    private static ItemStack copyOne(ItemStack s) {
        ItemStack c = s.func_77946_l(); c.func_190920_e(1); return c;
    }

    public void cycleKeep(boolean forward) {
        int idx = 0;
        for (int i = 0; i < KEEP_STEPS.length; i++) if (KEEP_STEPS[i] == keep) { idx = i; break; }
        // This is the same stepping as the assembler: backward adds length-1, and a value not in
        // KEEP_STEPS restarts from index 0.
        idx = (idx + (forward ? 1 : KEEP_STEPS.length - 1)) % KEEP_STEPS.length;
        keep = KEEP_STEPS[idx];
        func_70296_d();
        syncToClients();
    }

    public TileAutocrafter() {
        super(SLOTS,
              100000,
              10000,
              0);
        progressTotal = CRAFT_TICKS;
        for (int i = 0; i < CELLS; i++) template[i] = ItemStack.field_190927_a;
    }

    // ---------- ItemHandling ----------
    @Override public int[] inputSlots() {
        int[] s = new int[CELLS];
        for (int i = 0; i < CELLS; i++) s[i] = GRID_FIRST + i;
        return s;
    }
    @Override public int[] outputSlots() { return new int[]{ OUT }; }
    @Override protected boolean canInsert(int slot, ItemStack stack) {
        if (!locked) return false;                              // refuse until the pattern is locked
        if (slot < GRID_FIRST || slot >= GRID_FIRST + CELLS) return false;
        ItemStack t = template[slot - GRID_FIRST];
        if (t.func_190926_b() || stack.func_190926_b()) return false;       // unused cell / nothing here
        // This is the same item test stocked uses, so anything accepted here counts as stocked.
        if (!ItemStack.func_179545_c(t, stack)) return false;   // never accept the wrong component
        // Keep-full: only top up to the per-cell target; a full cell rejects.
        return inventory.getStackInSlot(slot).func_190916_E() < keep;
    }

    // How many more items cell i accepts before reaching the keep target.
    // Zero unless locked and the cell is used.
    public int wants(int i) {
        if (!locked || template[i].func_190926_b()) return 0;
        return Math.max(0, keep - inventory.getStackInSlot(GRID_FIRST + i).func_190916_E());
    }
    // An insert stops at the keep target, so a cell takes at most wants(i).
    @Override protected int insertLimit(int slot) { return keep; }

    // ---------- Crafting ----------
    /** Every template cell holds its item and every unused cell is empty. */
    private boolean stocked() {
        for (int i = 0; i < CELLS; i++) {
            ItemStack t = template[i];
            ItemStack g = inventory.getStackInSlot(GRID_FIRST + i);
            // A used cell needs its item, and an unused cell must be empty. A stray item in an
            // unused cell keeps the crafter WAITING.
            if (t.func_190926_b()) { if (!g.func_190926_b()) return false; }
            else if (g.func_190926_b() || !ItemStack.func_179545_c(t, g)) return false;
        }
        return true;
    }

    private boolean fits(ItemStack result) {
        ItemStack out = inventory.getStackInSlot(OUT);
        if (out.func_190926_b()) return true;
        return ItemStack.func_179545_c(out, result)
            && ItemStack.func_77970_a(out, result)
            && out.func_190916_E() + result.func_190916_E() <= out.func_77976_d();
    }

    private void spill(ItemStack s) {
        // Drops happen only on the server with a world. The item spawns at the block's centre, 1.2
        // above its base.
        if (s.func_190926_b() || field_145850_b == null || field_145850_b.field_72995_K) return;
        EntityItem e = new EntityItem(field_145850_b,
            field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 1.2, field_174879_c.func_177952_p() + 0.5, s);
        e.field_70159_w = 0; e.field_70181_x = 0.1; e.field_70179_y = 0;
        e.func_174867_a(10);
        field_145850_b.func_72838_d(e);
    }

    @Override public boolean isActive() {
        return status == Status.CRAFTING;
    }

    @Override public void func_73660_a() {
        if (field_145850_b.field_72995_K) { Foundry.proxy.machineTick(this); return; }
        // While unlocked, progress is zeroed every tick.
        if (!locked) { status = Status.UNLOCKED; progress = 0; syncActive(); return; }
        // WAITING keeps progress, so a craft interrupted by a missing part resumes where it
        // stopped.
        if (!stocked()) { status = Status.WAITING; starved = 0; syncActive(); return; }

        InventoryCrafting view = gridView();
        // The recipe is matched again every tick from the live grid. A layout that matches nothing
        // shows NO_RECIPE and resets progress.
        IRecipe r = CraftingManager.func_192413_b(view, field_145850_b);
        if (r == null) { status = Status.NO_RECIPE; progress = 0; syncActive(); return; }
        ItemStack result = r.func_77572_b(view);
        // A matched recipe that yields nothing also shows NO_RECIPE, but progress is kept.
        if (result.func_190926_b()) { status = Status.NO_RECIPE; syncActive(); return; }
        if (!fits(result)) { status = Status.OUTPUT_FULL; syncActive(); return; }

        if (energy.getEnergyStored() < FE_PER_TICK + FE_IDLE) {
            if (++starved >= STARVE_TICKS) status = Status.NO_POWER;
            syncActive();
            return;
        }
        starved = 0; status = Status.CRAFTING;
        energy.take(FE_PER_TICK + FE_IDLE);
        if (++progress < CRAFT_TICKS) { syncActive(); return; }

        // Craft done: consume one of each component, add the output, and put
        // container leftovers back into their cells, dropping what won't fit.
        progress = 0;
        // Leftovers are read while the view still holds the full grid, before any cell is reduced.
        NonNullList<ItemStack> back = r.func_179532_b(view);
        for (int i = 0; i < CELLS; i++) {
            // Each used cell gives exactly one item, however many it holds.
            if (!template[i].func_190926_b()) inventory.extractItem(GRID_FIRST + i, 1, false);
        }
        ItemStack out = inventory.getStackInSlot(OUT);
        if (out.func_190926_b()) inventory.setStackInSlot(OUT, result.func_77946_l());
        else out.func_190917_f(result.func_190916_E());
        // Each leftover goes back into the cell at the same index, and whatever that cell refuses
        // drops above the block.
        for (int i = 0; i < back.size() && i < CELLS; i++) {
            ItemStack rem = back.get(i);
            if (rem.func_190926_b()) continue;
            ItemStack left = inventory.insertItem(GRID_FIRST + i, rem.func_77946_l(), false);
            if (!left.func_190926_b()) spill(left);
        }
        crafted++;
        func_70296_d();
        syncActive();
    }

    // ---------- Persistence / sync ----------
    @Override public void func_145839_a(NBTTagCompound t) {
        super.func_145839_a(t);
        // The template is cleared before reading, so cells absent from the list load as EMPTY.
        for (int i = 0; i < CELLS; i++) template[i] = ItemStack.field_190927_a;
        NBTTagList list = t.func_150295_c("Template", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound e = list.func_150305_b(i);
            int s = e.func_74762_e("Slot");
            // Entries with a slot outside 0..8 are ignored.
            if (s >= 0 && s < CELLS) template[s] = new ItemStack(e.func_74775_l("Item"));
        }
        locked = t.func_74767_n("Locked");
        keep = t.func_74764_b("Keep") ? t.func_74762_e("Keep") : DEFAULT_KEEP;
        crafted = t.func_74762_e("Crafted");
        status = Status.values()[Math.min(t.func_74762_e("Status"), Status.values().length - 1)];
    }

    @Override public NBTTagCompound func_189515_b(NBTTagCompound t) {
        super.func_189515_b(t);
        t.func_74757_a("Locked", locked);
        t.func_74768_a("Keep", keep);
        t.func_74768_a("Crafted", crafted);
        t.func_74768_a("Status", status.ordinal());
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < CELLS; i++) {
            // Empty cells are not written, and they reload as EMPTY.
            if (template[i].func_190926_b()) continue;
            NBTTagCompound e = new NBTTagCompound();
            e.func_74768_a("Slot", i);
            e.func_74782_a("Item", template[i].func_77955_b(new NBTTagCompound()));
            list.func_74742_a(e);
        }
        t.func_74782_a("Template", list);
        return t;
    }
}
