// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

/** Cancelable: a cancelled death leaves the entity alive. */
public class LivingDeathEvent extends LivingEvent {
    private final DamageSource source;

    public LivingDeathEvent(EntityLivingBase e, DamageSource source) { super(e); this.source = source; }

    public DamageSource getSource() { return source; }
}
