// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.server.management;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/** Which players watch which chunks; with no clients connected, a block marked for sending goes nowhere. */
public class PlayerChunkMap {
    private final WorldServer world;

    public PlayerChunkMap(WorldServer world) { this.world = world; }

    public void func_180244_a(BlockPos pos) { }
}
