/*
 * Validates a reactor built around a given core position in three passes and stops at the first
 * failure. A flood fill from the core collects every connected hull block and tracks their
 * bounding box. A walk over every position of that box checks the hull's walls, edges and corners
 * and counts cores. A walk over the box's interior counts fuel and cooling rods. The outcome comes
 * back as a Result holding either an error message or the hull's bounds, casing and glass
 * positions, and rod counts.
 */
package com.valledor.foundry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Checks a reactor structure. Starting from the Veinite Core the scan floods
 * the connected shell, then confirms there is a single core, and sorts what
 * sits inside into fuel rods, cooling rods and air.
 */
public final class ReactorScan {

    /** Smallest edge length: a one-block interior with a wall on each side. */
    public static final int MIN_EDGE = 3;
    public static final int MAX_EDGE = 24;
    /**
     * Most positions the flood may collect before the scan gives up.
     */
    private static final int MAX_SHELL = 3520;

    /**
     * On failure ok is false, error holds the message, min and max are null, both lists are empty
     * and both counts are zero. On success error is null, so callers test ok before reading the
     * bounds.
     */
    public static final class Result {
        public final boolean ok;
        /** Why a scan failed. Shown to the player verbatim. */
        public final String error;
        /**
         * Inclusive corners of the hull's bounding box.
         */
        public final BlockPos min, max;
        /**
         * Hull positions in x, then y, then z loop order; the core's own position is in neither
         * list.
         */
        public final List<BlockPos> casings;
        public final List<BlockPos> glasses;
        public final int fuelRods;
        public final int coolingRods;

        private Result(boolean ok, String error, BlockPos min, BlockPos max,
                List<BlockPos> casings, List<BlockPos> glasses, int fuel, int cool) {
            this.ok = ok;
            this.error = error;
            this.min = min;
            this.max = max;
            this.casings = casings;
            this.glasses = glasses;
            this.fuelRods = fuel;
            this.coolingRods = cool;
        }

        static Result fail(String why) {
            return new Result(false, why, null, null, new ArrayList<>(), new ArrayList<>(), 0, 0);
        }
    }

    /**
     * Blocks the flood may pass through; the core is one of them so the search can start from it
     * and cross it.
     */
    private static boolean isShell(Block b) {
        return b == Registry.REACTOR_CASING || b == Registry.REACTOR_GLASS || b == Registry.VEINITE_CORE;
    }

    /** Edges and corners have to be the core or a casing, never glass. */
    private static boolean isStructural(Block b) {
        return b == Registry.REACTOR_CASING || b == Registry.VEINITE_CORE;
    }

    /**
     * Returns the first failure met, so later checks never run on a hull that already failed an
     * earlier one.
     */
    public static Result scan(World world, BlockPos core) {
        Set<BlockPos> shell = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        // Marking the start as seen before the loop keeps a neighbour from queueing it again.
        shell.add(core);
        queue.add(core);
        int minX = core.func_177958_n(), minY = core.func_177956_o(), minZ = core.func_177952_p();
        int maxX = minX, maxY = minY, maxZ = minZ;
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            minX = Math.min(minX, p.func_177958_n());
            maxX = Math.max(maxX, p.func_177958_n());
            minY = Math.min(minY, p.func_177956_o());
            maxY = Math.max(maxY, p.func_177956_o());
            minZ = Math.min(minZ, p.func_177952_p());
            maxZ = Math.max(maxZ, p.func_177952_p());
            // Checked as each position leaves the queue, so the set may pass the cap while
            // neighbours are added and the next poll then fails; this stops the walk even when
            // hull blocks connect far beyond MAX_EDGE.
            if (shell.size() > MAX_SHELL) return Result.fail("Reactor is too large");
            // Six neighbours per position, and only unseen hull blocks are queued, so each
            // position is queued at most once and the walk ends when no new hull block touches the
            // set.
            for (EnumFacing f : EnumFacing.field_82609_l) {
                BlockPos n = p.func_177972_a(f);
                if (!shell.contains(n) && isShell(world.func_180495_p(n).func_177230_c())) {
                    shell.add(n);
                    queue.add(n);
                }
            }
        }
        // Sizes are inclusive: a hull from x 10 to 14 gives dx 5, leaving an interior 3 wide.
        int dx = maxX - minX + 1, dy = maxY - minY + 1, dz = maxZ - minZ + 1;
        if (dx < MIN_EDGE || dy < MIN_EDGE || dz < MIN_EDGE)
            return Result.fail("Reactor must be at least " + MIN_EDGE + " on every side");
        if (dx > MAX_EDGE || dy > MAX_EDGE || dz > MAX_EDGE)
            return Result.fail("Reactor can be at most " + MAX_EDGE + " on every side");

        BlockPos min = new BlockPos(minX, minY, minZ), max = new BlockPos(maxX, maxY, maxZ);
        List<BlockPos> casings = new ArrayList<>(), glasses = new ArrayList<>();
        int cores = 0;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // Counts the box planes this position lies on: 0 interior, 1 wall face, 2
                    // edge, 3 corner. For example, x at minX, y at maxY and z in between gives 2,
                    // an edge.
                    int faces = (x == minX || x == maxX ? 1 : 0)
                            + (y == minY || y == maxY ? 1 : 0)
                            + (z == minZ || z == maxZ ? 1 : 0);
                    BlockPos at = new BlockPos(x, y, z);
                    Block b = world.func_180495_p(at).func_177230_c();
                    if (faces == 0) {
                        // Interior positions are only checked for stray hull blocks here; what
                        // else they hold is checked in the last pass.
                        if (isShell(b)) return Result.fail("Loose casing inside the reactor");
                        continue;
                    }
                    // A boundary position fails if the flood never reached it, meaning its block
                    // does not connect to the core through other hull blocks, or if it holds no
                    // hull block at all.
                    if (!shell.contains(at) || !isShell(b))
                        return Result.fail("The hull has a gap at " + x + ", " + y + ", " + z);
                    if (faces >= 2 && !isStructural(b))
                        return Result.fail("Edges and corners must be casing, not glass");
                    // The core may sit anywhere on the hull, edges and corners included, and is
                    // counted rather than listed.
                    if (b == Registry.VEINITE_CORE) cores++;
                    else if (b == Registry.REACTOR_CASING) casings.add(at);
                    else glasses.add(at);
                }
            }
        }
        // A second core joined to the hull is reached by the flood and counted here, giving for
        // example "2 reactor cores found, need exactly 1".
        if (cores != 1) return Result.fail(cores + " reactor cores found, need exactly 1");

        int fuel = 0, cooling = 0;
        // Bounds exclude the hull, so a box 5 wide walks only its three middle x values.
        for (int x = minX + 1; x < maxX; x++) {
            for (int y = minY + 1; y < maxY; y++) {
                for (int z = minZ + 1; z < maxZ; z++) {
                    Block b = world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
                    // Anything but the two rod blocks and air fails, so empty interior space is
                    // allowed.
                    if (b == Registry.REACTOR_FUEL_ROD) fuel++;
                    else if (b == Registry.REACTOR_COOLING_ROD) cooling++;
                    else if (b != Blocks.field_150350_a)
                        return Result.fail("Only fuel rods, cooling rods and air go inside");
                }
            }
        }
        // Cooling rods are optional; only a fuel rod is required.
        if (fuel == 0) return Result.fail("Needs at least one fuel rod inside");
        return new Result(true, null, min, max, casings, glasses, fuel, cooling);
    }

    private ReactorScan() {
    }
}
