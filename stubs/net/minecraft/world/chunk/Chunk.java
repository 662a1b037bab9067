// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/** A 16-wide column of 16 sections, with the tile entities in it. */
public class Chunk {
    public final int field_76635_g, field_76647_h;
    private final World world;
    private ExtendedBlockStorage[] sections = new ExtendedBlockStorage[16];
    private final Map<BlockPos, TileEntity> tiles = new HashMap<BlockPos, TileEntity>();
    private boolean populated;

    public Chunk(World world, int x, int z) { this.world = world; field_76635_g = x; field_76647_h = z; }


    /** The state at block coordinates (only their low four bits across, so world or chunk coordinates both do). */
    public IBlockState func_186032_a(int x, int y, int z) {
        if (y < 0 || y >= 256) return Blocks.field_150350_a.func_176223_P();
        ExtendedBlockStorage s = sections[y >> 4];
        return s == null ? Blocks.field_150350_a.func_176223_P() : s.func_177485_a(x, y, z);
    }

    public IBlockState func_177435_g(BlockPos pos) { return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()); }

    /** Stores a state and returns the one it replaced; no hooks run here. */
    public IBlockState setStateRaw(BlockPos pos, IBlockState state) {
        int y = pos.func_177956_o();
        IBlockState old = func_177435_g(pos);
        ExtendedBlockStorage s = sections[y >> 4];
        if (s == null) {
            if (state.func_177230_c() == Blocks.field_150350_a) return old;
            s = sections[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4);
        }
        s.func_177484_a(pos.func_177958_n(), y, pos.func_177952_p(), state);
        return old;
    }

    public ExtendedBlockStorage[] func_76587_i() { return sections; }

    /** Holds the other chunk's sections from now on, so its blocks show here (a client's chunk over the server's). */
    public void showBlocksOf(Chunk other) { sections = other.sections; }

    /** The base y of the highest section holding anything, or 0. */
    public int func_76625_h() {
        for (int i = sections.length - 1; i >= 0; i--) if (sections[i] != null && !sections[i].func_76663_a()) return sections[i].func_76662_d();
        return 0;
    }

    @Nullable public TileEntity tileAt(BlockPos pos) { return tiles.get(pos); }
    public void putTile(BlockPos pos, @Nullable TileEntity te) { if (te == null) tiles.remove(pos); else tiles.put(pos.func_185334_h(), te); }

    public boolean func_177419_t() { return populated; }
    public void setPopulated(boolean p) { populated = p; }
}
