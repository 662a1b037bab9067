// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;

/** A server world of one dimension. */
public class WorldServer extends World {
    private final MinecraftServer server;
    private final PlayerChunkMap playerChunkMap = new PlayerChunkMap(this);

    public WorldServer(MinecraftServer server, int dimension, long seed) {
        super(new WorldProvider(dimension), false, seed);
        this.server = server;
    }

    @Override public ChunkProviderServer func_72863_F() { return (ChunkProviderServer) super.func_72863_F(); }
    @Override public MinecraftServer func_73046_m() { return server; }
    public PlayerChunkMap func_184164_w() { return playerChunkMap; }

    /** A block update goes to the clients watching it: the block is marked in the player chunk map. */
    @Override public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { playerChunkMap.func_180244_a(pos); }

    /** The tile at a position of a loaded chunk, as a client that has the chunk sees it: never loads, generates or populates. */
    @Nullable public TileEntity loadedTile(BlockPos pos) {
        Chunk c = func_72863_F().func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        TileEntity te = c == null ? null : c.tileAt(pos);
        return te == null || te.func_145837_r() ? null : te;
    }

    /** Runs a task on the server thread: this is the server thread, so it runs now. */
    public void func_152344_a(Runnable task) { task.run(); }

    /** Advances the world clock by one tick and sends the blocks marked for the clients. */
    public void func_72835_b() {
        advanceTime();
        playerChunkMap.func_72693_b();
    }
}
