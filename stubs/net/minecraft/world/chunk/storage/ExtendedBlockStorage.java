// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/** One 16x16x16 section of a chunk. */
public class ExtendedBlockStorage {
    private final int yBase;
    /**
     * Holds no sky or block light, unlike Minecraft's sections.
     */
    private final IBlockState[] states = new IBlockState[4096];
    private int filled;

    public ExtendedBlockStorage(int yBase) { this.yBase = yBase; }

    public IBlockState func_177485_a(int x, int y, int z) {
        IBlockState s = states[(y & 15) << 8 | (z & 15) << 4 | (x & 15)];
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    public void func_177484_a(int x, int y, int z, IBlockState state) {
        int i = (y & 15) << 8 | (z & 15) << 4 | (x & 15);
        boolean wasAir = states[i] == null, isAir = state == null || state.func_177230_c() == Blocks.field_150350_a;
        states[i] = isAir ? null : state;
        if (wasAir && !isAir) filled++;
        if (!wasAir && isAir) filled--;
    }

    public boolean func_76663_a() { return filled == 0; }
    public int func_76662_d() { return yBase; }
}
