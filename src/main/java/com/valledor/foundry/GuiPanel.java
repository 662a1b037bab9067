package com.valledor.foundry;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * shared GUI furniture: recessed panels, a dark variant of the inventory
 * socket, and the small bin/slot framing every screen leans on.
 */
@SideOnly(Side.CLIENT)
public final class GuiPanel {

    public static final int BG = 0xFF23272E;        // panel fill
    public static final int BORDER = 0xFF4A525E;    // panel edge
    public static final int SOCKET_BG = 0xFF14171C; // recessed slot
    public static final int SOCKET_HI = 0xFF3A414C; // socket bevel

    private GuiPanel() {}

    /** the recessed panel body with a 1px frame. */
    public static void panel(GuiContainer gui, int x, int y, int w, int h) {
        // The border goes down first and the fill covers all but its outer pixel, leaving a 1px
        // frame.
        Gui.func_73734_a(x - 1, y - 1, x + w + 1, y + h + 1, BORDER);
        Gui.func_73734_a(x, y, x + w, y + h, BG);
    }

    /** a single recessed 16px slot with a bevel on its right and bottom edge. */
    public static void socket(int x, int y) {
        // Bevel is 18x18 and the fill below is 17x17 from the same corner, so the bevel shows only
        // on the right and bottom.
        Gui.func_73734_a(x - 1, y - 1, x + 17, y + 17, SOCKET_HI);
        Gui.func_73734_a(x - 1, y - 1, x + 16, y + 16, SOCKET_BG);
    }

    /** the player inventory grid + hotbar, sockets pre-drawn. */
    public static void invSockets(GuiContainer gui, int left, int top) {
        // Standard layout: the grid 8px in and 84px down; its three 18px rows end at 138, leaving
        // a 4px gap to the hotbar at 142.
        invSockets(gui, left + 8, top + 84, top + 142);
    }

    /** the player inventory grid + hotbar at explicit origins -- for screens
     *  that offset it. */
    public static void invSockets(GuiContainer gui, int bagX, int bagY, int hotbarY) {
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                socket(bagX + c * 18, bagY + r * 18);
        for (int c = 0; c < 9; c++)
            socket(bagX + c * 18, hotbarY);
    }

    /** bottom-up filled reservoir (energy / liquid level). */
    public static void gauge(int x, int y, int w, int h, int value, int max, int fill, int bg) {
        Gui.func_73734_a(x - 1, y - 1, x + w + 1, y + h + 1, BORDER);
        Gui.func_73734_a(x, y, x + w, y + h, bg);
        // A zero or negative max draws just the empty frame and avoids dividing by zero.
        if (max <= 0) return;
        // Value is clamped to [0, max] and multiplied in long so large energy figures can't
        // overflow; h = 40, value 50000, max 100000 fills 20px.
        int lvl = (int) ((long) h * Math.max(0, Math.min(value, max)) / max);
        if (lvl > 0) Gui.func_73734_a(x, y + h - lvl, x + w, y + h, fill);
    }

    /** left-to-right filled bar (burn / progress). */
    public static void bar(int x, int y, int w, int h, int value, int max, int fill, int bg) {
        Gui.func_73734_a(x - 1, y - 1, x + w + 1, y + h + 1, BORDER);
        Gui.func_73734_a(x, y, x + w, y + h, bg);
        if (max <= 0) return;
        // Same clamping as the gauge; w = 28, progress 50 of 100 fills 14px.
        int lvl = (int) ((long) w * Math.max(0, Math.min(value, max)) / max);
        if (lvl > 0) Gui.func_73734_a(x, y, x + lvl, y + h, fill);
    }
}
