// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * The client's world (field_72995_K true) over a server world in the same process, in place of the
 * copy the game keeps from the server's packets: its chunks show the blocks of the server's loaded
 * chunks (a chunk the server has not loaded reads as air), entities and the clock are read from the
 * server world, a block set on the client alone is not kept. Its tile entities are its own: one is
 * made on first look-up where the server world's loaded chunk has one, loaded from that tile's
 * update tag, and dropped once the server's tile there is gone or replaced. Nothing here loads,
 * generates or populates a server chunk.
 */
public class WorldClient extends World {
    final WorldServer server;
    /** The server tile each client tile was made from. */
    private final Map<BlockPos, TileEntity> madeFrom = new HashMap<BlockPos, TileEntity>();

    public WorldClient(WorldServer server) {
        super(new WorldProvider(server.field_73011_w.getDimension()), true, server.func_72905_C());
        this.server = server;
    }

    @Override protected IChunkProvider func_72970_h() { return new ChunkProviderClient(this); }

    @Override public long func_82737_E() { return server.func_82737_E(); }

    @Override public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) { return false; }

    @Override @Nullable public TileEntity func_175625_s(BlockPos pos) {
        TileEntity from = server.loadedTile(pos);
        TileEntity mine = super.func_175625_s(pos);
        if (mine != null && madeFrom.get(pos) == from) return mine;
        if (mine != null) func_175713_t(pos);
        madeFrom.remove(pos);
        if (from == null) return null;
        IBlockState state = func_180495_p(pos);
        mine = state.func_177230_c().createTileEntity(this, state);
        if (mine == null) return null;
        madeFrom.put(pos.func_185334_h(), from);
        func_175690_a(pos, mine);
        mine.handleUpdateTag(from.func_189517_E_());
        return mine;
    }

    @Override public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) { return server.func_72872_a(type, box); }

    @Override @Nullable public Entity func_73045_a(int id) { return server.func_73045_a(id); }

    /**
     * The client's world tick: the server's tiles are looked up (so each has its client tile) and the
     * client's own ones too (so those whose server tile went are dropped), then its tiles tick.
     */
    public void tick() {
        for (TileEntity te : new ArrayList<TileEntity>(server.field_147482_g)) func_175625_s(te.func_174877_v());
        for (TileEntity te : new ArrayList<TileEntity>(field_147482_g)) func_175625_s(te.func_174877_v());
        func_72939_s();
    }

    /** Random display ticks around the player's position, as the client runs them each tick: 667 blocks within 16, as many within 32. */
    public void func_73029_E(int x, int y, int z) {
        for (int i = 0; i < 667; i++) {
            displayTick(x, y, z, 16);
            displayTick(x, y, z, 32);
        }
    }

    private void displayTick(int x, int y, int z, int range) {
        BlockPos pos = new BlockPos(x + field_73012_v.nextInt(range) - field_73012_v.nextInt(range),
                y + field_73012_v.nextInt(range) - field_73012_v.nextInt(range), z + field_73012_v.nextInt(range) - field_73012_v.nextInt(range));
        IBlockState s = func_180495_p(pos);
        s.func_177230_c().func_180655_c(s, this, pos, field_73012_v);
    }
}
