// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

/** Cancelable: a cancelled attack does nothing. */
public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;
    private final float amount;

    public LivingAttackEvent(EntityLivingBase e, DamageSource source, float amount) {
        super(e); this.source = source; this.amount = amount;
    }

    public DamageSource getSource() { return source; }
}
