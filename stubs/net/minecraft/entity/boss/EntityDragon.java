// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.IMob;
import net.minecraft.world.World;

public class EntityDragon extends EntityLiving implements IMob {
    public EntityDragon(World world) { super(world); }
}
