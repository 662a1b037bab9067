package com.valledor.foundry;

/**
 * Implemented by machines; conduits poll isFlowing to animate.
 */
public interface IConduitFlow {

    /** True while the machine is visibly running; conduits drive their flow
     *  animation off this. */
    boolean isFlowing();
}
