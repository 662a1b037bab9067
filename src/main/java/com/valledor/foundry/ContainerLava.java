/*
 * Builds a plain machine container with one machine slot at cell (60, 60) and the player's
 * inventory placed from (23, 128).
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;

/** Lava machine GUI: a single machine slot. */
public final class ContainerLava {
    public static final int[][] SLOTS = { { 60, 60 } };

    public static ContainerMachine create(InventoryPlayer player, TileMachine tile) {
        return new ContainerMachine(player, tile, SLOTS, 23, 128);
    }

    private ContainerLava() {}
}
