// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

/** Fired after a mob has taken a new attack target. */
public class LivingSetAttackTargetEvent extends LivingEvent {
    private final EntityLivingBase target;

    public LivingSetAttackTargetEvent(EntityLivingBase e, EntityLivingBase target) { super(e); this.target = target; }

    public EntityLivingBase getTarget() { return target; }
}
