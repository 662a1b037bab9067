package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Lightweight 3D path-find: an A* over standable feet-cells with a bounded number of
 * expansions.
 *
 * <p>Movement model (standing cell = solid floor + 2 passable cells above it):
 * <ul>
 *   <li>walk: cardinal neighbour that is standable;</li>
 *   <li>step up: blocked, but the cell above is standable (a jump);</li>
 *   <li>drop: up to 3 blocks straight down;</li>
 *   <li>gap jump: one or two cells over the void, landing on the far floor, or one block
 *       up at the landing for a 1-gap — clear headroom path only.</li>
 * </ul>
 * The result is a cell path; nodes entered by a jump are flagged.
 */
public final class PsychoPath {

    /**
     * Caps polls, not distinct cells; when it runs out the best-so-far path is returned.
     */
    private static final int MAX_EXPAND = 3000;
    private static final int MAX_DROP = 3;

    private PsychoPath() {}

    public static final class Node {
        public final BlockPos pos;
        /** True when this cell is entered by a jump (a gap leap's landing, or an up-step). */
        public final boolean jump;
        Node(BlockPos pos, boolean jump) { this.pos = pos; this.jump = jump; }
    }

    /**
     * Horizontal directions only; vertical movement comes from step-ups, drops and jumps.
     */
    private static final EnumFacing[] DIRS = EnumFacing.field_176754_o;

    private static boolean solid(World w, BlockPos p) {
        final IBlockState st = w.func_180495_p(p);
        // a collision box reaching at least half a block up, and not a liquid
        final AxisAlignedBB bb = st.func_185890_d(w, p);
        // A box top at least half a block high counts as a floor; liquids never do.
        return bb != null && bb.field_72337_e >= 0.5 && !st.func_185904_a().func_76224_d();
    }

    /** Water and collisionless blocks are passable; other liquids are not. */
    private static boolean passable(World w, BlockPos p) {
        final IBlockState st = w.func_180495_p(p);
        // Water is passable, every other liquid blocks.
        if (st.func_185904_a().func_76224_d()) return st.func_185904_a() == Material.field_151586_h;
        return st.func_185890_d(w, p) == null; // collisionless = passable
    }

    /** Standable feet-cell: solid floor, 2 passable above. */
    public static boolean standable(World w, BlockPos p) {
        return solid(w, p.func_177977_b()) && passable(w, p) && passable(w, p.func_177984_a());
    }

    private static final class Open implements Comparable<Open> {
        final BlockPos pos;
        final double f;
        Open(BlockPos pos, double f) { this.pos = pos; this.f = f; }
        /**
         * The lowest f is polled first.
         */
        @Override public int compareTo(Open o) { return Double.compare(f, o.f); }
    }

    /**
     * For example, (0,0,0) to (3,4,1) gives 3 + 1 + 4 * 0.5 = 6.
     */
    private static double h(BlockPos a, BlockPos b) {
        // Manhattan distance with the vertical part at half weight
        return Math.abs(a.func_177958_n() - b.func_177958_n()) + Math.abs(a.func_177952_p() - b.func_177952_p())
                + Math.abs(a.func_177956_o() - b.func_177956_o()) * 0.5;
    }

    /**
     * A* from {@code from} towards {@code to}; a cell within 1.5 of the target ends the search.
     * Returns the node path EXCLUDING the start, ending at the node closest to the target
     * that was reached. Empty = no progress possible.
     */
    public static List<Node> find(World w, BlockPos from, BlockPos to) {
        final Map<BlockPos, Double> g = new HashMap<>();
        final Map<BlockPos, BlockPos> came = new HashMap<>();
        final Map<BlockPos, Boolean> jumped = new HashMap<>();
        final PriorityQueue<Open> open = new PriorityQueue<>();
        g.put(from, 0.0);
        open.add(new Open(from, h(from, to)));
        int expanded = 0;
        BlockPos best = from;
        double bestH = h(from, to);

        // There is no closed set: each cost improvement queues another entry, stale entries are
        // expanded again, and each poll counts toward MAX_EXPAND.
        while (!open.isEmpty() && expanded++ < MAX_EXPAND) {
            final BlockPos cur = open.poll().pos;
            final double hc = h(cur, to);
            if (hc < bestH) { bestH = hc; best = cur; }
            // Within 1.5 means one horizontal step away, or one horizontal plus one vertical step.
            if (hc <= 1.5) { best = cur; break; }
            // Always present, because relax records g before queueing any cell.
            final double gc = g.get(cur);
            for (EnumFacing d : DIRS) {
                // walk / 1-up
                final BlockPos n = cur.func_177972_a(d);
                // Walking costs 1; continue skips the step-up, drop and jump checks for this
                // direction.
                if (standable(w, n)) { relax(n, cur, gc + 1, false, to, g, came, jumped, open); continue; }
                final BlockPos up = n.func_177984_a();
                // A step-up needs headroom two above the current cell and costs 2.
                if (standable(w, up) && passable(w, cur.func_177981_b(2))) { relax(up, cur, gc + 2, true, to, g, came, jumped, open); }
                // drop straight down to the first floor below
                if (passable(w, n) && passable(w, n.func_177984_a())) {
                    // Takes the first standable cell at most 3 below, stopping at anything solid;
                    // cost is 1 + 0.5 per block, e.g. a 2-drop costs 2.
                    for (int drop = 1; drop <= MAX_DROP; drop++) {
                        final BlockPos dn = n.func_177979_c(drop);
                        if (!passable(w, dn.func_177984_a())) break;
                        if (standable(w, dn)) { relax(dn, cur, gc + 1 + drop * 0.5, false, to, g, came, jumped, open); break; }
                    }
                }
                // gap jump over one or two cells of clear air; for a 1-gap, a landing one
                // block up is also tried
                if (!solid(w, n.func_177977_b()) && passable(w, n) && passable(w, n.func_177984_a()) && passable(w, cur.func_177981_b(2))) {
                    // Gap 1 lands two cells out and gap 2 lands three out; both gaps are tried,
                    // but gap 2 is tried only if gap 1's cells are clear.
                    for (int gap = 1; gap <= 2; gap++) {
                        final BlockPos land = cur.func_177967_a(d, gap + 1);
                        boolean clear = true;
                        for (int k = 1; k <= gap; k++) {
                            final BlockPos mid = cur.func_177967_a(d, k);
                            if (!passable(w, mid) || !passable(w, mid.func_177984_a()) || !passable(w, mid.func_177981_b(2))) {
                                clear = false;
                            }
                        }
                        if (!clear) break;
                        if (standable(w, land)) {
                            // Costs 3 for a 1-gap and 4 for a 2-gap.
                            relax(land, cur, gc + gap + 2, true, to, g, came, jumped, open);
                        } else if (gap == 1 && standable(w, land.func_177984_a()) && passable(w, land.func_177981_b(3))) {
                            // The raised landing costs one more, 4, and needs headroom three above
                            // the landing.
                            relax(land.func_177984_a(), cur, gc + gap + 3, true, to, g, came, jumped, open);
                        }
                    }
                }
            }
        }
        // No cell beat the start's heuristic, so the caller gets an empty path.
        if (best.equals(from)) return Collections.emptyList();
        final List<Node> out = new ArrayList<>();
        // Follows predecessors back from best; from has no predecessor, so the walk stops there.
        for (BlockPos p = best; p != null && !p.equals(from); p = came.get(p)) {
            out.add(new Node(p, Boolean.TRUE.equals(jumped.get(p))));
        }
        Collections.reverse(out);
        return out;
    }

    private static void relax(BlockPos n, BlockPos cur, double cost, boolean jump, BlockPos to,
                              Map<BlockPos, Double> g, Map<BlockPos, BlockPos> came,
                              Map<BlockPos, Boolean> jumped, PriorityQueue<Open> open) {
        final Double old = g.get(n);
        // Only a strictly cheaper cost replaces a recorded one.
        if (old != null && old <= cost) return;
        g.put(n, cost);
        came.put(n, cur);
        // The jump flag follows the edge that gave the current best cost.
        jumped.put(n, jump);
        open.add(new Open(n, cost + h(n, to)));
    }
}
