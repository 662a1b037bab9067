// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event.entity.living;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.util.DamageSource;

/** Cancelable; the drops list may be changed, and what is left in it spawns. */
public class LivingDropsEvent extends LivingEvent {
    private final DamageSource source;
    private final List<EntityItem> drops;

    public LivingDropsEvent(EntityLivingBase e, DamageSource source, List<EntityItem> drops) {
        super(e); this.source = source; this.drops = drops;
    }

    public List<EntityItem> getDrops() { return drops; }
}
