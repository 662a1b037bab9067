package com.valledor.foundry;

/**
 * The ECU's core block. It has no inventory and no power of its own; it is
 * active while its block state's ACTIVE flag is set by the controller.
 */
public class TileECUCore extends TileMachine {

    public TileECUCore() { super(0, 0, 0, 0); }   // no slots, no power

    @Override public boolean isActive() {
        // False without a world, or when the block here is not a BlockMachine. Otherwise follows
        // its ACTIVE property, which the controller sets through pushRunning.
        return field_145850_b != null
                && field_145850_b.func_180495_p(field_174879_c).func_177230_c()
                    instanceof BlockMachine
                && field_145850_b.func_180495_p(field_174879_c).func_177229_b(BlockMachine.ACTIVE);
    }

    /**
     * No tick work. All state comes from the controller.
     */
    @Override public void func_73660_a() {}
}
