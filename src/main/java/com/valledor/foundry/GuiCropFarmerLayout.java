package com.valledor.foundry;

/**
* Crop Farmer screen layout constants.
*/
public final class GuiCropFarmerLayout
{
    private GuiCropFarmerLayout()
    {
    }

    public static final int W = 196;
    public static final int H = 230;
    public static final int INV_X = 17;
    public static final int INV_Y = 148;

    // Fluid tank, far left.
    public static final int TANK_X = 6;
    public static final int TANK_Y = 26;
    public static final int TANK_W = 12;
    public static final int TANK_H = 88;

    // Field map: 11x11 cells at 8px. Square, so a cell is a block.
    public static final int CELL = 8;
    public static final int F_X = 26;
    public static final int F_Y = 26;
    /**
     * Must equal 11 * CELL: the map code hard-codes 11 cells per side, and cellAt divides by CELL
     * inside this square.
     */
    public static final int F_S = 88;

    // Readout column + SHOW RANGE button live to the right of the 88-px map.
    public static final int RX = 120;
    /**
     * Same column as RX; at 68 wide the button ends at 188, 8 pixels inside W.
     */
    public static final int BTN_X = RX;
    public static final int BTN_Y = 100;
    public static final int BTN_W = 68;
    public static final int BTN_H = 14;

    /** Slot row Y, 30 px above the player inventory. */
    public static final int SLOT_Y = INV_Y - 30;
}
