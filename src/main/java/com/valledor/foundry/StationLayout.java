package com.valledor.foundry;

/**
 * Shared layout constants for the station GUIs, so the screens and the
 * matching containers stay in step.
 */
public final class StationLayout {

    /** Window width in production mode. */
    public static final int W = 208;

    /** Window height in production mode. */
    public static final int H = 212;

    /** Y offset of the player-inventory block in the production-mode screens. */
    public static final int INV_Y = 128;

    /** X offset of the player-inventory block in the production-mode screens. */
    public static final int INV_X = 23;

    // === Crafting mode ===

    /** Crafting-mode window width and height. */
    public static final int CRAFT_W = 204;
    /**
     * The crafting window is 4 narrower and 22 shorter than production mode. Its inventory block
     * sits 20 higher (108 vs 128) and 2 further left.
     */
    public static final int CRAFT_H = 190;

    /** Crafting-mode player-inventory Y. */
    public static final int CRAFT_INV_Y = 108;

    /** Crafting-mode player-inventory X. */
    public static final int CRAFT_INV_X = 21;

    private StationLayout() {}
}
