package com.valledor.foundry;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Server-side defaults. ClientProxy overrides these hooks with sounds, renderers and screens.
 */
public class CommonProxy {

    /**
     * Nothing to register on this side.
     */
    public void preInit() {
    }

    /** Per-tick machine hook; a no-op here, the client proxy plays sounds and effects. */
    public void machineTick(TileMachine te) {
    }

    /** Open the research-tree screen. Client-only; a no-op here. */
    public void openResearchTree() {
    }

    /** Installed count of {@code c} for the local player; 0 here, the client proxy
     *  reads its client-side mirror. */
    public int localCyber(Cyberware c) {
        return 0;
    }

    /** Ambient looping sound from one block at volume 0.45 and range 24; see
     *  the volume/range overload. */
    public void ambientLoop(World world, BlockPos pos, String sound) {
        ambientLoop(world, pos, sound, 0.45f, 24.0d);
    }

    /** Ambient looping sound from one block at the given volume and range.
     *  Client-only; a no-op here. */
    public void ambientLoop(World world, BlockPos pos, String sound,
            float volume, double range) {
    }

    /** Outline box of the aimed cable part; none here. */
    public AxisAlignedBB cableOutline(BlockPos pos) {
        return null;
    }
}
