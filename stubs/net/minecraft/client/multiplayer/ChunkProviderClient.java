// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/** The client world's chunks: made empty on demand, they hold the client's own tile entities (its blocks are read from the server). */
public class ChunkProviderClient implements IChunkProvider {
    private final World world;
    private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();

    public ChunkProviderClient(World world) { this.world = world; }

    private static long key(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    @Override @Nullable public Chunk func_186026_b(int x, int z) { return chunks.get(key(x, z)); }

    @Override public Chunk func_186025_d(int x, int z) {
        Chunk c = chunks.get(key(x, z));
        if (c == null) chunks.put(key(x, z), c = new Chunk(world, x, z));
        return c;
    }
}
