// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/** An item, a count, a damage (metadata) value and an optional NBT tag. */
public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    int damage;
    private NBTTagCompound tag;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(0, meta);
    }

    /** Reads a stack written by func_77955_b: id, Count, Damage and tag. */
    public ItemStack(NBTTagCompound nbt) {
        Item it = Item.field_150901_e.func_82594_a(new ResourceLocation(nbt.func_74779_i("id")));
        this.item = it;
        this.count = nbt.func_74771_c("Count");
        // Damage is read as an int here, while the game reads it as a short with getShort.
        this.damage = Math.max(0, nbt.func_74762_e("Damage"));
        if (nbt.func_74764_b("tag")) tag = nbt.func_74775_l("tag").copy();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        ResourceLocation id = func_77973_b().getRegistryName();
        nbt.func_74778_a("id", id == null ? "minecraft:air" : id.toString());
        nbt.func_74774_a("Count", (byte) count);
        // Writes Damage as an int tag, where the game writes a short with setShort.
        nbt.func_74768_a("Damage", damage);
        if (tag != null) nbt.func_74782_a("tag", tag.copy());
        return nbt;
    }

    // ---- empty, item, count ------------------------------------------------------------------
    public boolean func_190926_b() {
        // Unlike the game, a damage outside -32768..65535 does not make the stack empty here.
        if (this == field_190927_a || item == null || count <= 0) return true;
        return item instanceof ItemBlock && ((ItemBlock) item).field_150939_a == net.minecraft.init.Blocks.field_150350_a;
    }

    public Item func_77973_b() { return func_190926_b() ? Item.func_150898_a(net.minecraft.init.Blocks.field_150350_a) : item; }

    public int func_190916_E() { return func_190926_b() ? 0 : count; }
    public void func_190920_e(int n) { if (this != field_190927_a) count = n; }
    public void func_190917_f(int n) { func_190920_e(count + n); }
    public void func_190918_g(int n) { func_190917_f(-n); }

    public int func_77976_d() { return func_190926_b() ? 64 : item.getItemStackLimit(this); }

    public int func_77960_j() { return item == null ? 0 : item.getDamage(this); }

    /** Takes n items off this stack into a new one. */
    public ItemStack func_77979_a(int n) {
        int take = Math.min(n, func_190916_E());
        ItemStack out = func_77946_l();
        out.func_190920_e(take);
        func_190918_g(take);
        return out;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack s = new ItemStack(item, count, damage);
        if (tag != null) s.tag = tag.copy();
        return s;
    }

    // ---- NBT --------------------------------------------------------------------------------
    public boolean func_77942_o() { return !func_190926_b() && tag != null; }
    public NBTTagCompound func_77978_p() { return tag; }
    public void func_77982_d(NBTTagCompound nbt) { if (this != field_190927_a) tag = nbt; }

    public String func_82833_r() {
        if (tag != null && tag.func_74764_b("display")) {
            NBTTagCompound d = tag.func_74775_l("display");
            if (d.func_74764_b("Name")) return d.func_74779_i("Name");
        }
        return func_77973_b().func_77653_i(this);
    }

    // ---- comparisons ------------------------------------------------------------------------
    /** Same item and damage, count and tag ignored. */
    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) return true;
        // Two distinct empty stacks count as equal here, while the game's areItemsEqual returns
        // false unless both are the same object.
        if (a.func_190926_b() || b.func_190926_b()) return a.func_190926_b() && b.func_190926_b();
        return a.item == b.item && a.func_77960_j() == b.func_77960_j();
    }

    /** Same tags (both absent counts as the same). */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        // The game's areItemStackTagsEqual does not compare items; this stub returns false for
        // different items even when their tags match.
        if (a.item != b.item) return false;
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    /** Same item, count, damage and tag. */
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.count == b.count && func_179545_c(a, b) && func_77970_a(a, b);
    }

    @Override public String toString() {
        return func_190916_E() + "x" + func_77973_b() + "@" + damage;
    }
}
