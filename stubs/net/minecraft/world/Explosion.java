// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

/** What createExplosion did: where, how strong, set off by whom. */
public class Explosion {
    private final World world;
    private final Entity exploder;
    private final double x, y, z;
    private final float size;

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size) {
        this.world = world; this.exploder = exploder; this.x = x; this.y = y; this.z = z; this.size = size;
    }

    @Override public String toString() { return "Explosion{" + x + ", " + y + ", " + z + ", size " + size + ", by " + exploder + "}"; }
}
