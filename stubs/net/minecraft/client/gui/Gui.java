// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

/** 2D drawing helpers; they paint on the {@link StandInCanvas} while a screen is drawn there. */
public class Gui {
    protected float field_73735_i;

    /** A filled rectangle between two corners, in ARGB. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        StandInCanvas.fill(left, top, right, bottom, color);
        // the rectangle's colour stays the GL colour, tinting later textured draws until reset
        GlStateManager.func_179131_c((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, (color >>> 24) / 255f);
    }

    /** A rectangle shading from the top colour to the bottom colour. */
    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
        StandInCanvas.gradient(left, top, right, bottom, startColor, endColor);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x, y, color);
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }
}
