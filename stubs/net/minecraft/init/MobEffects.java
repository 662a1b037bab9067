// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

/**
 * Each effect here is built directly, whereas Minecraft's MobEffects fetches each one from the
 * potion registry by its id.
 */
public class MobEffects {
    public static final Potion field_76424_c = new Potion("moveSpeed", false);
    public static final Potion field_76422_e = new Potion("digSpeed", false);
    public static final Potion field_76420_g = new Potion("damageBoost", false);
    public static final Potion field_76431_k = new Potion("confusion", true);
    public static final Potion field_76428_l = new Potion("regeneration", false);
    public static final Potion field_76429_m = new Potion("resistance", false);
    public static final Potion field_76439_r = new Potion("nightVision", false);
    public static final Potion field_76438_s = new Potion("hunger", true);
    public static final Potion field_76437_t = new Potion("weakness", true);
    public static final Potion field_82731_v = new Potion("wither", true);
    public static final Potion field_76444_x = new Potion("absorption", false);
    public static final Potion field_188423_x = new Potion("glowing", false);
}
