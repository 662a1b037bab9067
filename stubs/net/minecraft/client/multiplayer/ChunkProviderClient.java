// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * The client world's chunks, which hold the client's own tile entities: one is loaded where the server's chunk is and
 * shows that chunk's blocks, as the game's client holds the chunks it has received. Made empty on demand elsewhere; the
 * server's chunks are never loaded, generated or populated from here.
 */
public class ChunkProviderClient implements IChunkProvider {
    private final WorldClient world;
    private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();

    public ChunkProviderClient(WorldClient world) { this.world = world; }

    private static long key(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    @Override @Nullable public Chunk func_186026_b(int x, int z) {
        return world.server.func_72863_F().func_186026_b(x, z) == null ? null : func_186025_d(x, z);
    }

    @Override public Chunk func_186025_d(int x, int z) {
        Chunk c = chunks.get(key(x, z));
        if (c == null) chunks.put(key(x, z), c = new Chunk(world, x, z));
        Chunk shown = world.server.func_72863_F().func_186026_b(x, z);
        if (shown != null) c.showBlocksOf(shown);
        return c;
    }
}
