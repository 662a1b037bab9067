package com.valledor.foundry;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * The addon base class.
 *
 * Each addon is a single-cell structure. It is operational while it borders a formed
 * {@link TileElectronicsAssembler} and, if {@link #requiresAddon()} names a type, that fab also
 * borders an addon of that type.
 */
public abstract class TileAssemblerAddon extends TileAssemblerCore {

    /** Shared, since the shape is identical for every addon. */
    private static MultiblockPattern EMPTY;

    private static MultiblockPattern empty() {
        // Built lazily on first use and then shared: a single layer holding one cell, "C".
        if (EMPTY == null) EMPTY = MultiblockPattern.builder().layer("C").build();
        return EMPTY;
    }

    @Override
    public MultiblockPattern pattern() { return empty(); }

    @Override
    protected boolean operational() {
        if (field_145850_b == null) return false;
        TileElectronicsAssembler fab = adjacentFormedFab();
        if (fab == null) return false;
        Class<? extends TileAssemblerAddon> req = requiresAddon();
        // With no required type, bordering a formed fab is enough.
        return req == null || fabHasAddon(fab, req);
    }

    /** The formed fab this cell borders, if any. */
    private TileElectronicsAssembler adjacentFormedFab() {
        // The first formed fab found in facing order wins if several border this cell.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(f));
            if (te instanceof TileElectronicsAssembler && ((TileElectronicsAssembler) te).isFormed()) {
                return (TileElectronicsAssembler) te;
            }
        }
        return null;
    }

    /** Does this fab border an addon of the given type? */
    private boolean fabHasAddon(TileElectronicsAssembler fab, Class<? extends TileAssemblerAddon> type) {
        for (EnumFacing f : EnumFacing.field_82609_l) {
            // Only the six neighbours of the fab tile's own position count. An addon whose
            // requirement is its own class therefore satisfies itself once it borders that fab.
            TileEntity te = field_145850_b.func_175625_s(fab.func_174877_v().func_177972_a(f));
            if (type.isInstance(te)) return true;
        }
        return false;
    }

    /** The addon type the fab must also have for this one to run; null if none. */
    protected Class<? extends TileAssemblerAddon> requiresAddon() { return null; }

    /** An addon is a flat cell with no I/O grid. */
    @Override
    protected Map<EnumFacing, BlockPos> computePortCells() {
        // An empty map rather than null, so callers can iterate it without a check.
        return new EnumMap<EnumFacing, BlockPos>(EnumFacing.class);
    }
}
