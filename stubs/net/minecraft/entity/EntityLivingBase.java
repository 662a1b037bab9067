// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity {
    private final Map<IAttribute, ModifiableAttributeInstance> attributes = new HashMap<IAttribute, ModifiableAttributeInstance>();
    private final Map<Potion, PotionEffect> effects = new HashMap<Potion, PotionEffect>();
    private EnumHand activeHand;
    private ItemStack activeStack = ItemStack.field_190927_a;
    private int useLeft;
    private float health;
    private boolean dying;
    public float field_70759_as;

    public EntityLivingBase(World world) {
        super(world);
        func_110147_ax();
        health = func_110138_aP();
    }

    /** Registers the attributes every living entity has; subclasses add theirs. */
    protected void func_110147_ax() {
        registerAttribute(SharedMonsterAttributes.field_111267_a, 20.0D);
        registerAttribute(SharedMonsterAttributes.field_111266_c, 0.0D);
        registerAttribute(SharedMonsterAttributes.field_111263_d, 0.7D);
        registerAttribute(SharedMonsterAttributes.field_188791_g, 0.0D);
        registerAttribute(SharedMonsterAttributes.field_189429_h, 0.0D);
    }

    protected IAttributeInstance registerAttribute(IAttribute a, double base) {
        ModifiableAttributeInstance i = new ModifiableAttributeInstance(a, base);
        attributes.put(a, i);
        return i;
    }

    public IAttributeInstance func_110148_a(IAttribute a) { return attributes.get(a); }

    // ---- health ----

    public float func_110143_aJ() { return health; }
    public float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }
    public void func_70606_j(float h) { health = Math.max(0.0F, Math.min(h, func_110138_aP())); }
    public void func_70691_i(float amount) { if (health > 0) func_70606_j(health + amount); }

    @Override public boolean func_70089_S() { return !field_70128_L && health > 0.0F; }

    /** Fires the attack and hurt events, takes the (armour-reduced) damage, and dies at zero. */
    @Override
    public boolean func_70097_a(DamageSource src, float amount) {
        if (field_70170_p.field_72995_K || dying || health <= 0.0F) return false;
        LivingAttackEvent attack = new LivingAttackEvent(this, src, amount);
        MinecraftForge.EVENT_BUS.post(attack);
        if (attack.isCanceled()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, src, amount);
        MinecraftForge.EVENT_BUS.post(hurt);
        if (hurt.isCanceled()) return false;
        float dmg = hurt.getAmount();
        if (dmg <= 0.0F) return false;
        // Health falls by the hurt event's amount as it stands, with no armour or toughness
        // reduction and no invulnerability ticks, unlike Minecraft, where armour cuts the damage
        // and for a while after a hit only a larger hit does harm.
        func_70606_j(health - dmg);
        if (health <= 0.0F) func_70645_a(src);
        return true;
    }

    /** Death: the death event may cancel it; otherwise drops go through the drops event and spawn. */
    public void func_70645_a(DamageSource src) {
        if (dying) return;
        LivingDeathEvent death = new LivingDeathEvent(this, src);
        MinecraftForge.EVENT_BUS.post(death);
        if (death.isCanceled()) return;
        dying = true;
        ArrayList<EntityItem> drops = new ArrayList<EntityItem>();
        if (!field_70170_p.field_72995_K) {
            for (ItemStack st : dropsOnDeath()) {
                if (st.func_190926_b()) continue;
                EntityItem ei = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, st);
                ei.func_174867_a(10);
                drops.add(ei);
            }
            LivingDropsEvent ev = new LivingDropsEvent(this, src, drops);
            MinecraftForge.EVENT_BUS.post(ev);
            if (!ev.isCanceled()) for (EntityItem ei : drops) field_70170_p.func_72838_d(ei);
        }
        if (health > 0.0F) health = 0.0F;
        // Removed at once here, whereas Minecraft keeps the dead entity through its death
        // animation and removes it some ticks later.
        func_70106_y();
    }

    /** What this entity leaves when it dies. */
    protected java.util.List<ItemStack> dropsOnDeath() { return new ArrayList<ItemStack>(); }

    // ---- potions ----

    public void func_70690_d(PotionEffect e) {
        PotionEffect old = effects.get(e.func_188419_a());
        if (old == null || e.func_76458_c() > old.func_76458_c()
                || (e.func_76458_c() == old.func_76458_c() && e.func_76459_b() > old.func_76459_b()))
            effects.put(e.func_188419_a(), e);
    }

    public PotionEffect func_70660_b(Potion p) { return effects.get(p); }
    public PotionEffect func_184589_d(Potion p) { return effects.remove(p); }
    public void func_70674_bp() { effects.clear(); }

    // ---- hands ----

    public ItemStack func_184586_b(EnumHand hand) { return hand == EnumHand.OFF_HAND ? func_184592_cb() : func_184614_ca(); }
    /**
     * Always empty here, unlike Minecraft, where a mob's hands give what its equipment slots hold.
     */
    public ItemStack func_184614_ca() { return ItemStack.field_190927_a; }
    public ItemStack func_184592_cb() { return ItemStack.field_190927_a; }
    /** Puts the stack in the hand (a player's hands are inventory slots; other entities here hold nothing). */
    public void func_184611_a(EnumHand hand, ItemStack st) {}

    /** Starts using the held stack: its use duration (func_77626_a) counts down on the ticks, then func_77654_b finishes it. */
    public void func_184598_c(EnumHand hand) {
        ItemStack st = func_184586_b(hand);
        // No item-use event fires here, unlike Forge, which posts one at the start that can cancel
        // the use or change its duration.
        if (st.func_190926_b() || activeHand != null || st.func_77973_b().func_77626_a(st) <= 0) return;
        activeHand = hand;
        activeStack = st;
        useLeft = st.func_77973_b().func_77626_a(st);
    }
    public void func_184609_a(EnumHand hand) {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        Iterator<PotionEffect> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        // The use stops when the hand no longer holds the stack; when it runs out, the result goes in the hand.
        if (activeHand != null && func_184586_b(activeHand) != activeStack) activeHand = null;
        else if (activeHand != null && --useLeft <= 0 && !field_70170_p.field_72995_K) {
            EnumHand hand = activeHand;
            activeHand = null;
            func_184611_a(hand, activeStack.func_77973_b().func_77654_b(activeStack, field_70170_p, this));
        }
        if (health <= 0.0F && !field_70128_L) func_70106_y();
    }

    @Override protected void func_70088_a() {}

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        if (tag.func_74764_b("Health")) health = tag.func_74760_g("Health");
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        // Only health is saved and read here; Minecraft also writes the attributes and active
        // potion effects.
        tag.func_74776_a("Health", health);
    }
}
