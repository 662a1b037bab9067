// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.gen;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/** Plain level terrain: bedrock at y 0-4, stone to y 59, dirt to 62, grass at 63, air above. */
public class ChunkGeneratorPlain implements IChunkGenerator {
    public static final int SURFACE = 63;
    private final World world;

    public ChunkGeneratorPlain(World world) { this.world = world; }

    @Override public Chunk func_185932_a(int cx, int cz) {
        Chunk c = new Chunk(world, cx, cz);
        IBlockState bedrock = Blocks.field_150357_h.func_176223_P(), stone = Blocks.field_150348_b.func_176223_P(),
                dirt = Blocks.field_150346_d.func_176223_P(), grass = Blocks.field_150349_c.func_176223_P();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y <= SURFACE; y++) {
                    IBlockState s = y <= 4 ? bedrock : y < SURFACE - 3 ? stone : y < SURFACE ? dirt : grass;
                    c.setStateRaw(new BlockPos(cx * 16 + x, y, cz * 16 + z), s);
                }
        return c;
    }
}
