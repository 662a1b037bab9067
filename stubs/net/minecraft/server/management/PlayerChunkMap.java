// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Which players watch which chunks: the local client's player watches its world. A block marked for
 * sending has its tile's update packet sent at the world's next tick if its chunk is loaded (with no client, it
 * goes nowhere); sending never loads, generates or populates a chunk.
 */
public class PlayerChunkMap {
    private final WorldServer world;
    private final Set<BlockPos> marked = new LinkedHashSet<BlockPos>();

    public PlayerChunkMap(WorldServer world) { this.world = world; }

    public void func_180244_a(BlockPos pos) { marked.add(pos.func_185334_h()); }

    /** Sends each marked block's tile update packet (if its tile gives one) to the local client, once. */
    public void func_72693_b() {
        List<BlockPos> send = new ArrayList<BlockPos>(marked);
        marked.clear();
        NetHandlerPlayServer local = FMLCommonHandler.instance().getClientToServerConnection();
        if (local == null || local.field_147369_b.field_70170_p != world) return;
        for (BlockPos pos : send) {
            TileEntity te = world.loadedTile(pos);
            SPacketUpdateTileEntity packet = te == null ? null : te.func_189518_D_();
            if (packet != null) host.Client.tileUpdate(local.field_147371_a, packet);
        }
    }
}
