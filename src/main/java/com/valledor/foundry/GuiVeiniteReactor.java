package com.valledor.foundry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The Veinite Reactor screen (client side). A vessel on the left shows the
 * water level with bubbles, the fuel and cooling rods whose glow tracks the
 * core temperature, and the loaded pellets. The right column holds the
 * pellet magazine, the water, heat and energy meters, the rod counts and
 * the SCAN and START/SCRAM buttons with a run lamp.
 */
@SideOnly(Side.CLIENT)
public class GuiVeiniteReactor extends GuiContainer {

    /** Vessel window. */
    private static final int VX0 = 8, VY0 = 26, VX1 = 100, VY1 = 112;
    /** Action column, button ids 1 (scan) and 2 (power). */
    private static final int RX = 108, BAR_X = 136, BAR_X1 = 208;
    /**
     * Row offsets for the four meters. Row 0 is the pellet magazine and rows 1–3 are bars;
     * captions and tooltips index the same array.
     */
    private static final int BAR_H = 6, BAR_Y[] = {30, 44, 58, 72};
    private static final int BTN_W = 49, BTN_H = 14, BTN_Y = 98;
    /**
     * POWER_X leaves a 2px gap after the 49px SCAN button.
     */
    private static final int SCAN_X = RX, POWER_X = RX + 51;
    private static final int SCAN_ANIM = 30;        // ticks

    private static final int FUEL_RGB = 0xD83A2E;
    private static final int WATER_RGB = 0x3F86D8;
    private static final int FE_RGB = 0xF0C040;
    // Vein ramp: cold to hot as the core heats.
    private static final int VEIN = 0x78171A;
    private static final int VEIN_HOT = 0xFF6A3A;

    private final TileVeiniteReactor reactor;
    private int scanAnim;
    /** 0 dark … 1 running; ramps so the vessel appears to wake up, not pop. */
    private float glow;
    private long lastNanos;
    /** Mouse position from the last render, for button hover. */
    private int lastMouseX, lastMouseY;

    public GuiVeiniteReactor(InventoryPlayer inv, TileVeiniteReactor reactor) {
        super(new ContainerVeiniteReactor(inv, reactor));
        this.reactor = reactor;
        this.field_146999_f = 216;
        this.field_147000_g = 226;
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Counts down once per tick, so the scan sweep lasts SCAN_ANIM ticks.
        if (scanAnim > 0) scanAnim--;
    }

    private float heat01() {
        // Max(1, …) guards a zero heatMax; only the top end is clamped.
        return Math.min(1f, reactor.heat() / (float) Math.max(1, reactor.heatMax()));
    }

    private float frac(long v, long max) {
        // A zero or negative capacity reads as empty; otherwise the result is clamped to 0..1.
        return max <= 0 ? 0f : Math.max(0f, Math.min(1f, v / (float) max));
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        long now = System.nanoTime();
        // This screen keeps its own frame timer: 0 on the first frame, capped at 0.1 s after a
        // stall.
        float dt = lastNanos == 0 ? 0f : Math.min(0.1f, (now - lastNanos) / 1e9f);
        lastNanos = now;
        boolean active = reactor.isActive();
        // Warm up while running, cool down visibly when safed.
        float target = active ? 0.35f + 0.65f * heat01() : 0f;
        // Closes 2.5 of the gap per second, capped at the whole gap; at dt 0.1 it closes a
        // quarter.
        glow += (target - glow) * Math.min(1f, dt * 2.5f);

        int L = field_147003_i, T = field_147009_r;
        float t = GuiFx.time();
        // Panel body, bevelled edges and title band.
        func_73734_a(L, T, L + field_146999_f, T + field_147000_g, 0xFF20242B);
        func_73734_a(L, T, L + field_146999_f, T + 1, 0xFF3A414B);
        func_73734_a(L, T, L + 1, T + field_147000_g, 0xFF3A414B);
        func_73734_a(L + field_146999_f - 1, T, L + field_146999_f, T + field_147000_g, 0xFF14171C);
        func_73734_a(L, T + field_147000_g - 1, L + field_146999_f, T + field_147000_g, 0xFF14171C);
        func_73734_a(L, T, L + field_146999_f, T + 20, 0xFF282D35);
        func_73734_a(L, T + 20, L + field_146999_f, T + 21, 0xFF14171C);
        // Hazard stripe under the title, flashing when overheating or critical.
        boolean crit = reactor.status() == TileVeiniteReactor.Status.CRITICAL;
        boolean hotWarn = reactor.status() == TileVeiniteReactor.Status.OVERHEAT;
        // Critical swings 0..1 quickly, overheat swings 0..0.6 more slowly, and otherwise the
        // stripe stays dark.
        float flash = crit ? 0.5f + 0.5f * (float) Math.sin(t * 12f)
                : hotWarn ? 0.3f + 0.3f * (float) Math.sin(t * 5f) : 0f;
        // 4px dashes on an 8px pitch, with the last one clipped to the panel width.
        for (int x = 0; x < field_146999_f; x += 8)
            func_73734_a(L + x, T + 21, L + Math.min(field_146999_f, x + 4), T + 23,
                    0xFF000000 | GuiFx.mix(0x3A3320, 0xFF3020, flash));
        vessel(L, T, t, dt);
        readouts(L, T, t);
        // Slot backings:
        cells(L + ContainerVeiniteReactor.DOCK_X, T + ContainerVeiniteReactor.DOCK_Y, 1, ContainerVeiniteReactor.DOCK);   // input row
        cells(L + ContainerVeiniteReactor.INV_X, T + ContainerVeiniteReactor.INV_Y, 3, 9);   // player inventory
        cells(L + ContainerVeiniteReactor.INV_X, T + ContainerVeiniteReactor.HOTBAR_Y, 1, 9);   // hotbar

        // Fuel pipe from the input row up into the vessel:
        int dockTop = T + ContainerVeiniteReactor.DOCK_Y - 1;
        // Runs from one pixel above the input row to one pixel below the vessel floor.
        GuiFx.pipe(L + 52, dockTop, L + 52, T + 112 + 1, FUEL_RGB, active);
    }

    /** The vessel: frame, water with bubbles, rods, loaded pellets, heat wash and scan sweep. */
    private void vessel(int L, int T, float t, float dt) {
        int x0 = L + VX0, y0 = T + VY0, x1 = L + VX1, y1 = T + VY1;
        float h = heat01();
        // Frame: an outer line over a bevel.
        func_73734_a(x0 - 2, y0 - 2, x1 + 2, y1 + 2, 0xFF4A525E);
        func_73734_a(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xFF2C323A);
        for (int x = x0 + 3; x < x1; x += 10) {          // bolt ticks
            func_73734_a(x, y0 - 2, x + 1, y0 - 1, 0xFF7A8490);
            func_73734_a(x, y1 + 1, x + 1, y1 + 2, 0xFF7A8490);
        }
        // Active vessel flushes warm; idle stays cool and dull.
        int bore = GuiFx.mix(0x0B0E13, GuiFx.mix(0x2A0808, 0x6A1A0C, h), glow);
        func_73734_a(x0, y0, x1, y1, 0xFF000000 | bore);

        if (!reactor.isFormed()) {
            for (int i = 0; i < 40; i++) {
                // The hash seed changes 20 times a second, so the noise re-scatters in steps
                // rather than drifting.
                int px = x0 + (int) (GuiFx.hash(i + (int) (t * 20) * 97) * (x1 - x0 - 1));
                int py = y0 + (int) (GuiFx.hash(i * 7 + (int) (t * 20) * 13) * (y1 - y0 - 1));
                func_73734_a(px, py, px + 1, py + 1, 0x40FFFFFF);     // static noise
            }
            // An unformed vessel shows only noise, with no water, rods or pellets.
            return;
        }

        // ---- Water column: level, surface ripple, rising bubbles.
        float wf = frac(reactor.waterStored(), reactor.waterCapacity());
        // A full vessel stops 6px below the top.
        int wTop = y1 - (int) ((y1 - y0 - BAR_H) * wf);
        if (wf > 0f) {
            int water = GuiFx.mix(0x1E4F8A, 0x5A7FA8, h * glow);
            for (int x = x0; x < x1; x++) {
                // Ripple amplitude grows from 0.6 to 2px with heat times glow.
                int ripple = (int) Math.round(Math.sin(t * 3f + x * 0.35) * (0.6 + h * glow * 1.4));
                func_73734_a(x, wTop + ripple, x + 1, y1, 0xB0000000 | water);
                func_73734_a(x, wTop + ripple, x + 1, wTop + ripple + 1, 0xE08FC8FF);  // meniscus
            }
            // 4 bubbles when cold or idle, up to 30 when hot and running.
            int n = (int) (4 + 26 * h * glow);
            for (int i = 0; i < n; i++) {
                float lane = GuiFx.hash(i * 31 + 5);
                float speed = 8f + 22f * GuiFx.hash(i * 17 + 3) + 30f * h;
                float span = y1 - wTop;
                // The span is the same for every bubble, so a too-shallow column skips them all.
                if (span < 3f) break;
                // The modulo wraps each bubble from the surface back to the floor; hash(i)
                // staggers their starts.
                float yy = y1 - (t * speed + GuiFx.hash(i) * span) % span;
                float xx = x0 + 2 + lane * (x1 - x0 - 4) + (float) Math.sin(t * 4f + i) * 1.2f;
                GuiFx.ring(xx, yy, 0.6f, 1.4f, 0x90CFE8FF);
            }
        }

        // ---- Rods: up to twelve, fuel rods carry the vein ramp with a
        //      specular highlight, cooling rods are banded. Fuel rods are
        //      spread evenly in proportion to the fuel/cooling split.
        int fuel = reactor.fuelRods(), cool = reactor.coolingRods();
        // At least one rod slot, so pitch never divides by zero; with no rods, that slot draws as
        // cooling.
        int total = Math.max(1, Math.min(12, fuel + cool));
        // Any fuel shows at least one fuel rod; 1 fuel and 20 cooling gives total 12 and
        // round(0.57) = 1.
        int fuelShown = fuel + cool == 0 ? 0 : Math.max(fuel > 0 ? 1 : 0,
                Math.round(total * fuel / (float) (fuel + cool)));
        // Pitch over 84px of usable width, so 12 rods get 7px each.
        float pitch = (x1 - x0 - 8) / (float) total;
        int rodTop = y0 + 6, rodBot = y1 - 4;
        int placedFuel = 0;
        List<Integer> fuelRodX = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            // Integer spread keeps fuel from bunching at one end; with 4 slots and 2 fuel, the
            // second and fourth slots are fuel.
            boolean isFuel = (i + 1) * fuelShown / total > placedFuel;
            if (isFuel) placedFuel++;
            int rx = x0 + 4 + (int) (i * pitch + pitch / 2) - 2;
            // Rod head cap.
            func_73734_a(rx - 1, rodTop - 3, rx + 5, rodTop - 1, 0xFF5A636F);
            if (isFuel) {
                // Records x for the pellet column drawn on this rod.
                fuelRodX.add(rx + 2);
                float pulse = 0.75f + 0.25f * (float) Math.sin(t * (3f + 6f * h) + i * 1.3f);
                int core = GuiFx.mix(VEIN, VEIN_HOT, glow * pulse);
                // The halo only shows once the vessel is noticeably lit.
                if (glow > 0.05f)
                    func_73734_a(rx - 2, rodTop, rx + 6, rodBot,
                            GuiFx.alpha(VEIN_HOT, 0.18f * glow * pulse));
                func_73734_a(rx, rodTop, rx + 4, rodBot, 0xFF000000 | core);
                // Specular stripe.
                func_73734_a(rx + 1, rodTop, rx + 2, rodBot,
                        0xFF000000 | GuiFx.lighten(core, 0.35f + 0.4f * glow * h));
            } else {
                int colour = GuiFx.mix(0x5E7A8C, 0x9CC8E0, glow * 0.6f);
                func_73734_a(rx, rodTop, rx + 4, rodBot, 0xFF000000 | colour);
                func_73734_a(rx + 3, rodTop, rx + 4, rodBot,
                        0xFF000000 | GuiFx.darken(colour, 0.35f));      // shadow edge
                for (int y = rodTop + 4; y < rodBot; y += 7)            // cooling bands
                    func_73734_a(rx, y, rx + 4, y + 1, 0xFF000000 | GuiFx.lighten(colour, 0.3f));
            }
        }
        // Loaded pellets drawn as the real item (veinite_pellet), one column
        // per fuel rod; the count walks 1→3 with the pellet store.
        float load = frac(reactor.pelletsStored(), reactor.pelletCapacity());
        ItemStack pellet = pelletStack();
        // Skipped when the store is empty or the pellet item isn't registered.
        if (load > 0f && !pellet.func_190926_b()) {
            RenderHelper.func_74520_c();
            GlStateManager.func_179091_B();
            // 1 to 3 pellets per rod. Below a sixth full still shows one, and half full rounds 1.5
            // up to 2.
            int perRod = Math.max(1, Math.round(load * 3f));
            for (int rx : fuelRodX) {
                for (int k = 0; k < perRod; k++) {
                    int py = rodTop + 6 + k * 22;
                    // Pellets sit 22px apart; one that would run past the rod bottom is skipped
                    // along with the rest.
                    if (py + 8 > rodBot) break;
                    GlStateManager.func_179094_E();
                    GlStateManager.func_179109_b(rx - 2, py, 0f);
                    GlStateManager.func_179152_a(0.5f, 0.5f, 1f);   // 8px icons
                    field_146297_k.func_175599_af().func_175042_a(pellet, 0, 0);
                    GlStateManager.func_179121_F();
                }
            }
            // Undoes the lighting and rescale set up above and resets colour and field_73735_i, so
            // later flat fills aren't affected.
            GlStateManager.func_179101_C();
            RenderHelper.func_74518_a();
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            field_73735_i = 0f;
        }

        // ---- Heat wash: the whole core shimmers warmer as it runs hot.
        if (glow > 0.05f) {
            // Alpha runs 0.03..0.25 before glow scaling.
            float s = 0.08f + 0.12f * h + 0.05f * (float) Math.sin(t * 7f);
            func_73734_a(x0, y0, x1, y1, GuiFx.alpha(0xFF5020, s * glow));
        }

        // ---- Scan sweep across the vessel.
        if (scanAnim > 0) {
            // p runs from 0 to 29/30. The sweep vanishes when scanAnim reaches 0, so it never
            // touches the floor.
            float p = (SCAN_ANIM - scanAnim) / (float) SCAN_ANIM;
            int sy = y0 + (int) ((y1 - y0 - 1) * p);
            func_73734_a(x0, Math.max(y0, sy - 8), x1, sy, 0x2033E0A0);
            func_73734_a(x0, sy, x1, sy + 1, 0xE033E0A0);
        }
    }

    /** Live readouts: the meters and the two buttons with the run lamp. */
    private void readouts(int L, int T, float t) {
        // Meters: pellets, water, heat, energy.
        magazine(L, T, frac(reactor.pelletsStored(), reactor.pelletCapacity()), t);   // this meter has the item row
        bar(L, T, 1, frac(reactor.waterStored(), reactor.waterCapacity()), WATER_RGB, t, false);
        bar(L, T, 2, heat01(), heatColour(reactor.heatPct()), t, false);
        bar(L, T, 3, frac(reactor.energy.getEnergyStored(), reactor.energy.getMaxEnergyStored()), FE_RGB, t, false);

        // Hover uses the mouse stored by func_73863_a, made panel-relative.
        int mx = lastMouseX - L, my = lastMouseY - T;
        // SCAN button, with a sweep while scanning.
        button(L + SCAN_X, T + BTN_Y, over(mx, my, SCAN_X, BTN_Y, BTN_W, BTN_H));
        if (scanAnim > 0) {
            int sweep = BTN_W * (SCAN_ANIM - scanAnim) / SCAN_ANIM;
            func_73734_a(L + SCAN_X, T + BTN_Y, L + SCAN_X + sweep, T + BTN_Y + BTN_H, 0x5533E0A0);
        }
        // POWER button, only hoverable once formed, with a lamp that pulses while on.
        boolean canPower = reactor.isFormed();
        // Hover only when formed, matching the click check.
        button(L + POWER_X, T + BTN_Y, canPower && over(mx, my, POWER_X, BTN_Y, BTN_W, BTN_H));
        float lamp = reactor.isOn() ? 0.6f + 0.4f * (float) Math.sin(t * 4f) : 0f;
        func_73734_a(L + POWER_X + 3, T + BTN_Y + 5, L + POWER_X + 7, T + BTN_Y + 9,
                0xFF000000 | GuiFx.mix(0x3A2020, 0xFF4A3A, lamp));
    }

    /** The pellet meter: a row of pellet icons, darkened from the empty end
     *  so "how full" reads at a glance, not just in text. */
    private void magazine(int L, int T, float f, float t) {
        // Columns 136..208 in 72px, cells 8 wide on a 9px pitch.
        int x0 = L + BAR_X, y = T + BAR_Y[0] - 1, cells = 8;
        // An integer pitch of 9 gives 8px icons with 1px gaps.
        int pitch = 72 / cells;                 // (208-136)/8 = 9
        func_73734_a(x0 - 1, y - 1, L + BAR_X1 + 1, y + 8 + 1, 0xFF10141A);
        func_73734_a(x0, y, L + BAR_X1, y + 8, 0xFF1A1E25);
        ItemStack pellet = pelletStack();
        // Fill measured in cells. f 0.4 gives 3.2, so cells 0–2 are full, cell 3 is a fifth lit
        // and the rest are dark.
        float lit = f * cells;
        RenderHelper.func_74520_c();
        GlStateManager.func_179091_B();
        for (int i = 0; i < cells; i++) {
            int px = x0 + i * pitch, py = y;
            if (!pellet.func_190926_b()) {
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(px, py, 0f);
                GlStateManager.func_179152_a(0.5f, 0.5f, 1f);   // item pixels → 8px
                field_146297_k.func_175599_af().func_175042_a(pellet, 0, 0);
                GlStateManager.func_179121_F();
            }
            // A dark overlay on every cell that isn't full.
            float have = Math.max(0f, Math.min(1f, lit - i));   // 1 = full cell
            // Any cell short of full gets the full-size dark overlay, however partial it is.
            if (have < 1f)
                func_73734_a(px, py, px + 8, py + 8, 0xB0000000 | (int) (10 * (1f - have)));
            // The partial front cell pulses so the fill front is obvious.
            if (have > 0f && have < 1f) {
                // Pulses only while active; idle holds a steady tint.
                float k = reactor.isActive()
                        ? 0.35f + 0.35f * (float) Math.sin(t * 8f) : 0.2f;
                func_73734_a(px, py, px + 8, py + 8,
                        GuiFx.alpha(FUEL_RGB, k * (1f - have)));
            }
        }
        GlStateManager.func_179101_C();
        RenderHelper.func_74518_a();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        field_73735_i = 0f;
    }

    /** The Veinite Pellet item, or an empty stack if it isn't registered. */
    private static ItemStack pelletStack() {
        Item item = Registry.electronic("veinite_pellet");
        // Callers test for the empty stack and skip drawing icons.
        return item == null ? ItemStack.field_190927_a : new ItemStack(item);
    }

    /** A meter bar: recessed slot, lit fill, optional flow sweep and ticks. */
    private void bar(int L, int T, int row, float f, int rgb, float t, boolean flowing) {
        int x0 = L + BAR_X, x1 = L + BAR_X1, y = T + BAR_Y[row];
        // Recessed slot...
        func_73734_a(x0 - 1, y - 1, x1 + 1, y + BAR_H + 1, 0xFF10141A);
        func_73734_a(x0, y, x1, y + BAR_H, 0xFF1A1E25);
        // ...the fill...
        int w = (int) ((x1 - x0) * f);
        if (w > 0) {
            func_73734_a(x0, y, x0 + w, y + BAR_H, 0xFF000000 | rgb);
            // Lit rim along the top.
            func_73734_a(x0, y, x0 + w, y + 1, 0xFF000000 | GuiFx.lighten(rgb, 0.4f));
            if (flowing) {        // a highlight moving along the fill
                int sx = x0 + (int) ((t * 30f) % Math.max(1, w));
                func_73734_a(sx, y, Math.min(x0 + w, sx + 3), y + BAR_H, 0x50FFFFFF);
            }
        }
        // ...and quarter graduations, so the gauge reads metered rather
        // than as a plain rectangle.
        for (int k = 1; k < 4; k++) {
            // Ticks fall at 18, 36 and 54 of the 72px slot.
            int tx = x0 + (x1 - x0) * k / 4;
            func_73734_a(tx, y + BAR_H - 2, tx + 1, y + BAR_H, 0x60FFFFFF);
        }
    }

    /** Recessed slot wells for a block of slots at 18px pitch. */
    private void cells(int x0, int y0, int rows, int cols) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int x = x0 + c * 18, y = y0 + r * 18;
                func_73734_a(x - 1, y - 1, x + 17, y + 17, 0xFF10141A);
                func_73734_a(x, y, x + 16, y + 16, 0xFF191D23);
            }
        }
    }

    private void button(int x, int y, boolean hot) {
        func_73734_a(x, y, x + BTN_W, y + BTN_H, hot ? 0xFF3A4550 : 0xFF2A323B);
        func_73734_a(x, y, x + BTN_W, y + 1, 0xFF485460);                // top highlight
        func_73734_a(x, y + BTN_H - 1, x + BTN_W, y + BTN_H, 0xFF1A1F25);
    }

    private static int heatColour(int pct) {
        // Thresholds are in percent; 100 and above gets the hottest colour.
        if (pct >= 100) return 0xFF3020;
        if (pct >= 80) return 0xE0552A;
        if (pct >= 50) return 0xD8873A;
        return 0xC98A46;
    }

    private boolean over(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b("Veinite Reactor", 8, 6, 0xC6CED8);
        TileVeiniteReactor.Status st = reactor.status();
        int stCol;
        switch (st) {
            case RUNNING:  stCol = 0x7ADB8A; break;
            case OVERHEAT: stCol = 0xE0A040; break;
            case CRITICAL: stCol = 0xE0402A; break;
            case OFFLINE:  stCol = 0x8A929E; break;
            default:       stCol = 0xC6CED8; break;
        }
        // Status word, right-anchored in the title band.
        field_146289_q.func_78276_b(st.label, field_146999_f - 8 - field_146289_q.func_78256_a(st.label), 6, stCol);

        // Meter captions.
        String[] names = {"Fuel", "H2O", "Heat", "FE"};
        for (int i = 0; i < 4; i++)
            field_146289_q.func_78276_b(names[i], RX, BAR_Y[i] - 1, 0x8A929E);

        // Rod readout.
        String rods = "\u00a7c" + reactor.fuelRods() + "\u00a77 fuel  \u00a7b"
                + reactor.coolingRods() + "\u00a77 cool";
        field_146289_q.func_78276_b(rods, RX, BTN_Y - 14, 0xC6CED8);

        // Button labels.
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        centered(scanAnim > 0 ? "SCANNING" : "SCAN", SCAN_X, BTN_W, BTN_Y + 3,
                scanAnim > 0 ? 0xC6CED8 : 0x7ADB8A);
        boolean canPower = reactor.isFormed();
        String plabel = reactor.isOn() ? "SCRAM" : "START";
        // Grey when unformed, since the button ignores clicks then.
        int pcol = !canPower ? 0x555C66 : reactor.isOn() ? 0xE0554A : 0x7ADB8A;
        centered(plabel, POWER_X + 4, BTN_W - 4, BTN_Y + 3, pcol);

        // Bottom strip: captions and the heat percentage.
        field_146289_q.func_78276_b("Feed", 12, 124, 0x8A929E);
        String heat = reactor.heatPct() + "%";
        field_146289_q.func_78276_b("Core", 124, 124, 0x8A929E);
        // Right-aligned to x 208.
        field_146289_q.func_78276_b(heat, 208 - field_146289_q.func_78256_a(heat), 124, heatColour(reactor.heatPct()));

        // Unformed: prompt to scan.
        if (!reactor.isFormed()) {
            centered("NOT FORMED", 8, 92, 61, 0xE0A040);
            centered("press SCAN", 8, 92, 71, 0x8A929E);
        }

        // Bar tooltips (hovering a bar shows its numbers).
        List<String> tip = new ArrayList<>();
        // Hover rows start 2px above each bar and are 10px tall and 100px wide from RX, covering
        // both caption and bar.
        if (over(mx, my, RX, BAR_Y[0] - 2, 100, 10)) {
            tip.add("Veinite pellets");
            tip.add("\u00a77" + reactor.pelletsStored() + " / " + reactor.pelletCapacity());
        } else if (over(mx, my, RX, BAR_Y[1] - 2, 100, 10)) {
            tip.add("Coolant water");
            tip.add("\u00a77" + reactor.waterStored() + " / " + reactor.waterCapacity() + " mB");
        } else if (over(mx, my, RX, BAR_Y[2] - 2, 100, 10)) {
            tip.add("Core heat");
            tip.add("\u00a77" + reactor.heat() + " / " + reactor.heatMax());
        } else if (over(mx, my, RX, BAR_Y[3] - 2, 100, 10)) {
            tip.add("Energy buffer");
            tip.add("\u00a77" + reactor.energy.getEnergyStored() + " / "
                    + reactor.energy.getMaxEnergyStored() + " FE");
        }
        if (!tip.isEmpty()) func_146283_a(tip, mx, my);
    }

    private void centered(String s, int x, int w, int y, int colour) {
        field_146289_q.func_78276_b(s, x + (w - field_146289_q.func_78256_a(s)) / 2, y, colour);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        // SCAN works even when unformed; the sweep starts locally before any reply.
        if (over(mx, my, SCAN_X, BTN_Y, BTN_W, BTN_H)) {
            scanAnim = SCAN_ANIM;                         // starts the sweep
            send(ContainerVeiniteReactor.BTN_SCAN, SoundEvents.field_189107_dL);
            return;
        }
        // Power clicks are ignored until formed, so nothing is sent.
        if (reactor.isFormed() && over(mx, my, POWER_X, BTN_Y, BTN_W, BTN_H)) {
            send(ContainerVeiniteReactor.BTN_POWER, SoundEvents.field_187909_gi);
            return;
        }
        // Other clicks go to the container for slot handling.
        super.func_73864_a(mouseX, mouseY, button);
    }

    /** Sends a container button click to the server and plays its sound. */
    private void send(int id, SoundEvent sound) {
        // Sends the button id with this container's window id: 1 is scan, 2 is power.
        field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
        field_146297_k.func_147118_V().func_147682_a(
                PositionedSoundRecord.func_184371_a(sound, 1.0F));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        // Stored for readouts, which draws the button hover from these.
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        func_146276_q_();                 // vanilla background dim
        super.func_73863_a(mouseX, mouseY, partial);
        func_191948_b(mouseX, mouseY);    // item tooltips on top
    }
}
