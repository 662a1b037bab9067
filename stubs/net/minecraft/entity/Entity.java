// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    private static int nextId;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private NBTTagCompound customData;
    private boolean silent, sprinting, sneaking;
    private int fire;
    private int air = 300;
    private float width = 0.6F, height = 1.8F;

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public float field_70143_R;
    public float field_70138_W = 0.6F;
    public boolean field_70145_X, field_70128_L, field_70122_E, field_70123_F;
    public int field_70173_aa;

    public Entity(World world) {
        this.field_70170_p = world;
        func_70088_a();
    }

    protected abstract void func_70088_a();
    protected abstract void func_70037_a(NBTTagCompound tag);
    protected abstract void func_70014_b(NBTTagCompound tag);

    public int func_145782_y() { return id; }
    public UUID func_110124_au() { return uuid; }
    protected void setUniqueId(UUID id) { this.uuid = id; }

    /** Forge's per-entity data compound. */
    public NBTTagCompound getEntityData() {
        if (customData == null) customData = new NBTTagCompound();
        return customData;
    }

    protected void func_70105_a(float w, float h) { width = w; height = h; }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x; field_70163_u = y; field_70161_v = z;
    }

    public void func_70634_a(double x, double y, double z) {
        func_70107_b(x, y, z);
        field_70169_q = field_70142_S = x; field_70167_r = field_70137_T = y; field_70166_s = field_70136_U = z;
    }

    public void func_70106_y() { field_70128_L = true; }
    public boolean func_70089_S() { return !field_70128_L; }
    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }

    public AxisAlignedBB func_174813_aQ() {
        double w = width / 2.0;
        return new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w,
            field_70165_t + w, field_70163_u + height, field_70161_v + w);
    }

    public AxisAlignedBB func_184177_bl() { return func_174813_aQ(); }

    public void func_70071_h_() {
        field_70142_S = field_70169_q = field_70165_t;
        field_70137_T = field_70167_r = field_70163_u;
        field_70136_U = field_70166_s = field_70161_v;
        field_70126_B = field_70177_z; field_70127_C = field_70125_A;
        // Unlike Minecraft, the fire timer here only counts down: burning deals no damage, and
        // water does not put it out.
        if (fire > 0) fire--;
        field_70173_aa++;
    }

    public float func_70047_e() { return height * 0.85F; }
    /**
     * Minecraft gives a custom name or the translated kind name; this stub gives the registry
     * path, for example creeper, or the class's simple name when no kind matches.
     */
    public String func_70005_c_() {
        net.minecraft.util.ResourceLocation key = EntityList.func_191301_a(this);
        return key == null ? getClass().getSimpleName() : key.func_110623_a();
    }

    /**
     * Minecraft floors y + 0.5, but this stub floors y itself, so y = 64.6 gives 64 here and 65
     * there.
     */
    public BlockPos func_180425_c() {
        return new BlockPos((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u), (int) Math.floor(field_70161_v));
    }

    public EnumFacing func_174811_aO() {
        int h = (int) Math.floor(field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        return EnumFacing.func_82600_a(new int[] { 3, 4, 2, 5 }[h]);
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity e) { return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v); }
    public float func_70032_d(Entity e) { return (float) Math.sqrt(func_70068_e(e)); }
    public double func_174818_b(BlockPos p) {
        return func_70092_e(p.func_177958_n(), p.func_177956_o(), p.func_177952_p());
    }

    public boolean func_70093_af() { return sneaking; }
    /** Set by the player's input (the sneak key). */
    public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }
    public boolean func_70051_ag() { return sprinting; }
    public void func_70031_b(boolean sprinting) { this.sprinting = sprinting; }
    /** In water: the block at the entity's feet is water. */
    public boolean func_70090_H() {
        return field_70170_p.func_180495_p(func_180425_c()).func_185904_a() == net.minecraft.block.material.Material.field_151586_h;
    }

    public boolean func_70027_ad() { return fire > 0; }
    public void func_70015_d(int seconds) { fire = Math.max(fire, seconds * 20); }
    public void func_70066_B() { fire = 0; }
    public void func_174810_b(boolean s) { silent = s; }
    public int func_70086_ai() { return air; }
    public void func_70050_g(int a) { air = a; }

    /** Plain entities take no damage. */
    public boolean func_70097_a(DamageSource src, float amount) { return false; }

    @Override public void func_145747_a(TextComponentString msg) {}

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + func_70005_c_() + " #" + id + " @ " + field_70165_t + "," + field_70163_u + "," + field_70161_v + "]";
    }
}
