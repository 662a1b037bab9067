package com.valledor.foundry;

import net.minecraft.util.EnumFacing;

/**
 * A tile whose six faces each carry their own port setting.
 */
public interface ISideConfigurable {

    int getPort(EnumFacing face);

    void setPort(EnumFacing face, int port);

    /**
     * Returns the face's port after the change; callers use it as the new setting.
     */
    int cyclePort(EnumFacing face);

    /** Advances the face's port; the flag picks the direction of the cycle. */
    int cyclePort(EnumFacing face, boolean forward);

    String portName(int port);
}
