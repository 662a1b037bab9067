package com.valledor.foundry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A multiblock defined as ASCII layers. A key character can bind several
 * blocks, so one cell may accept any of a set of alternatives.
 *
 * <p>Pattern convention: the controller is marked with the controller char
 * ('C' by default); every cell is stored as an offset from the first place
 * that char appears. Spaces are ignored.
 */
public final class MultiblockPattern {

    /** Collects layers and key bindings, then builds the pattern. */
    public static final class Builder {
        // one entry per layer; the layer index is the y coordinate
        private final List<String[]> layers = new ArrayList<String[]>();
        /**
         * Holds the preferred block for each char. This is what Missing.want reports and what
         * cells() returns.
         */
        private final Map<Character, Block> key = new HashMap<Character, Block>();
        /**
         * Present only for chars bound by whereAny. The set already contains the preferred block.
         */
        private final Map<Character, Set<Block>> alt = new HashMap<Character, Set<Block>>();
        private char controllerChar = 'C';

        public Builder layer(String... rows) { layers.add(rows); return this; }
        /** Bind a character to the single block that satisfies it. */
        public Builder where(char c, Block block) { key.put(c, block); return this; }
        /** Bind a character to several blocks - any of them satisfies it. */
        public Builder whereAny(char c, Block primary, Block... others) {
            key.put(c, primary);
            Set<Block> set = new HashSet<Block>();
            set.add(primary);
            for (Block b : others) set.add(b);
            alt.put(c, set);
            return this;
        }
        public Builder controller(char c) { controllerChar = c; return this; }

        public MultiblockPattern build() {
            // find the controller's local position (y = first layer it appears on)
            BlockPos origin = null;
            // Both loops stop at the first hit. The origin is the leftmost controller char on the
            // first row, of the first layer, that has one. String column is x, row index is z.
            for (int y = 0; y < layers.size() && origin == null; y++) {
                String[] rows = layers.get(y);
                for (int z = 0; z < rows.length && origin == null; z++) {
                    int at = rows[z].indexOf(controllerChar);
                    if (at >= 0) origin = new BlockPos(at, y, z);
                }
            }
            // An empty builder with no layers also ends here.
            if (origin == null) {
                throw new IllegalStateException("pattern has no '" + controllerChar + "' marking the controller");
            }
            Map<BlockPos, Block> cells = new LinkedHashMap<BlockPos, Block>();
            Map<BlockPos, Set<Block>> accept = new HashMap<BlockPos, Set<Block>>();
            for (int y = 0; y < layers.size(); y++) {
                String[] rows = layers.get(y);
                for (int z = 0; z < rows.length; z++) {
                    String row = rows[z];
                    for (int x = 0; x < row.length(); x++) {
                        char c = row.charAt(x);
                        // Spaces are never checked. Every controller char is skipped, not just the
                        // one chosen as origin, so none of them counts in size().
                        if (c == ' ' || c == controllerChar) continue;
                        Block b = key.get(c);
                        if (b == null) {
                            // An unbound char fails at build time rather than silently matching
                            // nothing later.
                            throw new IllegalStateException("pattern uses '" + c + "' with no block bound to it");
                        }
                        // Example: controller at column 2, layer 0, row 1. A cell at column 0,
                        // layer 1, row 1 gets offset (-2, 1, 0).
                        BlockPos off = new BlockPos(x - origin.func_177958_n(),
                                y - origin.func_177956_o(),
                                z - origin.func_177952_p());
                        // Each (x, y, z) is visited once, so no cell overwrites another. Insertion
                        // order is layer, then row, then column, and positions() and missing()
                        // report in that order.
                        cells.put(off, b);
                        // Cells without an entry here are matched by identity against the
                        // preferred block.
                        if (alt.containsKey(c)) accept.put(off, alt.get(c));
                    }
                }
            }
            return new MultiblockPattern(cells, accept);
        }
    }

    public static Builder builder() { return new Builder(); }

    /** One cell that is not as it should be, and what should be there. */
    public static final class Missing {
        public final BlockPos pos;
        public final Block want;
        /** the block in the cell cannot be replaced - something is in the way */
        public final boolean blocked;
        Missing(BlockPos pos, Block want, boolean blocked) {
            this.pos = pos; this.want = want; this.blocked = blocked;
        }
    }

    private final Map<BlockPos, Block> cells;          // offset -> preferred block
    private final Map<BlockPos, Set<Block>> accept;    // offset -> all accepted blocks

    private MultiblockPattern(Map<BlockPos, Block> cells, Map<BlockPos, Set<Block>> accept) {
        this.cells = cells;
        this.accept = accept;
    }

    private boolean ok(BlockPos off, Block there) {
        Set<Block> set = accept.get(off);
        // An alternative set replaces the identity check entirely for that cell.
        return set != null ? set.contains(there) : cells.get(off) == there;
    }

    /** How many cells there are, the controller not included. */
    public int size() { return cells.size(); }

    /** Every cell's local offset and its preferred block. */
    public Map<BlockPos, Block> cells() { return cells; }

    /** Rotate a controller-relative offset for {@code facing}; other facings leave it unchanged. */
    public static BlockPos rotate(BlockPos off, EnumFacing facing) {
        // Quarter turns about y: EAST maps (1,0,2) to (-2,0,1), SOUTH is a half turn, and WEST is
        // the inverse of EAST. NORTH, UP and DOWN fall to default.
        int x = off.func_177958_n(), y = off.func_177956_o(), z = off.func_177952_p();
        switch (facing) {
            case EAST:  return new BlockPos(-z, y, x);
            case SOUTH: return new BlockPos(-x, y, -z);
            case WEST:  return new BlockPos( z, y, -x);
            default:    return new BlockPos( x, y, z);
        }
    }

    /** World position of every cell given the controller's position and facing. */
    public List<BlockPos> positions(BlockPos controller, EnumFacing facing) {
        List<BlockPos> out = new ArrayList<BlockPos>(cells.size());
        for (BlockPos off : cells.keySet()) out.add(controller.func_177971_a(rotate(off, facing)));
        return out;
    }

    /** Every cell that is not as it should be. Empty means the structure is formed. */
    public List<Missing> missing(World world, BlockPos controller, EnumFacing facing) {
        List<Missing> out = new ArrayList<Missing>();
        for (Map.Entry<BlockPos, Block> e : cells.entrySet()) {
            BlockPos at = controller.func_177971_a(rotate(e.getKey(), facing));
            Block there = world.func_180495_p(at).func_177230_c();
            if (ok(e.getKey(), there)) continue;
            // want is always the preferred block, even where an alternative would also be
            // accepted.
            boolean blocked = !world.func_180495_p(at).func_177230_c().func_176200_f(world, at);
            out.add(new Missing(at, e.getValue(), blocked));
        }
        return out;
    }

    /** True when every cell matches. */
    public boolean isFormed(World world, BlockPos controller, EnumFacing facing) {
        for (Map.Entry<BlockPos, Block> e : cells.entrySet()) {
            BlockPos at = controller.func_177971_a(rotate(e.getKey(), facing));
            // Stops at the first mismatch. A pattern holding only the controller is always formed.
            if (!ok(e.getKey(), world.func_180495_p(at).func_177230_c())) return false;
        }
        return true;
    }
}
