package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.Container;

/**
 * Shared shell for the Foundry station screens: gauge columns with labels
 * and tooltips, a centre working well and a status line under it.
 * Subclasses add their stations and hit handling.
 */
public abstract class GuiStation extends GuiMachine {

    /**
     * Offsets are panel-relative; ax/ay and the gauge helpers add the screen origin.
     */
    protected static final int GAUGE_Y = 34;
    protected static final int GAUGE_H = 70;
    protected static final int LEFT_X = 12;
    protected static final int LEFT_W = 16;
    protected static final int MID_X = 42;
    protected static final int MID_W = 10;
    protected static final int RIGHT_X = 180;
    protected static final int RIGHT_W = 16;
    protected static final int LABEL_Y = 23;
    protected static final int STATUS_Y = 110;
    protected static final int ART_X0 = 60;
    protected static final int ART_X1 = 170;
    protected static final int CX = 115;              // well centre
    protected static final int CY = 67;

    protected static final int WATER_RGB = 0x3B6BD6;
    protected static final int POWER_RGB = 0xC8501E;
    protected static final int STEAM_RGB = 0xD8E4EC;
    protected static final int LAVA_RGB = 0xE06A16;

    /** Time of the previous frame; negative before the first one. */
    private float lastT = -1f;

    protected GuiStation(Container container, TileMachine tile, String title) {
        super(container, tile, Layout.flat(title, 208, 212, 128));
    }

    /** Seconds since the last frame, clamped to 0..0.1, for frame-rate-independent smoothing. */
    protected float frameDelta() {
        float t = GuiFx.time();
        // The first frame yields 0 so smoothing doesn't jump. A stall is capped at 0.1 s, and a
        // backwards clock gives 0.
        float dt = lastT < 0f ? 0f : Math.min(0.1f, Math.max(0f, t - lastT));
        lastT = t;
        return dt;
    }

    /** Eases {@code cur} toward {@code target} at {@code rate} per second. */
    protected static float approach(float cur, float target, float rate, float dt) {
        // k is capped at 1 so a large step lands on the target instead of overshooting; rate 5 at
        // dt 0.05 closes a quarter of the gap.
        float k = Math.min(1f, rate * dt);
        return cur + (target - cur) * k;
    }

    protected int ax(float x) {
        // Converts panel-relative to screen coordinates; the cast truncates the fraction.
        return field_147003_i + (int) x;
    }

    protected int ay(float y) {
        return field_147009_r + (int) y;
    }

    /** A vertical tank gauge in the column's range. */
    protected void column(int x, int w, long value, long max, int rgb) {
        GuiFx.tank(field_147003_i + x, field_147009_r + GAUGE_Y, w, GAUGE_H, value, max, rgb);
    }

    protected void columnLabel(String text, int x, int w) {
        GuiFx.label(field_146289_q, text, x + w / 2, LABEL_Y, 0x8A93A0);
    }

    protected void statusLine(String status, int rgb, String rate) {
        field_146289_q.func_78276_b(status, 8, STATUS_Y, rgb);
        if (rate == null) return;
        int rw = field_146289_q.func_78256_a(rate);
        // The rate is dropped rather than overlapping when the status, a 12px gap and the rate
        // don't fit inside 8px margins.
        if (field_146289_q.func_78256_a(status) + 12 + rw > field_146999_f - 16) return;
        field_146289_q.func_78276_b(rate, field_146999_f - 8 - rw, STATUS_Y, 0x6A7380);
    }

    protected void columnTip(int mx, int my, int x, int w, String head, long amount, long cap, String unit) {
        // The hover box reaches one pixel past the gauge on every side.
        if (!over(mx, my, x - 1, GAUGE_Y - 1, w + 2, GAUGE_H + 2)) return;
        List<String> lines = new ArrayList<String>();
        lines.add(head);
        lines.add("\u00a77" + amount + " / " + cap + " " + unit);
        func_146283_a(lines, mx, my);
    }

    /** One dark well behind the stations. */
    protected void artWell() {
        int x0 = ax(ART_X0), y0 = ay(30), x1 = ax(ART_X1), y1 = ay(106);
        func_73734_a(x0, y0, x1, y1, 0xFF191C22);
    }
}
