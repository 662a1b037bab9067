// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

/** Cancelable; the fall distance may be changed before fall damage is worked out. */
public class LivingFallEvent extends LivingEvent {
    private float distance;

    public LivingFallEvent(EntityLivingBase e, float distance) { super(e); this.distance = distance; }

    public float getDistance() { return distance; }
    public void setDistance(float d) { distance = d; }
}
