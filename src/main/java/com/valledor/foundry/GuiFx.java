/*
 * Draws untextured GUI shapes: rectangles, annuli and discs, thick rotated segments, fluid tanks
 * and L-shaped pipes with drifting flow marks. Vertex-built shapes unpack an ARGB int into float
 * channels and wrap their buffer in the private begin and end calls. The tank and pipe shapes are
 * built from Gui rectangle calls and from rect. The colour helpers return 24-bit RGB, so callers
 * OR in an alpha byte such as 0xFF000000 before drawing.
 */
package com.valledor.foundry;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Procedural GUI drawing helpers (rects, rings, spokes, tanks, pipes) built from Tessellator
 * primitives.
 */
@SideOnly(Side.CLIENT)
public final class GuiFx {

    /** Seconds, wrapped so the value stays in float precision. */
    public static float time() {
        // Milliseconds modulo 100,000,000 and then divided by 1000, so the result is seconds in
        // [0, 100000) and drops back to zero at each wrap; animations see this as one jump.
        return (System.nanoTime() / 1_000_000L % 100_000_000L) / 1000F;
    }

    public static void rect(float x0, float y0, float x1, float y1, int argb) {
        begin();
        BufferBuilder b = Tessellator.func_178181_a().func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        // For example, 0x80FF8000 gives a = 128/255 ≈ 0.50, r = 1, g ≈ 0.50 and b = 0.
        float a = (argb >>> 24 & 0xFF) / 255f, r = (argb >> 16 & 0xFF) / 255f,
                g = (argb >> 8 & 0xFF) / 255f, bl = (argb & 0xFF) / 255f;
        b.func_181662_b(x0, y1, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1, y1, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1, y0, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x0, y0, 0).func_181666_a(r, g, bl, a).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
        end();
    }

    public static void disc(float cx, float cy, float r, int argb) {
        ring(cx, cy, 0, r, argb);
    }

    /** Annulus strip. */
    public static void ring(float cx, float cy, float r0, float r1, int argb) {
        begin();
        float a = (argb >>> 24 & 0xFF) / 255f, r = (argb >> 16 & 0xFF) / 255f,
                g = (argb >> 8 & 0xFF) / 255f, bl = (argb & 0xFF) / 255f;
        BufferBuilder b = Tessellator.func_178181_a().func_178180_c();
        b.func_181668_a(5, DefaultVertexFormats.field_181706_f);
        // Large radii get at least 20 segments, and more as r1 grows: r1 = 4 gives 12, so 20 is
        // used, while r1 = 15 gives 45.
        int seg = Math.max(20, (int) (r1 * 3));
        // Running i up to seg inclusive repeats the angle-zero pair at the end, which closes the
        // band; each step emits the outer point before the inner one.
        for (int i = 0; i <= seg; i++) {
            double t = Math.PI * 2 * i / seg;
            float c = (float) Math.cos(t), s = (float) Math.sin(t);
            b.func_181662_b(cx + c * r1, cy + s * r1, 0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(cx + c * r0, cy + s * r0, 0).func_181666_a(r, g, bl, a).func_181675_d();
        }
        Tessellator.func_178181_a().func_78381_a();
        end();
    }

    /** A thick line segment along {@code angle}, from radius {@code from} to radius {@code len}. */
    public static void spoke(float cx, float cy, double angle, float from, float len, float width, int argb) {
        begin();
        float a = (argb >>> 24 & 0xFF) / 255f, r = (argb >> 16 & 0xFF) / 255f,
                g = (argb >> 8 & 0xFF) / 255f, bl = (argb & 0xFF) / 255f;
        float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
        // (nx, ny) is the direction turned a quarter turn and scaled to half the width. For angle
        // 0, from 2, len 10 and width 4, the corners are (cx+2, cy+2), (cx+10, cy+2), (cx+10,
        // cy-2) and (cx+2, cy-2).
        float nx = -dy * width / 2, ny = dx * width / 2;
        float x0 = cx + dx * from, y0 = cy + dy * from, x1 = cx + dx * len, y1 = cy + dy * len;
        BufferBuilder b = Tessellator.func_178181_a().func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        b.func_181662_b(x0 + nx, y0 + ny, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1 + nx, y1 + ny, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1 - nx, y1 - ny, 0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x0 - nx, y0 - ny, 0).func_181666_a(r, g, bl, a).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
        end();
    }

    /** A vertical fluid tank, filled from the floor. */
    public static void tank(int x, int y, int w, int h, long value, long max, int rgb) {
        // The first call spans one pixel beyond the tank on every side and the second spans
        // exactly the tank, so the first colour remains as a one-pixel rim.
        Gui.func_73734_a(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF4A525E);
        Gui.func_73734_a(x, y, x + w, y + h, 0xFF0E1116);
        if (max > 0 && value > 0) {
            // Fill height in pixels, clamped to [1, h]. With h = 50, value = 3 and max = 1000 the
            // result is 0, which is raised to 1 so any content shows; a value above max caps at
            // 50. The max check above keeps this division from dividing by zero.
            int lvl = (int) Math.max(1, Math.min(h, h * value / max));
            Gui.func_73734_a(x, y + h - lvl, x + w, y + h, 0xFF000000 | rgb);
            // A one-pixel lightened line marks the surface, and the two right-hand columns below
            // it are darkened.
            Gui.func_73734_a(x, y + h - lvl, x + w, y + h - lvl + 1, 0xFF000000 | lighten(rgb, 0.45f));
            Gui.func_73734_a(x + w - 2, y + h - lvl + 1, x + w, y + h, 0xFF000000 | darken(rgb, 0.35f));
        }
        // Ticks sit at quarter heights: h = 50 puts them at y + 12, y + 25 and y + 37, each three
        // pixels wide in translucent white.
        for (int i = 1; i < 4; i++) {
            int ty = y + h * i / 4;
            Gui.func_73734_a(x, ty, x + 3, ty + 1, 0x60FFFFFF);
        }
    }

    /** A flowing fluid ribbon between two points (axis-aligned L route). */
    public static void pipe(int ax, int ay, int bx, int by, int rgb, boolean flowing) {
        pipe(ax, ay, bx, by, rgb, rgb, flowing);
    }

    /** Two-tone variant: neighbouring flow marks alternate between {@code rgb} and {@code rgb2}. */
    public static void pipe(int ax, int ay, int bx, int by, int rgb, int rgb2, boolean flowing) {
        // dark casing
        Gui.func_73734_a(Math.min(ax, bx) - 2, ay - 2, Math.max(ax, bx) + 2, ay + 2, 0xFF3A414C);
        // The route runs horizontally along ay from ax to bx, then vertically along bx from ay to
        // by. Each leg is drawn 4 px thick and then overdrawn 2 px thick, and both extend past the
        // corner so they join.
        Gui.func_73734_a(bx - 2, Math.min(ay, by) - 2, bx + 2, Math.max(ay, by) + 2, 0xFF3A414C);
        Gui.func_73734_a(Math.min(ax, bx) - 1, ay - 1, Math.max(ax, bx) + 1, ay + 1, 0xFF14171C);
        Gui.func_73734_a(bx - 1, Math.min(ay, by) - 1, bx + 1, Math.max(ay, by) + 1, 0xFF14171C);
        if (!flowing) return;
        // flow marks, pitch 8px, drifting over time; neighbouring marks alternate colour
        int legA = Math.abs(bx - ax), legB = Math.abs(by - ay);
        int total = legA + legB;
        // Identical endpoints give zero path length, so no marks are drawn.
        if (total <= 0) return;
        // Marks drift 24 px per second along the path. shift is the first mark's offset in [0, 8),
        // and it wraps every third of a second.
        float shift = (time() * 24) % 8f;
        for (float d = shift; d < total; d += 8) {
            float px, py;
            if (d < legA) {
                px = ax + Math.signum(bx - ax) * d;
                py = ay;
            } else {
                px = bx;
                py = ay + Math.signum(by - ay) * (d - legA);
            }
            // (d - shift) / 8 is the mark's index from the start. The second term steps by one
            // whenever shift wraps, just as every mark's index does, so parity and colour stay
            // with each moving mark instead of flickering.
            int c = (((int) ((d - shift) / 8) + (int) ((time() * 24) / 8)) % 2 == 0) ? rgb : rgb2;
            rect(px - 1, py - 1, px + 1, py + 1, 0xFF000000 | lighten(c, 0.25f));
        }
    }

    /**
     * Moves each channel the fraction t of the way to 255: 0x204060 at t = 0.5 gives 0x8F9FAF. Any
     * alpha byte in the input is dropped.
     */
    public static int lighten(int rgb, float t) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        r += (int) ((255 - r) * t);
        g += (int) ((255 - g) * t);
        b += (int) ((255 - b) * t);
        return r << 16 | g << 8 | b;
    }

    public static int darken(int rgb, float t) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        return (int) (r * (1 - t)) << 16 | (int) (g * (1 - t)) << 8 | (int) (b * (1 - t));
    }

    /** Linear blend between two pure-RGB colours, t in [0,1]. */
    public static int mix(int a, int b, float t) {
        // t is clamped first, so any t at or below 0 returns a. For example, 0xFF0000 blended with
        // 0x0000FF at 0.5 gives 0x7F007F.
        t = Math.max(0, Math.min(1, t));
        int r = (int) ((a >> 16 & 0xFF) * (1 - t) + (b >> 16 & 0xFF) * t);
        int g = (int) ((a >> 8 & 0xFF) * (1 - t) + (b >> 8 & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return r << 16 | g << 8 | bl;
    }

    /** A pure-RGB colour with the given alpha, clamped to [0,1]. */
    public static int alpha(int rgb, float a) {
        int ai = (int) (Math.max(0, Math.min(1, a)) * 255);
        return ai << 24 | (rgb & 0x00FFFFFF);
    }

    /** Deterministic pseudo-random value in [0,1] derived from an integer. */
    public static float hash(int i) {
        // Multiplies and xor-shifts to spread the input's bits, then keeps the low 16 bits;
        // dividing by 65535 maps them onto [0, 1] with both ends reachable. Equal inputs always
        // give equal outputs.
        int h = i * 0x9E3779B1;
        h ^= h >>> 15;
        h *= 0x85EBCA77;
        h ^= h >>> 13;
        return (h & 0xFFFF) / 65535f;
    }

    /** Centred label. */
    public static void label(FontRenderer f, String s, int cx, int y, int rgb) {
        f.func_78276_b(s, cx - f.func_78256_a(s) / 2, y, rgb);
    }

    /**
     * rect, ring and spoke each call begin before building their buffer and end after drawing,
     * always as a pair. The blend factors here weight colour by source alpha.
     */
    private static void begin() {
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
    }

    private static void end() {
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    private GuiFx() {}
}
