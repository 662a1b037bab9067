/*
 * Draws the client-side screen for a culling controller. It has an energy column, a readout panel
 * with status, batch size and kill count, a cycle bar, and a tube where a figure fills upward as
 * the cycle advances. The background pass updates the glow and flash animation fields each frame
 * from the container-synced values clientCulling, clientKills and clientCycle, and the foreground
 * pass reads the same values for text and tooltips. state() and subject() give the status word and
 * the current mob name, and both passes use them.
 */
package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class GuiECU extends GuiStation {

    /**
     * Readout panel bounds in GUI space. It is 86 wide (38..124), which matches the 86-pixel cycle
     * bar drawn under it at BAR_Y.
     */
    private static final int RX0 = 38, RX1 = 124, RY0 = 30, RY1 = 70;
    private static final int BAR_Y = 72;
    /**
     * Tube bounds: 60 wide and 76 tall, with centre x (136+196)/2 = 166.
     */
    private static final int TX0 = 136, TX1 = 196, TY0 = 26, TY1 = 102;

    private final TileECUController ecu;
    private final ContainerECU container;

    /**
     * Starts at -1 so the first frame only records the count and never triggers a flash.
     */
    private int lastKills = -1;
    /**
     * glow fades the tube tint in and out with the culling flag; flash is set to 1 on a new kill
     * and decays to 0.
     */
    private float flash, glow;

    public GuiECU(InventoryPlayer player, TileECUController tile) {
        super(new ContainerECU(player, tile), tile, "Entity Culling Unit");
        this.ecu = tile;
        // field_147002_h holds the ContainerECU just passed to super, so this cast always matches.
        this.container = (ContainerECU) field_147002_h;
    }

    @Override
    protected boolean configurable() {
        return false;
    }

    /**
     * Checks run in priority order: formed, power, output room, disks, then the synced culling
     * flag. The power floor is FE_PER_DISK times perCycle with a minimum of 1. With perCycle 0 it
     * still needs one disk's worth of energy.
     */
    private String state() {
        java.util.List<net.minecraft.util.ResourceLocation> targets = ecu.targets();
        if (!ecu.isFormed()) return "INCOMPLETE";
        if (ecu.energy.getEnergyStored() < TileECUController.FE_PER_DISK * Math.max(1, ecu.perCycle)) return "NO POWER";
        if (!ecu.hasRoom()) return "OUTPUT FULL";
        if (targets.isEmpty()) return "NO DISKS";
        return container.clientCulling ? "RUNNING" : "STANDBY";
    }

    private String subject() {
        java.util.List<net.minecraft.util.ResourceLocation> targets = ecu.targets();
        if (targets.isEmpty()) return null;
        // The kill count picks which loaded disk is shown, so the name rotates with each kill. For
        // example, 7 kills with 3 targets gives index 1.
        int i = Math.max(0, container.clientKills) % targets.size();
        return ItemMobDisk.mobName(targets.get(i));
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        float dt = frameDelta();
        float t = GuiFx.time();
        boolean on = container.clientCulling;

        glow = approach(glow, on ? 1f : 0f, 1.5f, dt);
        // A flash starts only when the synced kill count rose since the previous frame.
        if (lastKills >= 0 && container.clientKills > lastKills) flash = 1f;
        lastKills = container.clientKills;
        // The flash fades at 1.6 per unit of frame delta and is clamped at 0.
        flash = Math.max(0f, flash - dt * 1.6f);

        column(LEFT_X, LEFT_W, ecu.energy.getEnergyStored(), ecu.energy.getMaxEnergyStored(), POWER_RGB);

        func_73734_a(ax(37), ay(29), ax(125), ay(71), 0xff4a525e);
        func_73734_a(ax(RX0), ay(RY0), ax(RX1), ay(RY1), 0xff0a0c0e);

        // Faint scanlines on every other row, from y 31 through 69.
        for (int y = 31; y < 70; y += 2) {
            func_73734_a(ax(RX0), ay(y), ax(RX1), ay(y + 1), 0x22e0a44a);
        }
        // The sweep line wraps over y 30..70 at 18 per unit of time. Adding it to ay(0) keeps the
        // float position for smooth motion.
        float crt = 30 + (t * 18) % 40;
        GuiFx.rect(ax(RX0), ay(0) + crt, ax(RX1), ay(0) + crt + 2, 0x18ffc060);

        // Maps cycle 0..100 onto the 86-pixel bar. For example, cycle 50 gives 43 pixels.
        int w = container.clientCycle * 86 / 100;
        GuiPanel.bar(ax(RX0), ay(BAR_Y), 86, 3, w, 86, 0xffe0a44a, 0xff0e1116);

        GuiFx.pipe(ax(20), ay(105), ax(144), ay(108), POWER_RGB, on);

        drawTube(t, on);
    }

    private void drawTube(float t, boolean on) {
        int cx = (TX0 + TX1) / 2;

        func_73734_a(ax(TX0 - 3), ay(TY0 - 3), ax(TX1 + 3), ay(TY1 + 3), 0xff4a525e);
        func_73734_a(ax(TX0), ay(TY0), ax(TX1), ay(TY1), 0xff070a09);
        GuiFx.rect(ax(TX0), ay(TY0), ax(TX1), ay(TY1),
                GuiFx.alpha(0x2a6a3a, .25f + .2f * glow * (.5f + .5f * (float) Math.sin(t * 2f))));
        func_73734_a(ax(TX0 - 3), ay(TY0 - 6), ax(TX1 + 3), ay(TY0 - 3), 0xff2a2f37);
        func_73734_a(ax(TX0 - 3), ay(TY1 + 3), ax(TX1 + 3), ay(TY1 + 6), 0xff2a2f37);
        // Indicator lights every 8 pixels from x 140 to 188, seven in all. Adding x to the sine
        // phase makes them pulse out of step.
        for (int x = TX0 + 4; x < TX1 - 2; x += 8) {
            int c = on ? GuiFx.mix(0x3a1010, 0xff3a3a, .5f + .5f * (float) Math.sin(t * 5f + x)) : 0x3a2020;
            func_73734_a(ax(x), ay(TY0 - 5), ax(x + 3), ay(TY0 - 4), 0xff000000 | c);
        }

        float prog = container.clientCycle / 100f;
        if (on && subject() != null) {
            // Baseline of the figure, at y 96 inside the tube.
            int feet = TY1 - 6;
            // Visible height grows 0..62 pixels with progress. For example, prog 0.5 shows 31
            // pixels.
            int shown = (int) (62 * prog);
            int body = 0xff000000 | GuiFx.mix(0x3a6a40, 0x9cffb0, .4f + .4f * prog);
            // Each row is {x0, y0, x1, y1}: head, torso, two arms and two legs, spanning feet-60
            // to feet.
            int[][] parts = {
                    {cx - 6, feet - 60, cx + 6, feet - 48},
                    {cx - 7, feet - 47, cx + 7, feet - 24},
                    {cx - 13, feet - 46, cx - 8, feet - 26},
                    {cx + 8, feet - 46, cx + 13, feet - 26},
                    {cx - 7, feet - 23, cx - 1, feet},
                    {cx + 1, feet - 23, cx + 7, feet}
            };
            // Each part is clipped so nothing above cut is drawn. At shown 31, cut is 65, so only
            // the legs and the lower torso and arms appear.
            int cut = feet - shown;
            for (int[] r : parts) {
                int top = Math.max(r[1], cut);
                if (top < r[3]) func_73734_a(ax(r[0]), ay(top), ax(r[2]), ay(r[3]), body);
            }
            // Eyes are drawn once the head is revealed down to feet-54, i.e. shown at least 54
            // (progress about 0.87).
            if (cut <= feet - 54) {
                func_73734_a(ax(cx - 4), ay(feet - 56), ax(cx - 2), ay(feet - 54), 0xffff3a3a);
                func_73734_a(ax(cx + 2), ay(feet - 56), ax(cx + 4), ay(feet - 54), 0xffff3a3a);
            }
            GuiFx.rect(ax(TX0), ay(cut) - 1, ax(TX1), ay(cut) + 1, 0xc0b0ffc0);
            GuiFx.rect(ax(TX0), ay(cut) + 1, ax(TX1), ay(cut) + 5, 0x3080ff90);
        }
        if (on) {
            // A red scan line loops over y 32..96 while running.
            float ly = 32 + (t * 40) % 64;
            GuiFx.rect(ax(TX0), ay(0) + ly, ax(TX1), ay(0) + ly + 1, 0x90ff3a3a);
        }

        if (flash > 0) {
            GuiFx.rect(ax(TX0), ay(TY0), ax(TX1), ay(TY1), GuiFx.alpha(0xffffff, flash * .8f));
            // Particles spread from 0 to 30 pixels as the flash decays from 1 to 0. Points outside
            // the tube are skipped.
            float spread = (1f - flash) * 30f;
            for (int i = 0; i < 16; i++) {
                double a = GuiFx.hash(i + 3) * Math.PI * 2;
                float px = ax(cx) + (float) Math.cos(a) * spread * (.5f + GuiFx.hash(i));
                float py = ay(TY1 - 34) + (float) Math.sin(a) * spread * (.5f + GuiFx.hash(i + 9));
                if (px < ax(TX0) || px > ax(TX1) || py < ay(TY0) || py > ay(TY1)) continue;
                GuiFx.rect(px - 1, py - 1, px + 1, py + 1, GuiFx.alpha(0xff6a3a, flash));
            }
        }

        GuiFx.rect(ax(TX0 + 3), ay(TY0 + 2), ax(TX0 + 5), ay(TY1 - 2), 0x14ffffff);
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        columnLabel("FE", LEFT_X, LEFT_W);

        String st = state();
        // Green for RUNNING, grey for STANDBY or NO DISKS, red for every fault state.
        int stRgb = "RUNNING".equals(st) ? 0x7fd88a
                : ("STANDBY".equals(st) || "NO DISKS".equals(st)) ? 0xb0b8c4 : 0xff5a4a;
        field_146289_q.func_78276_b("> " + st, 41, 33, stRgb);
        field_146289_q.func_78276_b("BATCH " + container.clientPerCycle, 41, 44, 0xb0783a);
        field_146289_q.func_78276_b("KILLS " + container.clientKills, 41, 55, 0xb0783a);

        GuiFx.label(field_146289_q, "Loot", 81, ContainerECU.SLOTS[0][1] - 9, 0x8a93a0);

        String subj = subject();
        String cap = subj == null ? "EMPTY" : subj.toUpperCase();
        // Trims the mob caption to 60 pixels so it fits inside the tube.
        if (field_146289_q.func_78256_a(cap) > 60) cap = field_146289_q.func_78269_a(cap, 60);
        GuiFx.label(field_146289_q, cap, (TX0 + TX1) / 2, TY0 + 3, 0x9cffb0);

        // Seconds left from the 0..100 cycle at 20 steps per second. For example, cycle 30 gives
        // 3.
        int secs = (100 - container.clientCycle) / 20;
        statusLine(ecu.targets().isEmpty() ? "Load mob disks"
                        : ecu.targets().size() + " disk" + (ecu.targets().size() == 1 ? "" : "s") + " loaded",
                0xc6ced8, "RUNNING".equals(st) ? "next batch " + Math.max(0, secs) + "s" : null);

        columnTip(mx, my, LEFT_X, LEFT_W, "Buffer", ecu.energy.getEnergyStored(), ecu.energy.getMaxEnergyStored(), "FE");

        java.util.List<net.minecraft.util.ResourceLocation> targets = ecu.targets();
        if (over(mx, my, TX0, TY0, TX1 - TX0, TY1 - TY0) && !targets.isEmpty()) {
            java.util.List<String> lines = new java.util.ArrayList<String>();
            lines.add("Loaded disks");
            int shown = 0;
            for (net.minecraft.util.ResourceLocation id : targets) {
                // Lists at most 12 names. The 13th pass adds a summary instead, so 15 disks show
                // 12 names and "...and 3 more".
                if (shown++ == 12) {
                    lines.add("\u00a78...and " + (targets.size() - 12) + " more");
                    break;
                }
                lines.add("\u00a77- " + ItemMobDisk.mobName(id));
            }
            lines.add("\u00a78" + container.clientPerCycle + " mobs every " + 5 + "s");
            // Energy cost scales linearly: FE_PER_DISK times the synced batch size.
            lines.add("\u00a78" + (TileECUController.FE_PER_DISK * container.clientPerCycle) + " FE/t at this load");
            func_146283_a(lines, mx, my);
            return;
        }
    }
}
