// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.pathfinding;

import net.minecraft.entity.EntityLiving;

/** Walks its mob in a straight line toward one point. */
public class PathNavigate {
    private final EntityLiving mob;
    private double x, y, z, speed;
    private boolean moving;

    public PathNavigate(EntityLiving mob) { this.mob = mob; }

    public boolean func_75500_f() { return !moving; }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        this.x = x; this.y = y; this.z = z; this.speed = speed; moving = true;
        return true;
    }

    /** One step of at most speed * 0.1 blocks; arrival ends the path. */
    public void tick() {
        if (!moving) return;
        double dx = x - mob.field_70165_t, dy = y - mob.field_70163_u, dz = z - mob.field_70161_v;
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz), step = speed * 0.1;
        if (d <= step) { mob.func_70107_b(x, y, z); moving = false; return; }
        mob.func_70107_b(mob.field_70165_t + dx / d * step, mob.field_70163_u + dy / d * step, mob.field_70161_v + dz / d * step);
    }
}
