// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    private final EntityLivingBase living;

    public LivingEvent(EntityLivingBase living) { super(living); this.living = living; }

    public EntityLivingBase getEntityLiving() { return living; }

    /** Fired when a living entity jumps. */
    public static class LivingJumpEvent extends LivingEvent {
        public LivingJumpEvent(EntityLivingBase e) { super(e); }
    }
}
