package com.valledor.foundry;

// The veinite assembler add-on, tier 2; needs the singularity assembler.
public class TileVeiniteAssembler extends TileAssemblerAddon {
    @Override public int tier() { return 2; }
    /**
     * Tier 2, with the singularity assembler as its required add-on.
     */
    @Override protected Class<? extends TileAssemblerAddon> requiresAddon() { return TileSingularityAssembler.class; }
}
