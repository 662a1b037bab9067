/*
 * Applies cyberware effects to players through Forge event handlers. A server-side player tick
 * reapplies attribute modifiers, runs passive effects, counts down cooldowns and drives the
 * cyberpsychosis state. Other hooks change jumps, falls, mining speed, experience, damage, death
 * and creeper targeting. Nearly every handler reads the per-player CyberData object, and tick,
 * startPsycho, psychoTick, onKill and endPsycho change its psychoTicks, calmTicks, rollTimer,
 * quota, kills and targetId. An episode starts in startPsycho, counts down in psychoTick, can be
 * cut short by onKill once its quota is met, and ends in endPsycho, which sets the calm window
 * that tick drains before new rolls.
 */
package com.valledor.foundry;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerPickupXpEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Per-tick passives, cyberware attribute application, and CYBERPSYCHOSIS. */
@Mod.EventBusSubscriber(modid = "mechatronics")
public final class CyberEvents {
    private CyberEvents() {}

    /**
     * One shared generator serves the psychosis rolls, kill quotas and the random picks among
     * voice lines.
     */
    private static final Random RAND = new Random();

    // ---- attribute modifier UUIDs (one per stat) ----
    private static final UUID ARMOR = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000001");
    /**
     * Each stat in applyAttributes has its own fixed id, so setMod can find, compare and remove
     * only the modifier it added before, instead of stacking a new one every pass.
     */
    private static final UUID TOUGH = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000002");
    private static final UUID DAMAGE = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000003");
    private static final UUID SWING = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000004");
    private static final UUID SPEED = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000005");
    private static final UUID KNOCK = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000006");
    private static final UUID HEALTH = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000007");
    private static final UUID REACH = UUID.fromString("7f1f3a4e-7c52-4c41-9a0e-0c1a7a000008");

    /**
     * psychoTick sends these whole through voice, picking one at random on some ticks where
     * field_70173_aa is a multiple of 60.
     */
    private static final String[] VOICES = {
            "\u00A74THEY'RE ALL MEAT. YOU'RE CHROME.",
            "\u00A7cthe static is louder than your heartbeat",
            "\u00A74KILL KILL KILL KILL KILL",
            "\u00A7cyou can hear their pulse from here",
            "\u00A74\u00A7kxx\u00A7r\u00A74 SYSTEM OVERRIDE \u00A7kxx",
            "\u00A7cwho were you before the surgery?",
            "\u00A74THEY WANT YOUR IMPLANTS",
            "\u00A7cthe blades want to come out",
            "\u00A74ERROR: HUMANITY NOT FOUND",
            "\u00A7cstop running. it only makes it worse."};

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // The event fires in more than one phase, so acting only on END keeps tick to one run per
        // player per tick.
        if (e.phase != TickEvent.Phase.END) return;
        EntityPlayer p = e.player;
        // Only server-side EntityPlayerMP instances change and sync CyberData, so client copies
        // never run the state machine.
        if (p.field_70170_p.field_72995_K || !(p instanceof EntityPlayerMP)) return;
        CyberData d = CyberData.get(p);
        tick(p, d);
    }

    /** Per-tick CYBERPSYCHOSIS engine and passive effects. */
    public static void tick(EntityPlayer p, CyberData d) {
        // Attributes are recomputed right away when d.dirty is set, and otherwise once every 20
        // ticks. Clearing the flag afterwards lets the next change trigger again.
        if (d.dirty || p.field_70173_aa % 20 == 0) {
            applyAttributes(p, d);
            d.dirty = false;
        }
        passives(p, d);
        // Both cooldowns drop by one per tick and stop at zero; onHurt and onDeath only fire their
        // effects once the value is zero or less.
        if (d.sandevistanCooldown > 0) d.sandevistanCooldown--;
        if (d.heartCooldown > 0) d.heartCooldown--;

        int humanity = d.humanity();
        // Once psycho() is true, the calm window and risk rolls are paused, and only psychoTick
        // advances the episode.
        if (d.psycho()) {
            psychoTick(p, d);
        } else {
            // calm window ticks down only while out of psycho
            if (d.calmTicks > 0) d.calmTicks--;
            else if (humanity < CyberData.RISK_BELOW && !p.func_175149_v()) {
                // With the pre-increment and reset to zero, exactly one roll happens every
                // ROLL_EVERY ticks spent at risk. If the config flag is off, every roll falls
                // through to the 50% flavour message instead.
                if (++d.rollTimer >= CyberData.ROLL_EVERY) {
                    d.rollTimer = 0;
                    if (FoundryConfig.cyberpsychosis && RAND.nextFloat() < CyberData.riskAt(humanity))
                        startPsycho(p, d);
                    else if (RAND.nextFloat() < 0.5F)
                        p.func_146105_b(new TextComponentString(
                                "\u00A78\u00A7o...did something just move in the corner of your eye?"), true);
                }
            }
        }
        // The humanity sampled before psychoTick is reused here, but psycho() is checked again, so
        // an episode that ended this tick no longer counts.
        if ((humanity < 50 || d.psycho()) && p.field_70173_aa % 4 == 0)
            scareCreepers(p);

        // periodic save and client sync
        if (p.field_70173_aa % 20 == 0) {
            // Saving and client sync share the same 20-tick cadence as the periodic attribute
            // refresh.
            d.save();
            sync(p, d);
        }
    }

    // =========================================================================================
    //  ATTRIBUTES (plating, reach, adrenal, gorilla/mantis)
    // =========================================================================================

    private static void setMod(EntityPlayer p, IAttribute attr,
                               UUID id, String name, double amount, int op) {
        // Returns quietly when the player has no instance of this attribute.
        IAttributeInstance inst = p.func_110148_a(attr);
        if (inst == null) return;
        AttributeModifier cur = inst.func_111127_a(id);
        // When the same amount is already present, setMod returns early. This keeps the 20-tick
        // refresh from removing and re-adding an identical modifier.
        if (cur != null && cur.func_111164_d() == amount) return;
        if (cur != null) inst.func_188479_b(id);
        // A zero amount leaves the stat with no modifier at all. op 0 adds a flat amount; op 1
        // scales from the base value.
        if (amount != 0.0)
            inst.func_111121_a(new AttributeModifier(id, name, amount, op).func_111168_a(false));
    }

    /**
     * Each sum is a per-implant weight times its count. For example, two steel platings plus one
     * titanium give armor 5*2+7=17 and toughness 2+2=4. Knockback is capped at 1.0, so three
     * hydraulic knees give min(1.0, 1.5)=1.0.
     */
    public static void applyAttributes(EntityPlayer p, CyberData d) {
        double armor = 3 * d.count(Cyberware.IRON_PLATING) + 5 * d.count(Cyberware.STEEL_PLATING)
                + 7 * d.count(Cyberware.TITANIUM_PLATING) + 10 * d.count(Cyberware.VEINITE_PLATING);
        double tough = d.count(Cyberware.STEEL_PLATING) + 2 * d.count(Cyberware.TITANIUM_PLATING)
                + 4 * d.count(Cyberware.VEINITE_PLATING);
        double dmg = 4 * d.count(Cyberware.GORILLA_ARMS) + 6 * d.count(Cyberware.MANTIS_BLADES);
        double swing = 0.25 * d.count(Cyberware.REFLEX_BOOSTER) + 0.2 * d.count(Cyberware.MANTIS_BLADES);
        double speed = 0.25 * d.count(Cyberware.SPRINT_SERVOS);
        double knock = Math.min(1.0, 0.5 * d.count(Cyberware.HYDRAULIC_KNEES));
        double health = 6 * d.count(Cyberware.ADRENAL_BOOSTER);
        double reach = 2 * d.count(Cyberware.TITAN_REACH);

        setMod(p, SharedMonsterAttributes.field_188791_g, ARMOR, "cyber armor", armor, 0);
        setMod(p, SharedMonsterAttributes.field_189429_h, TOUGH, "cyber toughness", tough, 0);
        setMod(p, SharedMonsterAttributes.field_111264_e, DAMAGE, "cyber damage", dmg, 0);
        // Swing and speed use op 1. One reflex booster plus one mantis blade gives 0.25+0.2=0.45,
        // which adds 45% of the base value.
        setMod(p, SharedMonsterAttributes.field_188790_f, SWING, "cyber swing", swing, 1);
        setMod(p, SharedMonsterAttributes.field_111263_d, SPEED, "cyber speed", speed, 1);
        setMod(p, SharedMonsterAttributes.field_111266_c, KNOCK, "cyber knock", knock, 0);
        setMod(p, SharedMonsterAttributes.field_111267_a, HEALTH, "cyber health", health, 0);
        setMod(p, EntityPlayer.REACH_DISTANCE, REACH, "cyber reach", reach, 0);
        // If the max health falls, for example from 26 back to 20 after an adrenal booster is
        // removed, current health is clamped down to match.
        if (p.func_110143_aJ() > p.func_110138_aP()) p.func_70606_j(p.func_110138_aP());

        // The value 1.0625 acts as a marker. It is only set when step height is below 1.0, and
        // only reset to 0.6 if it still holds exactly that marker, so other step heights are left
        // alone.
        if (d.has(Cyberware.STEP_ASSIST)) {
            if (p.field_70138_W < 1.0F) p.field_70138_W = 1.0625F;
        } else if (p.field_70138_W == 1.0625F) {
            p.field_70138_W = 0.6F;
        }
    }

    // =========================================================================================
    //  PASSIVES
    // =========================================================================================

    private static void passives(EntityPlayer p, CyberData d) {
        if (d.has(Cyberware.NIGHT_OPTICS)) {
            // Night vision is refreshed to 400 ticks whenever it is absent or below 260, so it
            // never runs low while the optics are installed.
            PotionEffect nv = p.func_70660_b(MobEffects.field_76439_r);
            if (nv == null || nv.func_76459_b() < 260)
                p.func_70690_d(new PotionEffect(MobEffects.field_76439_r, 400, 0, true, false));
        }
        // Keeps air at 300 or more for as long as synthetic lungs are installed.
        if (d.has(Cyberware.SYNTHETIC_LUNGS) && p.func_70086_ai() < 300) p.func_70050_g(300);
        // Every 80 ticks this heals 1 per blood pump, but only when the player is hurt and still
        // above zero health.
        if (d.has(Cyberware.BLOOD_PUMP) && p.field_70173_aa % 80 == 0
                && p.func_110143_aJ() < p.func_110138_aP() && p.func_110143_aJ() > 0)
            p.func_70691_i(1.0F * d.count(Cyberware.BLOOD_PUMP));
        if (d.has(Cyberware.VEINITE_PLATING) && p.func_70027_ad()) p.func_70066_B();
        // The effect lasts 30 ticks and is reapplied every 20, so hostile mobs within 24 blocks
        // stay affected without gaps.
        if (d.has(Cyberware.THREAT_SCANNER) && p.field_70173_aa % 20 == 0) {
            AxisAlignedBB box = p.func_174813_aQ().func_186662_g(24.0);
            for (EntityLivingBase m : p.field_70170_p.func_72872_a(EntityLivingBase.class, box)) {
                if (m instanceof IMob)
                    m.func_70690_d(new PotionEffect(MobEffects.field_188423_x, 30, 0, true, false));
            }
        }
    }

    // =========================================================================================
    //  HOOKS: spring jump, hydraulic/shock fall, grip, neural link, veinite fire immunity,
    //          arc knuckles shock, second-heart save, sandevistan trigger
    // =========================================================================================

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent e) {
        if (!(e.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) e.getEntityLiving();
        // Returns on the server. The spring-jump count here comes from the client's synced state,
        // not from CyberData.
        if (!p.field_70170_p.field_72995_K) return;
        // client-side: the count comes from the synced CyberState
        int n = Foundry.proxy.localCyber(Cyberware.SPRING_JUMP);
        // Each spring-jump implant adds 0.2 to field_70181_x, so two add 0.4. Nothing is added
        // while func_70093_af() is true.
        if (n > 0 && !p.func_70093_af()) p.field_70181_x += 0.2 * n;
    }

    /**
     * The subtraction happens before the multipliers. A fall of 10 with one spring jump, knees and
     * absorbers becomes (10-2.5)*0.5*0.2=0.75. Results below zero are clamped to 0.
     */
    @SubscribeEvent
    public static void onFall(LivingFallEvent e) {
        if (!(e.getEntityLiving() instanceof EntityPlayer)) return;
        CyberData d = CyberData.get((EntityPlayer) e.getEntityLiving());
        float dist = e.getDistance();
        if (d.has(Cyberware.SPRING_JUMP))
            dist -= 2.5F * d.count(Cyberware.SPRING_JUMP);
        if (d.has(Cyberware.HYDRAULIC_KNEES)) dist *= 0.5F;
        if (d.has(Cyberware.SHOCK_ABSORBERS)) dist *= 0.2F;
        e.setDistance(Math.max(0.0F, dist));
    }

    /**
     * Mining speed scales by 1+0.5 per grip enhancer, so two implants double it.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed e) {
        int n = CyberData.get(e.getEntityPlayer()).count(Cyberware.GRIP_ENHANCERS);
        if (n > 0) e.setNewSpeed(e.getNewSpeed() * (1.0F + 0.5F * n));
    }

    /**
     * The orb value is scaled and rounded up. A value of 5 with one neural link becomes
     * ceil(7.5)=8.
     */
    @SubscribeEvent
    public static void onXp(PlayerPickupXpEvent e) {
        int n = CyberData.get(e.getEntityPlayer()).count(Cyberware.NEURAL_LINK);
        if (n > 0) e.getOrb().field_70530_e = (int) Math.ceil(e.getOrb().field_70530_e * (1.0 + 0.5 * n));
    }

    /**
     * Server-only. It cancels the attack outright when func_76347_k() is true and the victim has
     * veinite plating, so no hurt handling follows.
     */
    @SubscribeEvent
    public static void onAttacked(LivingAttackEvent e) {
        if (!(e.getEntityLiving() instanceof EntityPlayer)) return;
        if (e.getEntityLiving().field_70170_p.field_72995_K) return;
        if (e.getSource().func_76347_k() && CyberData.get((EntityPlayer) e.getEntityLiving())
                .has(Cyberware.VEINITE_PLATING)) {
            e.setCanceled(true);
        }
    }

    /**
     * The knuckles bonus is applied before the victim-side checks, so it works on any victim. Pain
     * editor then scales the total: a hit of 5 with one arc knuckle against a pain-editor victim
     * gives (5+3)*0.8=6.4.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (e.getEntityLiving().field_70170_p.field_72995_K) return;
        // arc knuckles shock on player melee hits
        if (e.getSource().func_76364_f() instanceof EntityPlayer
                && "player".equals(e.getSource().func_76355_l())) {
            EntityPlayer atk = (EntityPlayer) e.getSource().func_76364_f();
            int n = CyberData.get(atk).count(Cyberware.ARC_KNUCKLES);
            if (n > 0) {
                e.setAmount(e.getAmount() + 3.0F * n);
                e.getEntityLiving().func_70015_d(3);
            }
        }
        if (!(e.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) e.getEntityLiving();
        CyberData d = CyberData.get(p);

        if (d.has(Cyberware.PAIN_EDITOR)) e.setAmount(e.getAmount() * 0.8F);

        // SANDEVISTAN trigger
        if (d.has(Cyberware.SANDEVISTAN) && d.sandevistanCooldown <= 0) {
            d.sandevistanCooldown = CyberData.SANDEVISTAN_COOLDOWN;
            p.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 100, 2, false, false));
            p.func_70690_d(new PotionEffect(MobEffects.field_76422_e, 100, 1, false, false));
            p.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 100, 0, false, false));
            p.field_70170_p.func_184148_a(null, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                    SoundEvents.field_187534_aX,
                    SoundCategory.PLAYERS, 0.6F, 0.6F);
            p.func_146105_b(new TextComponentString(
                    "\u00A7bSANDEVISTAN ENGAGED"), true);
        }
    }

    /**
     * Runs at default priority. Cancelling here also keeps the LOWEST-priority onKill from
     * counting this death, because cancelled events are not passed to handlers that don't ask for
     * them.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) e.getEntityLiving();
        if (p.field_70170_p.field_72995_K) return;
        // No revival is attempted for the field_76380_i damage source.
        if (e.getSource() == DamageSource.field_76380_i) return;
        CyberData d = CyberData.get(p);
        if (d.has(Cyberware.SECOND_HEART) && d.heartCooldown <= 0) {
            e.setCanceled(true);
            d.heartCooldown = CyberData.HEART_COOLDOWN; // 10 minutes
            // Death is cancelled, and the player returns at half of max health with its effects
            // cleared by func_70674_bp before the two revival effects are applied.
            p.func_70606_j(p.func_110138_aP() * 0.5F);
            p.func_70674_bp();
            p.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 1));
            p.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 200, 1));
            p.field_70170_p.func_184148_a(null, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                    SoundEvents.field_191263_gW,
                    SoundCategory.PLAYERS, 1.0F, 0.7F);
            p.func_145747_a(new TextComponentString(
                    "\u00A7cSECOND HEART ENGAGED. \u00A77Don't die again soon."));
            // Saved right away so the cooldown persists without waiting for the 20-tick save.
            d.save();
        }
    }

    /** Creepers drop a psycho or low-humanity player as their attack target. */
    @SubscribeEvent
    public static void onTarget(LivingSetAttackTargetEvent e) {
        // Only creepers targeting a player on the server are affected; the target is cleared using
        // the same test that tick uses for scareCreepers.
        if (!(e.getEntityLiving() instanceof EntityCreeper)) return;
        if (!(e.getTarget() instanceof EntityPlayer)) return;
        if (e.getEntityLiving().field_70170_p.field_72995_K) return;
        CyberData d = CyberData.get((EntityPlayer) e.getTarget());
        if (d.psycho() || d.humanity() < 50)
            ((EntityCreeper) e.getEntityLiving()).func_70624_b(null);
    }

    // =========================================================================================
    //  CREEPER AI -- creepers flee from psycho/low-humanity players
    // =========================================================================================

    private static void scareCreepers(EntityPlayer p) {
        // Creepers within a 14-block box have any target on this player cleared and their fuse
        // state set to -1.
        AxisAlignedBB box = p.func_174813_aQ().func_186662_g(14.0);
        Vec3d from = new Vec3d(p.field_70165_t, p.field_70163_u, p.field_70161_v);
        for (EntityCreeper c : p.field_70170_p.func_72872_a(EntityCreeper.class, box)) {
            if (c.func_70638_az() == p) c.func_70624_b(null);
            c.func_70829_a(-1); // calm them down so they don't fuse
            // A creeper is given a new path when func_75500_f() reports true or it is within 6
            // blocks (36 is 6 squared). The destination is a random point away from the player, up
            // to 16 blocks across and 7 vertically, at speed 1.4.
            if (c.func_70661_as().func_75500_f() || c.func_70068_e(p) < 36.0) {
                Vec3d away = RandomPositionGenerator.func_75461_b(c, 16, 7, from);
                if (away != null)
                    c.func_70661_as().func_75492_a(away.field_72450_a, away.field_72448_b, away.field_72449_c, 1.4);
            }
        }
    }

    // =========================================================================================
    //  CYBERPSYCHOSIS
    // =========================================================================================

    /** Starts an episode: the first three carry a kill quota of one or two; later ones have
     *  no quota and last longer with each episode. */
    public static void startPsycho(EntityPlayer p, CyberData d) {
        // The episode count only ever rises, so it picks the episode type, and kills restart for
        // each episode.
        d.episodes++;
        d.kills = 0;
        int t;
        if (d.episodes <= CyberData.BURST_EPISODES) {
            d.quota = 1 + RAND.nextInt(2); // 1 or 2
            t = CyberData.BURST_TICKS;
        } else {
            d.quota = 0; // open-ended
            // Past the burst episodes, duration grows by 300 ticks per episode from 900 and is
            // capped at EPISODE_TICKS. For example, the third such episode lasts 900+2*300=1500
            // ticks, unless the cap is lower.
            t = Math.min(CyberData.EPISODE_TICKS,
                    900 + (d.episodes - CyberData.BURST_EPISODES - 1) * 300);
        }
        d.psychoTicks = t;
        // The effects last as long as psychoTicks, so they run out about when the episode does.
        // endPsycho removes them if the episode ends early.
        p.func_70690_d(new PotionEffect(MobEffects.field_76420_g, t, 1, false, false));
        p.func_70690_d(new PotionEffect(MobEffects.field_76424_c, t, 1, false, false));
        p.func_70690_d(new PotionEffect(MobEffects.field_76429_m, t, 0, false, false));
        voice(p, "\u00A74\u00A7lSYSTEM OVERRIDE");
        voice(p, "\u00A7cSomething else is driving.");
        if (d.quota > 0) voice(p, "\u00A74FEED IT " + d.quota + (d.quota == 1 ? " KILL" : " KILLS"));
        // announce to players within 96 blocks
        for (EntityPlayer o : p.field_70170_p.field_73010_i) {
            // Distance is compared in squared form against 96*96, which avoids a square root.
            if (o != p && o.func_70068_e(p) < 96.0 * 96.0)
                o.func_145747_a(new TextComponentString(
                        "\u00A74\u26A0 \u00A7c" + p.func_70005_c_() + " has gone CYBERPSYCHO. \u00A74RUN."));
        }
        p.field_70170_p.func_184148_a(null, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                SoundEvents.field_187855_gD,
                SoundCategory.PLAYERS, 0.6F, 0.5F);
        d.save();
        sync(p, d);
    }

    /**
     * The blocked flag chooses the message and skips the comedown effects. Taking the larger
     * calmTicks keeps any longer calm window already running.
     */
    public static void endPsycho(EntityPlayer p, CyberData d, boolean blocked) {
        d.psychoTicks = 0;
        // Setting targetId to -1 means the client sees no target after the sync below.
        d.targetId = -1;
        d.calmTicks = Math.max(d.calmTicks, CyberData.AFTERMATH_CALM); // 5 min calm floor
        p.func_184589_d(MobEffects.field_76420_g);
        p.func_184589_d(MobEffects.field_76424_c);
        p.func_184589_d(MobEffects.field_76429_m);
        if (!blocked) {
            // comedown effects
            p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 200, 0));
            p.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 600, 0));
        }
        voice(p, blocked ? "\u00A7bNeuroblocker kicks in." : "\u00A77...systems nominal.");
        if (!blocked) voice(p, "\u00A78What did you do?");
        d.quota = 0;
        d.kills = 0;
        d.save();
        sync(p, d);
    }

    private static void psychoTick(EntityPlayer p, CyberData d) {
        // The pre-decrement ends the episode on the tick psychoTicks reaches zero, including the
        // 30-tick cut that onKill sets.
        if (--d.psychoTicks <= 0) {
            endPsycho(p, d, false);
            return;
        }
        // pick & sync target every 10 ticks
        if (p.field_70173_aa % 10 == 0) {
            // The target is re-picked every 10 ticks, and sync is sent only when its entity id
            // changes, not on every pick.
            EntityLivingBase t = pickTarget(p);
            int id = t == null ? -1 : t.func_145782_y();
            if (id != d.targetId) {
                d.targetId = id;
                sync(p, d);
            }
        }
        // The stored id is looked up again on each tick, so a target that has unloaded or died is
        // simply not attacked.
        Entity te = d.targetId < 0 ? null : p.field_70170_p.func_73045_a(d.targetId);
        if (te instanceof EntityLivingBase && te.func_70089_S()
                && p.func_70068_e(te) <= 14.44 && p.func_184825_o(0.5F) >= 0.9F) {
            p.func_71059_n(te);
            p.func_184609_a(EnumHand.MAIN_HAND);
        }
        // On ticks where field_70173_aa is a multiple of 60, a random line plays two times out of
        // three.
        if (p.field_70173_aa % 60 == 0 && RAND.nextInt(3) != 0)
            voice(p, VOICES[RAND.nextInt(VOICES.length)]);
    }

    // ---- voice lines -----------------------------------------------------------------------

    public static void voice(EntityPlayer p, String text) {
        // Skips non-server and fake players, and sends only while field_71135_a is not null, so
        // nothing is sent without that connection field.
        if (!(p instanceof EntityPlayerMP) || (p instanceof FakePlayer))
            return;
        if (((EntityPlayerMP) p).field_71135_a != null)
            FoundryNetwork.CH.sendTo(new FoundryNetwork.CyberVoice(text), (EntityPlayerMP) p);
    }

    /**
     * LOWEST priority makes this run after the other death handlers. Deaths cancelled by the
     * second heart are not counted.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onKill(LivingDeathEvent e) {
        if (e.getEntityLiving().field_70170_p.field_72995_K) return;
        if (!(e.getSource().func_76346_g() instanceof EntityPlayer)) return;
        EntityPlayer killer = (EntityPlayer) e.getSource().func_76346_g();
        // Self-kills never count toward the quota.
        if (killer == e.getEntityLiving()) return;
        CyberData d = CyberData.get(killer);
        if (!d.psycho()) return;
        d.kills++;
        // When the quota is met, the remaining time is cut to at most 30 ticks, and psychoTick
        // then calls endPsycho(false). Episodes with quota 0 always answer MORE.
        if (d.quota > 0 && d.kills >= d.quota) {
            voice(killer, "\u00A74...enough. for now.");
            d.psychoTicks = Math.min(d.psychoTicks, 30);
        } else {
            voice(killer, "\u00A74MORE");
        }
    }

    // =========================================================================================
    //  TARGETING + SYNC
    // =========================================================================================

    public static EntityLivingBase pickTarget(EntityPlayer p) {
        // Players come first: the nearest living one within 32 blocks, skipping those for which
        // func_184812_l_() or func_175149_v() is true. Non-players are only searched when no
        // player qualifies.
        EntityLivingBase best = null;
        double bd = 32.0 * 32.0;
        for (EntityPlayer o : p.field_70170_p.field_73010_i) {
            if (o == p || !o.func_70089_S() || o.func_184812_l_() || o.func_175149_v()) continue;
            double dd = o.func_70068_e(p);
            if (dd < bd) {
                bd = dd;
                best = o;
            }
        }
        if (best != null) return best;
        // The box reaches 16 blocks on each axis, and the squared-distance check trims its corners
        // to a 16-block radius. Other players, creepers and armor stands are skipped.
        bd = 16.0 * 16.0;
        List<EntityLivingBase> near = p.field_70170_p.func_72872_a(EntityLivingBase.class,
                p.func_174813_aQ().func_186662_g(16.0));
        for (EntityLivingBase e : near) {
            if (e == p || !e.func_70089_S() || e instanceof EntityPlayer
                    || e instanceof EntityCreeper || e instanceof EntityArmorStand) continue;
            double dd = e.func_70068_e(p);
            if (dd < bd) {
                bd = dd;
                best = e;
            }
        }
        return best;
    }

    /**
     * The array is indexed by ordinal, matching the order of Cyberware.values(). Each count is
     * cast to byte, so a count above 127 would wrap.
     */
    private static byte[] counts(CyberData d) {
        byte[] out = new byte[Cyberware.values().length];
        for (Cyberware c : Cyberware.values())
            out[c.ordinal()] = (byte) d.count(c);
        return out;
    }

    /**
     * Sends psychoTicks, targetId, humanity and the per-cyberware counts to the owning client
     * only. The connection field must be non-null first.
     */
    public static void sync(EntityPlayer p, CyberData d) {
        if (p instanceof FakePlayer) return;
        if (p instanceof EntityPlayerMP && ((EntityPlayerMP) p).field_71135_a != null)
            FoundryNetwork.CH.sendTo(new FoundryNetwork.CyberState(d.psychoTicks, d.targetId,
                    d.humanity(), counts(d)), (EntityPlayerMP) p);
    }
}
