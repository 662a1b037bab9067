/*
 * Finds blocks linked to a starting position through server cable, by a breadth-first flood over
 * the six face neighbours. All three walks share one pattern. The cable neighbours of start seed a
 * queue, and each dequeued cable is expanded. Its cable neighbours are queued once, and each
 * non-cable neighbour is inspected once and kept if its tile entity matches. hasServer reuses
 * serversFrom. Results come back in discovery order.
 */
package com.valledor.foundry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Walks the server cable network breadth-first to find the blocks attached to it.
 */
public final class ServerNet {

    /** Safety cap on cable blocks flooded per lookup. */
    private static final int MAX_STEPS = 512;

    /** Every distinct server reachable from {@code start} through cable. */
    public static List<TileServer> serversFrom(World world, BlockPos start) {
        List<TileServer> found = new ArrayList<>();
        // Cables already queued; keeps the flood from cycling around loops of cable.
        Set<BlockPos> seenCables = new HashSet<>();
        // Non-cable positions already inspected, so a server touching several cables is listed
        // once; positions with no matching tile are recorded here too.
        Set<BlockPos> seenServers = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        // Only cable beside start seeds the walk. Start itself is not checked here, but it can be
        // reached back through an adjacent cable and listed if it holds a server.
        for (EnumFacing f : EnumFacing.values()) {
            BlockPos p = start.func_177972_a(f);
            if (isCable(world, p) && seenCables.add(p)) queue.add(p);
        }

        int steps = 0;
        // steps counts dequeued cables, so at most 512 are expanded. On a larger network the
        // cables still queued are dropped and anything beyond them is not reported.
        while (!queue.isEmpty() && steps++ < MAX_STEPS) {
            BlockPos cur = queue.poll();
            for (EnumFacing f : EnumFacing.values()) {
                BlockPos n = cur.func_177972_a(f);
                if (isCable(world, n)) {
                    if (seenCables.add(n)) queue.add(n);
                } else if (seenServers.add(n)) {
                    TileEntity te = world.func_175625_s(n);
                    if (te instanceof TileServer) found.add((TileServer) te);
                }
            }
        }
        return found;
    }

    /**
     * Every distinct power cell reachable from {@code start} through cable.
     * No caching, so it stays correct as cables come and go.
     */
    public static List<TilePowercell> cellsFrom(World world, BlockPos start) {
        List<TilePowercell> found = new ArrayList<>();
        Set<BlockPos> seenCables = new HashSet<>();
        Set<BlockPos> seenCells = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        for (EnumFacing f : EnumFacing.values()) {
            BlockPos p = start.func_177972_a(f);
            if (isCable(world, p) && seenCables.add(p)) queue.add(p);
        }

        int steps = 0;
        // Same cap and visit rules as serversFrom; only the tile type kept differs.
        while (!queue.isEmpty() && steps++ < MAX_STEPS) {
            BlockPos cur = queue.poll();
            for (EnumFacing f : EnumFacing.values()) {
                BlockPos n = cur.func_177972_a(f);
                if (isCable(world, n)) {
                    if (seenCables.add(n)) queue.add(n);
                } else if (seenCells.add(n)) {
                    TileEntity te = world.func_175625_s(n);
                    if (te instanceof TilePowercell) found.add((TilePowercell) te);
                }
            }
        }
        return found;
    }

    /**
     * Every non-cable tile entity reachable from {@code start} through cable,
     * following the six face directions.
     */
    public static List<TileEntity> endsFrom(World world, BlockPos start) {
        List<TileEntity> out = new ArrayList<>();
        Set<BlockPos> seenCables = new HashSet<>();
        Set<BlockPos> seenEnds = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        for (EnumFacing f : EnumFacing.values()) {
            BlockPos p = start.func_177972_a(f);
            if (isCable(world, p) && seenCables.add(p)) queue.add(p);
        }
        int steps = 0;
        while (!queue.isEmpty() && steps++ < MAX_STEPS) {
            BlockPos cur = queue.poll();
            for (EnumFacing f : EnumFacing.values()) {
                BlockPos n = cur.func_177972_a(f);
                if (isCable(world, n)) {
                    if (seenCables.add(n)) queue.add(n);
                } else if (seenEnds.add(n)) {
                    TileEntity te = world.func_175625_s(n);
                    // Any tile entity is kept, server or power cell alike, as long as its block is
                    // not cable.
                    if (te != null) out.add(te);
                }
            }
        }
        return out;
    }

    /** True if {@code start}'s cable network contains at least one server. */
    public static boolean hasServer(World world, BlockPos start) {
        // Runs the full capped walk before checking; it does not stop at the first server found.
        return !serversFrom(world, start).isEmpty();
    }

    private static boolean isCable(World world, BlockPos pos) {
        // A block counts as cable only if the block at pos is Registry.SERVER_CABLE itself.
        return world.func_180495_p(pos).func_177230_c() == Registry.SERVER_CABLE;
    }

    private ServerNet() {}
}
