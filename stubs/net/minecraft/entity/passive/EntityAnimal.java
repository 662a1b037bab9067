// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/** A passive mob. Vanilla kinds the mod only names by id are plain EntityAnimals. */
public class EntityAnimal extends EntityLiving implements IAnimals {
    public EntityAnimal(World world) { super(world); }
}
