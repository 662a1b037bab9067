package com.valledor.foundry;

/**
 * Frame block of the ECU structure. Extends {@link BlockEuvPlating}, differing only in name
 * and hardness.
 */
public class BlockECUFrame extends BlockEuvPlating {

    /**
     * Hardness 3.5 gives resistance 10.5 through the parent's three-times rule.
     */
    public BlockECUFrame() {
        super("ecu_frame", 3.5f);
    }
}
