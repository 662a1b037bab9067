// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    /**
     * Sets no flags here; Minecraft makes out-of-world and generic damage bypass armor.
     */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld", null, false);
    public static final DamageSource field_76377_j = new DamageSource("generic", null, false);

    private final String type;
    private final Entity source;
    private final boolean fire;

    public DamageSource(String type, Entity source, boolean fire) {
        this.type = type; this.source = source; this.fire = fire;
    }

    /** Damage dealt by a player's hand. */
    public static DamageSource func_76365_a(EntityPlayer p) { return new DamageSource("player", p, false); }

    public String func_76355_l() { return type; }
    public boolean func_76347_k() { return fire; }
    public Entity func_76364_f() { return source; }
    public Entity func_76346_g() { return source; }

    @Override public String toString() { return "DamageSource[" + type + (source == null ? "" : " by " + source) + "]"; }
}
