// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

public interface IChunkProvider {
    /** The chunk if it is loaded, else null; never loads. */
    @Nullable Chunk func_186026_b(int x, int z);
    /** The chunk, loading or generating it if needed. */
    Chunk func_186025_d(int x, int z);
}
