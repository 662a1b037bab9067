package com.valledor.foundry;

// The singularity assembler add-on, tier 1.
public class TileSingularityAssembler extends TileAssemblerAddon {
    /**
     * Tier 1. TileVeiniteAssembler names this class as its prerequisite.
     */
    @Override public int tier() { return 1; }
}
