// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

/** A creeper: its state is -1 (idle) or 1 (fusing). */
public class EntityCreeper extends EntityMob {
    private int state = -1;

    public EntityCreeper(World world) { super(world); }

    public int func_70832_p() { return state; }
    public void func_70829_a(int s) { state = s; }
}
