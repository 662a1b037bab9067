// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** A hostile mob. Vanilla kinds the mod only names by id are plain EntityMobs. */
public class EntityMob extends EntityLiving implements IMob {
    public EntityMob(World world) { super(world); }
}
