// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * The loaded chunks of a world. A chunk asked for is generated if new, then populated by the
 * registered world generators; chunks a population spills into are generated at once but wait
 * for their own population until they are next asked for.
 */
public class ChunkProviderServer implements IChunkProvider {
    private final World world;
    private final IChunkGenerator generator;
    private final Map<Long, Chunk> loaded = new HashMap<Long, Chunk>();
    private boolean populating;

    public ChunkProviderServer(World world, IChunkGenerator generator) { this.world = world; this.generator = generator; }

    private static long key(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    @Override @Nullable public synchronized Chunk func_186026_b(int x, int z) { return loaded.get(key(x, z)); }


    @Override public synchronized Chunk func_186025_d(int x, int z) {
        Chunk c = loaded.get(key(x, z));
        if (c == null) {
            c = generator.func_185932_a(x, z);
            loaded.put(key(x, z), c);
        }
        if (!c.func_177419_t() && !populating && !world.field_72995_K) {
            populating = true;
            try {
                c.setPopulated(true);
                populate(x, z);
            } finally {
                populating = false;
            }
        }
        return c;
    }

    /** Runs each registered generator with a random seeded from the world seed and the chunk position. */
    private void populate(int x, int z) {
        Random r = new Random(world.func_72905_C());
        long xs = r.nextLong() / 2L * 2L + 1L, zs = r.nextLong() / 2L * 2L + 1L;
        long seed = (long) x * xs + (long) z * zs ^ world.func_72905_C();
        for (IWorldGenerator g : GameRegistry.getSortedGeneratorList()) g.generate(new Random(seed), x, z, world, generator, this);
    }


}
