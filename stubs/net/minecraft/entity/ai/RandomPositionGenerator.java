// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.ai;

import java.util.Random;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.math.Vec3d;

public class RandomPositionGenerator {
    private static final Random RAND = new Random();

    /** A random spot within xz/y blocks of the mob that lies farther from 'away' than the mob does. */
    public static Vec3d func_75461_b(EntityLiving mob, int xz, int y, Vec3d away) {
        double now = sq(mob.field_70165_t - away.field_72450_a, mob.field_70161_v - away.field_72449_c);
        Vec3d best = null;
        double bestD = now;
        for (int i = 0; i < 10; i++) {
            double px = Math.floor(mob.field_70165_t) + RAND.nextInt(2 * xz + 1) - xz + 0.5;
            double py = Math.floor(mob.field_70163_u) + RAND.nextInt(2 * y + 1) - y;
            double pz = Math.floor(mob.field_70161_v) + RAND.nextInt(2 * xz + 1) - xz + 0.5;
            double d = sq(px - away.field_72450_a, pz - away.field_72449_c);
            if (d > bestD) { bestD = d; best = new Vec3d(px, py, pz); }
        }
        return best;
    }

    private static double sq(double a, double b) { return a * a + b * b; }
}
