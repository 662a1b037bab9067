// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world;

/** Which dimension a world is. */
public class WorldProvider {
    private final int dimension;

    public WorldProvider(int dimension) { this.dimension = dimension; }

    public int getDimension() { return dimension; }
}
