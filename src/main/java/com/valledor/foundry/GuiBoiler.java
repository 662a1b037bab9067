/*
 * Draws the boiler panel: three columns, linking pipes and a steel chamber whose water, flames,
 * coils, bubbles and steam are animated from the tile's state. A smoothed heat value kept between
 * frames scales every effect, so they fade in once boiling starts and die away after it stops. The
 * middle column, pipe, label and tip show lava for lava boilers and stored energy otherwise.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Draws a see-through chamber showing the water level and heating coils, with
 * bubbles and steam while it is boiling.
 */
public class GuiBoiler extends GuiStation {

    private static final int DX0 = 76, DX1 = 154, DY0 = 40, DY1 = 100;

    private final TileBoilerBase boiler;
    /**
     * Eased toward 1 while boiling and toward 0 otherwise; it starts at 0 on each new screen.
     */
    private float heat; // smoothed activity

    public GuiBoiler(InventoryPlayer inv, TileBoilerBase boiler) {
        super(new ContainerBoiler(inv, boiler), boiler, title(boiler));
        this.boiler = boiler;
    }

    /**
     * The first matching type check wins, and any boiler that is none of the three listed types
     * gets the plain name.
     */
    private static String title(TileBoilerBase b) {
        if (b instanceof TileLavaBoiler) return "Lava Boiler";
        if (b instanceof TileElectricBoilerT3) return "Electric Boiler III";
        if (b instanceof TileElectricBoilerT2) return "Electric Boiler II";
        return "Electric Boiler";
    }

    private boolean lavaFired() {
        return boiler instanceof TileLavaBoiler;
    }

    private boolean boiling() {
        return boiler.status == TileBoilerBase.Status.BOILING;
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        float dt = frameDelta();
        float t = GuiFx.time();
        // Moves heat toward its target at rate 1.5, scaled by the frame delta, instead of jumping.
        heat = approach(heat, boiling() ? 1f : 0f, 1.5f, dt);

        artWell();

        column(LEFT_X, LEFT_W, boiler.water().getFluidAmount(), boiler.water().getCapacity(), WATER_RGB);
        if (lavaFired()) {
            TileLavaBoiler lb = (TileLavaBoiler) boiler;
            column(MID_X, MID_W, lb.lavaTank().getFluidAmount(), lb.lavaTank().getCapacity(), LAVA_RGB);
        } else {
            column(MID_X, MID_W, boiler.energy.getEnergyStored(), boiler.energy.getMaxEnergyStored(), POWER_RGB);
        }
        column(RIGHT_X, RIGHT_W, boiler.steamTank().getFluidAmount(), boiler.steamTank().getCapacity(), STEAM_RGB);

        // Pipes flow while it boils.
        boolean flow = boiling();
        GuiFx.pipe(ax(29), ay(96), ax(76), ay(96), WATER_RGB, flow);
        GuiFx.pipe(ax(53), ay(62), ax(76), ay(62), lavaFired() ? LAVA_RGB : POWER_RGB, flow);
        GuiFx.pipe(ax(156), ay(46), ax(179), ay(46), STEAM_RGB, flow);

        // Chamber wall plates at rivet intervals, so it reads as a steel vessel.
        func_73734_a(ax(DX0 - 2), ay(DY0 - 2), ax(DX1 + 2), ay(DY1 + 2), 0xFF4A525E);
        func_73734_a(ax(DX0), ay(DY0), ax(DX1), ay(DY1), 0xFF0F1318);
        for (int i = 0; i < 4; i++) {
            // Integer maths spreads four rivets along the top and bottom edges, at x = 80, 103,
            // 126 and 150.
            int rx = DX0 + 4 + i * (DX1 - DX0 - 8) / 3;
            func_73734_a(ax(rx), ay(DY0 - 1), ax(rx + 1), ay(DY0), 0xFF8A93A0);
            func_73734_a(ax(rx), ay(DY1), ax(rx + 1), ay(DY1 + 1), 0xFF8A93A0);
        }

        // Fill fraction of the water tank, forced to 0 when capacity is 0 so there is no division
        // by zero.
        float wf = boiler.water().getCapacity() <= 0 ? 0f
                : (float) boiler.water().getFluidAmount() / (float) boiler.water().getCapacity();
        int innerH = DY1 - DY0 - 4;
        // innerH is 56, so a half-full tank gives a surface of 98 - 28 = 70, an empty one 98 and a
        // full one 42.
        int surface = DY1 - 2 - Math.round(innerH * wf);

        // Water body with a lively meniscus.
        if (wf > 0f) {
            // Slosh of up to 1.2 px, scaled by heat so cold water lies flat. The body tints up to
            // 30% toward blue as it heats, and a 1 px highlight marks the surface.
            float slosh = heat * (float) Math.sin(t * 5f) * 1.2f;
            GuiFx.rect(ax(DX0), ay(surface) + slosh, ax(DX1), ay(DY1),
                    GuiFx.alpha(GuiFx.mix(WATER_RGB, 0x5A8CFF, heat * 0.3f), 0.75f));
            GuiFx.rect(ax(DX0), ay(surface) + slosh, ax(DX1), ay(surface) + slosh + 1,
                    0xC0BFD8FF);
        }

        // Flames under the chamber when fired by lava.
        if (lavaFired()) {
            for (int i = 0; i < 9; i++) {
                // Nine flames 8.75 px apart, whose height and colour come from a hash reseeded 12
                // times per unit of time. Everything scales by heat, so at heat 0 only a 2 px stub
                // at 35% alpha remains over each dark base.
                float fx = DX0 + 4 + i * ((DX1 - DX0 - 8) / 8f);
                float fl = (0.4f + 0.6f * GuiFx.hash(i + (int) (t * 12f) * 17)) * heat;
                float h = 2f + fl * 7f;
                GuiFx.rect(ax(fx) - 2, ay(DY1 + 3), ax(fx) + 2, ay(DY1 + 3) + 4, 0xFF3A1A0C);
                GuiFx.rect(ax(fx) - 1.5f, ay(DY1 + 3) - h + 4, ax(fx) + 1.5f, ay(DY1 + 3) + 4,
                        GuiFx.alpha(GuiFx.mix(LAVA_RGB, 0xFFD24A, fl), 0.35f + 0.6f * heat));
            }
        }

        // Heating coils along the bottom, glowing with the heat.
        for (int i = 0; i < 7; i++) {
            // Seven coils 10 px apart. Brightness is heat times a pulse between 0.5 and 1.0, so
            // cold coils stay dark.
            float pulse = 0.75f + 0.25f * (float) Math.sin(t * 6f + i);
            int c = GuiFx.mix(0x2A2320, 0xFF7A26, heat * pulse);
            int x = DX0 + 5 + i * 10;
            func_73734_a(ax(x), ay(DY1 - 7), ax(x + 7), ay(DY1 - 4), 0xFF000000 | c);
            func_73734_a(ax(x + 6), ay(DY1 - 4), ax(x + 10), ay(DY1 - 3), 0xFF000000 | c);
        }

        // Steam bubbles rising to the surface while it boils.
        if (heat > 0.05f && wf > 0f) {
            // Sixteen bubbles, each on a hashed lane with its own speed and phase. ph runs from 0
            // to 1 as a bubble climbs from 8 px above the floor to the surface, growing from 0.8
            // to 2 px.
            for (int i = 0; i < 16; i++) {
                float lane = DX0 + 4 + GuiFx.hash(i) * (DX1 - DX0 - 8);
                float speed = 0.5f + GuiFx.hash(i + 40) * 0.9f;
                float ph = (t * speed + GuiFx.hash(i + 90)) % 1f;
                // With the surface at 70 and ph at 0.5, y = 92 - 0.5 * 22 = 81.
                float y = DY1 - 8 - ph * (DY1 - 8 - surface);
                if (y <= surface + 1) continue;
                float x = lane + (float) Math.sin(t * 4f + i) * 1.5f;
                float s = 0.8f + ph * 1.2f;
                GuiFx.rect(ax(0) + x - s, ay(0) + y - s, ax(0) + x + s, ay(0) + y + s,
                        GuiFx.alpha(0xDDEEFF, 0.8f * heat));
            }
        }

        // Steam rising above the surface.
        if (heat > 0.05f) {
            int top = DY0 + 2;
            for (int i = 0; i < 10; i++) {
                float ph = (t * (0.35f + GuiFx.hash(i + 7) * 0.3f) + GuiFx.hash(i + 3)) % 1f;
                // Puffs climb from 2 px above the surface toward top and fade as ph grows. When
                // the tank is full the surface is 42, so each y falls between 40 and 42, under
                // top; every puff is skipped and no steam shows.
                float y = (surface - 2) - ph * ((surface - 2) - top);
                if (y < top) continue;
                float x = DX0 + 8 + GuiFx.hash(i + 21) * (DX1 - DX0 - 16)
                        + (float) Math.sin(t * 2f + i) * 3f;
                float s = 1.5f + ph * 3f;
                GuiFx.rect(ax(0) + x - s, ay(0) + y - s * 0.6f,
                        ax(0) + x + s, ay(0) + y + s * 0.6f,
                        GuiFx.alpha(STEAM_RGB, (1f - ph) * 0.45f * heat));
            }
        }
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        columnLabel("Water", LEFT_X, LEFT_W);
        columnLabel(lavaFired() ? "Lava" : "FE", MID_X, MID_W);
        columnLabel("Steam", RIGHT_X, RIGHT_W);

        TileBoilerBase.Status st = boiler.status;
        // Green when boiling, red on overload and grey otherwise, with the steam output per tick
        // beside it.
        int rgb = st == TileBoilerBase.Status.BOILING ? 0x7FD88A
                : st == TileBoilerBase.Status.OVERLOAD ? 0xFF5A4A : 0xC6CED8;
        statusLine(st.label, rgb, boiler.steamPerTick() + " mB/t");

        columnTip(mx, my, LEFT_X, LEFT_W, "Water", boiler.water().getFluidAmount(),
                boiler.water().getCapacity(), "mB");
        columnTip(mx, my, RIGHT_X, RIGHT_W, "Steam", boiler.steamTank().getFluidAmount(),
                boiler.steamTank().getCapacity(), "mB");
        if (lavaFired()) {
            TileLavaBoiler lb = (TileLavaBoiler) boiler;
            columnTip(mx, my, MID_X, MID_W, "Lava", lb.lavaTank().getFluidAmount(),
                    lb.lavaTank().getCapacity(), "mB");
        } else {
            columnTip(mx, my, MID_X, MID_W, "Buffer", boiler.energy.getEnergyStored(),
                    boiler.energy.getMaxEnergyStored(), "FE");
        }
    }
}
