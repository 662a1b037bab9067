package com.valledor.foundry;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** GUI for the Lava Generator: energy and lava columns, plus an animated chamber where the cobble melts into a
    basin whose surface rises with the melt progress. */
@SideOnly(Side.CLIENT)
public class GuiLava extends GuiStation {

    /**
     * Chamber bounds in GUI pixels; the basin, bubbles, cobble and rings are all placed inside
     * this 54 x 50 box.
     */
    private static final int KX0 = 96, KX1 = 150, KY0 = 50, KY1 = 100;

    private final TileLavaGenerator gen;
    private float glow;

    public GuiLava(InventoryPlayer playerInv, TileLavaGenerator tile) {
        super(ContainerLava.create(playerInv, tile), tile, "Lava Generator");
        this.gen = tile;
    }

    private int lavaMb() {
        return gen.tank() == null ? 0 : gen.tank().getFluidAmount();
    }

    /** Melt progress of the current cobble, 0..1. */
    private float melt() {
        // Progress beyond 60 still reads as fully melted, so the drawing never overshoots the
        // basin.
        return Math.min(1F, gen.progress / (float) TileLavaGenerator.MELT_TICKS);
    }

    /**
     * Order matters: a full tank is reported even mid-melt, and the power and cobble checks only
     * apply while nothing is melting.
     */
    private String status() {
        if (!gen.hasRoom()) return "Tank full";
        if (gen.progress > 0) return "Melting";
        if (gen.energy.getEnergyStored() < TileLavaGenerator.FE_PER_TICK) return "No power";
        if (gen.inventory.getStackInSlot(TileLavaGenerator.SLOT_COBBLE).func_190926_b()) return "Needs cobblestone";
        return "Idle";
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        float dt = frameDelta();
        float t = GuiFx.time();
        boolean on = gen.progress > 0;

        // Eases glow toward 1 while melting and toward 0 otherwise, so the colours fade in and out
        // instead of switching abruptly.
        glow = approach(glow, on ? 1F : 0F, 1.5F, dt);

        artWell();

        // Buffer and tank columns, with pipes from the slot and the buffer into the chamber and from it to the tank.
        column(LEFT_X, LEFT_W, gen.energy.getEnergyStored(), gen.energy.getMaxEnergyStored(), POWER_RGB);
        // The 16000 mB capacity is repeated in the tooltip below; both must match the tank.
        column(RIGHT_X, RIGHT_W, lavaMb(), TileLavaGenerator.TANK_MB, LAVA_RGB);
        int[] ks = ContainerLava.SLOTS[0];
        GuiFx.pipe(ax(ks[0] + 18), ay(ks[1] + 9), ax(KX0), ay(ks[1] + 9), 0x8A8A8A, on);
        GuiFx.pipe(ax(29), ay(KY1 - 4), ax(KX0), ay(KY1 - 4), POWER_RGB, on);
        GuiFx.pipe(ax(KX1), ay(KY1 - 8), ax(179), ay(KY1 - 8), LAVA_RGB, on);

        // The burn chamber.
        func_73734_a(ax(KX0 - 4), ay(KY0), ax(KX1 + 4), ay(KY1 + 4), 0xFF3B3632);
        func_73734_a(ax(KX0), ay(KY0), ax(KX1), ay(KY1), 0xFF120E0C);
        func_73734_a(ax(KX0 - 5), ay(KY0 - 2), ax(KX0 + 1), ay(KY0), 0xFF5A534C);
        func_73734_a(ax(KX1 - 1), ay(KY0 - 2), ax(KX1 + 5), ay(KY0), 0xFF5A534C);

        // The basin fills as the cobble melts.
        float surfaceY = KY1 - (10 + melt() * 22);         // surface rises as it fills
        int lavaTop = GuiFx.mix(0x3A1C10, LAVA_RGB, glow);
        GuiFx.rect(ax(KX0), ay(0) + surfaceY, ax(KX1), ay(KY1), 0xFF000000 | lavaTop);
        GuiFx.rect(ax(KX0), ay(0) + surfaceY, ax(KX1), ay(0) + surfaceY + 1.5F,
                0xFF000000 | GuiFx.mix(0x5A2A18, 0xFFD24A, glow));

        // Bubbles under the surface while it is hot.
        for (int b = 0; b < 6 && glow > 0.05F; b++) {
            // The x position wraps within 48 px starting at 99, so bubbles drift right and
            // reappear on the left inside the chamber.
            float bx = 99 + (GuiFx.hash(b) * 48 + t * (4 + b)) % 48;
            float by = surfaceY + 4 + GuiFx.hash(b + 9) * (KY1 - surfaceY - 6);
            GuiFx.rect(ax(0) + bx, ay(0) + by, ax(0) + bx + 4, ay(0) + by + 1, GuiFx.alpha(0xFFB040, 0.5F * glow));
        }

        // The cobble itself falls into the basin and crumbles away.
        if (on) {
            float m = melt();
            // The cube shrinks from 12 px at melt 0 to 4.8 px at melt 1.
            float cs = 12 * (1F - m * 0.6F);
            // Falls from y 46 to surfaceY + 2 at full melt (46 + 68 - 50 + 6 = 70), ending just
            // under the surface.
            float cx = 123, cy = 46 + m * (surfaceY - KY0 + 6);
            int ck = GuiFx.mix(0x7A7A7A, 0xC85A20, m);           // cobble -> glowing ember
            GuiFx.rect(ax(0) + cx - cs / 2, ay(0) + cy - cs / 2, ax(0) + cx + cs / 2, ay(0) + cy + cs / 2,
                    0xFF000000 | ck);
            GuiFx.rect(ax(0) + cx - cs / 2 + 2, ay(0) + cy - cs / 2 + 2, ax(0) + cx - cs / 2 + 4,
                    ay(0) + cy - cs / 2 + 4, 0xFF000000 | GuiFx.darken(ck, 0.3F));
            // splash as it lands
            GuiFx.rect(ax(0) + cx - cs / 2, ay(0) + surfaceY - 1, ax(0) + cx + cs / 2, ay(0) + surfaceY + 1,
                    GuiFx.alpha(0xFFE08A, 0.6F));
        }

        // Heat rings spreading on the molten surface.
        for (int c = 0; c < 7 && glow > 0.05F; c++) {
            // Each ring runs its own repeating 0..1 life, with speed and phase set per ring, so
            // the rings do not pulse together.
            float age = (t * (0.8F + GuiFx.hash(c + 3)) + GuiFx.hash(c)) % 1F;
            float hx = 101 + GuiFx.hash(c + 17) * 44;
            float hy = surfaceY;
            float r = 0.5F + age * 2.5F;
            GuiFx.ring(ax(0) + hx, ay(0) + hy, r * 0.6F, r, GuiFx.alpha(0xFFD24A, (1F - age) * glow));
        }

        // Embers rising above the chamber while it is hot.
        for (int e = 0; e < 5 && glow > 0.05F; e++) {
            // Ember phases are staggered by a fifth of a cycle, and each ember rises 14 px above
            // the chamber.
            float age = (t * 0.5F + e / 5F) % 1F;
            float ex = 104 + e * 10 + (float) Math.sin(t * 3F + e) * 2;
            float ey = 44 - age * 14;
            GuiFx.rect(ax(0) + ex, ay(0) + ey, ax(0) + ex + 5, ay(0) + ey + 1,
                    GuiFx.alpha(0xFFB060, (1F - age) * 0.35F * glow));
        }
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        columnLabel("FE", LEFT_X, LEFT_W);
        columnLabel("Lava", RIGHT_X, RIGHT_W);
        int[] ks = ContainerLava.SLOTS[0];
        GuiFx.label(field_146289_q, "Cobble", ks[0] + 9, ks[1] - 11, 0x8A93A0);

        String st = status();
        // The colour is picked by the status text, so any change to the wording in status() must
        // be made here too.
        int col = "Melting".equals(st) ? 0x7FD88A : "Tank full".equals(st) ? 0xFF7A5A : 0xC6CED8;
        statusLine(st, col, lavaMb() + " mB");

        columnTip(mx, my, LEFT_X, LEFT_W, "Buffer", gen.energy.getEnergyStored(), gen.energy.getMaxEnergyStored(), "FE");
        columnTip(mx, my, RIGHT_X, RIGHT_W, "Lava", lavaMb(), TileLavaGenerator.TANK_MB, "mB");
    }
}
