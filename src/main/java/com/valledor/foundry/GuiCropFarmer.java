/*
 * Shows the farmer's field as a grid of cells, filled from a survey of the client world that is
 * cached in four arrays indexed by cell number. survey writes those arrays every RESCAN ticks, or
 * once at the first frame. The background and foreground methods only read them: soil shade, crop
 * icons, ripe rims, hover text and tooltips. A cursor trail, a centre pulse, a tank gauge, status
 * readouts and a SHOW RANGE button are drawn from the tile's own fields. A click on the button
 * sends the BTN_RANGE id and is consumed.
 */
package com.valledor.foundry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockStem;
import net.minecraft.block.IGrowable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
* Crop Farmer screen: a live map of the field, drawn cell by cell, so the
* machine can be read at a glance.
*
* Each cell shows what the last survey found there - the planted crop's item,
* a pulsing outline where it is ripe, and the soil itself, which shades from
* dry to wet as moisture climbs. The centre cell pulses while the machine
* runs, and a short trail behind the cursor shows where the sweep has been.
*
* The SHOW RANGE button toggles the range display.
 */
@SideOnly(Side.CLIENT)
public class GuiCropFarmer extends GuiMachine
{
    private static final int W = GuiCropFarmerLayout.W;
    private static final int H = GuiCropFarmerLayout.H;
    private static final int INV_Y = GuiCropFarmerLayout.INV_Y;

    private static final int TANK_X = GuiCropFarmerLayout.TANK_X;
    private static final int TANK_Y = GuiCropFarmerLayout.TANK_Y;
    private static final int TANK_W = GuiCropFarmerLayout.TANK_W;
    private static final int TANK_H = GuiCropFarmerLayout.TANK_H;

    /**
     * The map's origin is relative to the gui origin; F_S is the map's side and CELL the pixel
     * pitch of one cell, shared by drawing and cellAt.
     */
    private static final int F_X = GuiCropFarmerLayout.F_X;
    private static final int F_Y = GuiCropFarmerLayout.F_Y;
    private static final int CELL = GuiCropFarmerLayout.CELL;
    private static final int F_S = GuiCropFarmerLayout.F_S;
    // Readout column sits to the right of the 88-px map.
    private static final int RX = GuiCropFarmerLayout.RX;
    /**
     * One rectangle drives the button face, its hover shade, its label and the click test.
     */
    private static final int BTN_X = GuiCropFarmerLayout.BTN_X;
    private static final int BTN_Y = GuiCropFarmerLayout.BTN_Y;
    private static final int BTN_W = GuiCropFarmerLayout.BTN_W;
    private static final int BTN_H = GuiCropFarmerLayout.BTN_H;

    /**
     * Ticks between surveys.
     */
    private static final int RESCAN = 5;

    /**
     * Supplies cell positions, cursor, status, counters, tank and the showRange flag.
     */
    private final TileCropFarmer farmer;

    /**
     * Parallel arrays indexed by cell number, written only by survey. A null icon means the cell
     * has nothing to show, and ripe stays false unless the block passes the growable check.
     */
    private final ItemStack[] icons = new ItemStack[TileCropFarmer.AREA];
    private final boolean[] tilled = new boolean[TileCropFarmer.AREA];
    private final boolean[] ripe = new boolean[TileCropFarmer.AREA];
    /** 0 dry .. 7 wet, -1 when the cell is not farmland. */
    private final int[] moisture = new int[TileCropFarmer.AREA];

    /**
     * Static because it is evaluated inside the super(...) arguments, before any instance field
     * exists.
     */
    private static Layout layout()
    {
        return Layout.flat("Crop Farmer", W, H, INV_Y);
    }

    /**
     * Starts at 0, so the first tick decrements it to -1 and surveys at once.
     */
    private int rescan;

    public GuiCropFarmer(InventoryPlayer player, TileCropFarmer tile)
    {
        super(new ContainerCropFarmer(player, tile), tile, layout());
        this.farmer = tile;
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        // Surveying reads two block states per cell - do it every few ticks
        // instead of every tick.
        if (--this.rescan > 0) return;
        // After this reset the next four ticks see 4, 3, 2 and 1 and skip; the fifth reaches 0 and
        // surveys.
        this.rescan = RESCAN;
        this.survey();
    }

    /**
     * Record what every cell holds and how wet its soil is. Does nothing
     * while the client world is missing.
     */
    private void survey()
    {
        if (this.field_146297_k == null || this.field_146297_k.field_71441_e == null) return;
        for (int i = 0; i < TileCropFarmer.AREA; i++)
        {
            BlockPos at = this.farmer.cell(i);
            IBlockState soil = this.field_146297_k.field_71441_e.func_180495_p(at.func_177977_b());
            // The soil block counts as tilled only when it is farmland; moisture then comes from
            // the farmland moisture property, otherwise -1.
            this.tilled[i] = soil.func_177230_c() instanceof BlockFarmland;
            this.moisture[i] = this.tilled[i]
                ? soil.func_177229_b(BlockFarmland.field_176531_a).intValue() : -1;

            IBlockState st = this.field_146297_k.field_71441_e.func_180495_p(at);
            Block b = st.func_177230_c();
            // Reset on every pass so an icon or ripe flag from an earlier survey does not outlive
            // the crop.
            this.icons[i] = null;
            this.ripe[i] = false;
            // A cell is ripe when the growable check on its current state returns false; stems are
            // excluded and never show ripe.
            if (b instanceof IGrowable
                && !(b instanceof BlockStem))
            {
                this.ripe[i] = !((IGrowable) b).func_176473_a(
                    this.field_146297_k.field_71441_e, at, st, false);
            }
            // When the world's check at this position passes, the pick lookup is skipped and the
            // icon stays null.
            if (this.field_146297_k.field_71441_e.func_175623_d(at)) continue;
            ItemStack pick = b.func_185473_a(
                this.field_146297_k.field_71441_e, at, st);
            // Null or empty picks leave the icon null, so the hover text falls back to describing
            // the soil.
            if (pick != null && !pick.func_190926_b()) this.icons[i] = pick;
        }
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY)
    {
        // After any tick the counter is between 1 and 5, so 0 here means no tick has run yet; this
        // survey fills a first frame that would otherwise be blank.
        if (this.icons[0] == null && this.rescan == 0) this.survey();
        float t = GuiFx.time();
        boolean on = this.farmer.isActive();

        GuiFx.tank(this.field_147003_i + TANK_X, this.field_147009_r + TANK_Y,
            TANK_W, TANK_H, this.farmer.tank().getFluidAmount(),
            this.farmer.tank().getCapacity(), 0x2F6BC2);

        int x0 = this.field_147003_i + F_X;
        int y0 = this.field_147009_r + F_Y;
        // Bevel frame around the map.
        func_73734_a(x0 - 2, y0 - 2, x0 + F_S + 2, y0 + F_S + 2, 0xFF3A414C);
        func_73734_a(x0 - 1, y0 - 1, x0 + F_S + 1, y0 + F_S + 1, 0xFF0E1116);

        // Integer halving: for an odd-sized square grid this is the centre cell.
        int mid = TileCropFarmer.AREA / 2;
        for (int i = 0; i < TileCropFarmer.AREA; i++)
        {
            // Row-major: cell 2 * SPAN + 3 lands in column 3 and row 2, at x0 + 24 and y0 + 16.
            // Each cell is painted CELL - 1 wide, leaving a 1 px gap.
            int cx = x0 + (i % TileCropFarmer.SPAN) * CELL;
            int cy = y0 + (i / TileCropFarmer.SPAN) * CELL;

            // Soil: dark until tilled, then shades from dry to wet.
            int ground = !this.tilled[i] ? 0x2A2F37
                : GuiFx.mix(0x8A6A43, 0x4A3520, Math.max(0, this.moisture[i]) / 7.0f);
            func_73734_a(cx, cy, cx + CELL - 1, cy + CELL - 1, 0xFF000000 | ground);

            if (i == mid)
            {
                // Painted over the soil. While running, the factor swings between 0 and 1 at
                // sin(4t); while idle it holds at 0.
                int out = GuiFx.mix(0x39414D, 0x7ADB8A, on
                    ? 0.5f + 0.5f * (float) Math.sin(t * 4.0f) : 0.0f);
                func_73734_a(cx, cy, cx + CELL - 1, cy + CELL - 1, 0xFF000000 | out);
            }
        }

        // Crop icons next, so ripeness and the trail paint over them. The
        // centre cell is skipped.
        RenderHelper.func_74520_c();
        GlStateManager.func_179091_B();
        // A 16 px item scaled by 7/16 fills the 7 px painted cell.
        float s = 7.0f / 16.0f;
        for (int i = 0; i < TileCropFarmer.AREA; i++)
        {
            ItemStack icon = this.icons[i];
            if (icon == null || i == mid) continue;
            int cx = x0 + (i % TileCropFarmer.SPAN) * CELL;
            int cy = y0 + (i / TileCropFarmer.SPAN) * CELL;
            // The translate and scale are wrapped per icon, so they apply to that icon only.
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(cx, cy, 0.0F);
            GlStateManager.func_179152_a(s, s, 1.0F);
            this.field_146297_k.func_175599_af().func_175042_a(icon, 0, 0);
            GlStateManager.func_179121_F();
        }
        GlStateManager.func_179101_C();
        RenderHelper.func_74518_a();
        // Resets the colour to white after item rendering.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Ripe cells take a warm rim, drawn as an inset border.
        this.field_73735_i = 0.0F;
        for (int i = 0; i < TileCropFarmer.AREA; i++)
        {
            if (!this.ripe[i] || i == mid) continue;
            int cx = x0 + (i % TileCropFarmer.SPAN) * CELL;
            int cy = y0 + (i / TileCropFarmer.SPAN) * CELL;
            // Alpha swings between 0.30 and 0.80, and the phase shift by i keeps neighbouring ripe
            // cells out of step.
            int c = GuiFx.alpha(0xFFE86F,
                0.55f + 0.25f * (float) Math.sin(t * 3.0f + i));
            // Four 1 px strips, top, bottom, left and right, inside the painted cell.
            GuiFx.rect(cx, cy, cx + CELL - 1, cy + 1, c);
            GuiFx.rect(cx, cy + CELL - 2, cx + CELL - 1, cy + CELL - 1, c);
            GuiFx.rect(cx, cy, cx + 1, cy + CELL - 1, c);
            GuiFx.rect(cx + CELL - 2, cy, cx + CELL - 1, cy + CELL - 1, c);
        }

        // Motion trail: a dimming tail behind the cursor.
        for (int k = 0; k < 8; k++)
        {
            // Adding AREA keeps the dividend non-negative, because Java's % keeps its sign; with
            // cursor 1 and k 3 the index wraps to AREA - 2.
            int idx = (this.farmer.cursor - k + TileCropFarmer.AREA) % TileCropFarmer.AREA;
            int cx = x0 + (idx % TileCropFarmer.SPAN) * CELL;
            int cy = y0 + (idx / TileCropFarmer.SPAN) * CELL;
            // Alpha drops by 0.05 per step: while running 0.42 down to 0.07 at k 7, and while idle
            // 0.14, 0.09 and 0.04 for the first three.
            GuiFx.rect(cx, cy, cx + CELL - 1, cy + CELL - 1,
                GuiFx.alpha(0x7ADB8A, (on ? 0.42f : 0.14f) - k * 0.05f));
        }

        // Readout panel backdrop, then the SHOW RANGE button face and its top highlight.
        func_73734_a(this.field_147003_i + RX - 4, this.field_147009_r + F_Y - 2,
            this.field_147003_i + W - 6, this.field_147009_r + F_Y + 68,
            0xFF191C22);
        boolean hover = this.over(mouseX - this.field_147003_i, mouseY - this.field_147009_r,
            BTN_X, BTN_Y, BTN_W, BTN_H);
        // An enabled range display wins over the hover shade.
        int face = this.farmer.showRange ? 0xFF2F5A3A
            : (hover ? 0xFF3A4550 : 0xFF2A323B);
        func_73734_a(this.field_147003_i + BTN_X, this.field_147009_r + BTN_Y,
            this.field_147003_i + BTN_X + BTN_W, this.field_147009_r + BTN_Y + BTN_H, face);
        func_73734_a(this.field_147003_i + BTN_X, this.field_147009_r + BTN_Y,
            this.field_147003_i + BTN_X + BTN_W, this.field_147009_r + BTN_Y + 1, 0xFF485460);
    }

    private int cellAt(int mx, int my)
    {
        // The right and bottom edges are excluded; outside the map the result is -1.
        if (mx < F_X || my < F_Y || mx >= F_X + F_S || my >= F_Y + F_S)
            return -1;
        // mx = F_X + 17 and my = F_Y + 3 give column 2 and row 0, which is cell 2.
        int cx = (mx - F_X) / CELL, cy = (my - F_Y) / CELL;
        return cy * TileCropFarmer.SPAN + cx;
    }

    @Override
    protected void drawExtraForeground(int mx, int my)
    {
        GuiFx.label(this.field_146289_q, "H2O", 12, 17, 0x8A93A0);

        int col;
        // NO_WATER and OUTPUT_FULL share amber; any other status not listed gets the neutral grey.
        switch (this.farmer.status)
        {
            case HARVESTING: col = 0x7ADB8A; break;
            case WATERING: col = 0x6FA8E8; break;
            case NO_WATER: col = 0xE0A040; break;
            case NO_POWER: col = 0xE0776F; break;
            case OUTPUT_FULL: col = 0xE0A040; break;
            default: col = 0xC6CED8; break;
        }
        this.field_146289_q.func_78276_b(this.farmer.status.label, RX, 28, col);
        // Section-sign formatting codes colour the label and the value separately.
        this.field_146289_q.func_78276_b("\u00A77Cut \u00A7f" + this.farmer.harvested, RX, 40, 0x8A93A0);
        this.field_146289_q.func_78276_b("\u00A77Wet \u00A7f" + this.farmer.watered, RX, 50, 0x8A93A0);
        this.field_146289_q.func_78276_b("\u00A77" + this.farmer.tank().getFluidAmount() + " mB",
            RX, 60, 0x8A93A0);

        // What the cell under the cursor holds.
        int cell = this.cellAt(mx, my);
        if (cell >= 0)
        {
            String what = this.icons[cell] != null
                ? this.icons[cell].func_82833_r()
                : (this.tilled[cell] ? "Tilled soil" : "Not a field");
            // Names wider than 64 px are trimmed to 60 px plus "..." so they stay inside the
            // readout column.
            if (this.field_146289_q.func_78256_a(what) > 64)
                what = this.field_146289_q.func_78269_a(what, 60) + "...";
            this.field_146289_q.func_78276_b(what, RX, 74, 0xC6CED8);
            // Only moisture 7 reads as wet; anything lower reads as dry.
            this.field_146289_q.func_78276_b(this.tilled[cell]
                ? (this.moisture[cell] >= 7 ? "\u00A7bwet" : "\u00A76dry")
                : "\u00A78untilled", RX, 84, 0x8A93A0);
        }

        String label = this.farmer.showRange ? "RANGE ON" : "SHOW RANGE";
        GuiFx.label(this.field_146289_q, label, BTN_X + BTN_W / 2,
            BTN_Y + 4, this.farmer.showRange ? 0x9FE8B0 : 0xC6CED8);

        // The box is one pixel larger than the tank on every side. Because of the else-if, the
        // tank tooltip takes precedence over the cell tooltip.
        if (this.over(mx, my, TANK_X - 1, TANK_Y - 1, TANK_W + 2, TANK_H + 2))
        {
            List<String> lines = new ArrayList<String>();
            lines.add("Water");
            lines.add("\u00A77" + this.farmer.tank().getFluidAmount()
                + " / " + this.farmer.tank().getCapacity() + " mB");
            lines.add("\u00A7850 mB wets one cell");
            this.func_146283_a(lines, mx, my);
        }
        else if (cell >= 0)
        {
            // Tooltip for the cell under the cursor: what the info line sums up.
            BlockPos at = this.farmer.cell(cell);
            List<String> lines = new ArrayList<String>();
            lines.add(this.icons[cell] != null ? this.icons[cell].func_82833_r()
                : (this.tilled[cell] ? "Tilled soil" : "Nothing planted"));
            if (this.icons[cell] != null)
                lines.add(this.ripe[cell] ? "\u00A7aready to cut" : "\u00A77still growing");
            lines.add(this.tilled[cell]
                ? (this.moisture[cell] >= 7 ? "\u00A7bfarmland, wet"
                    : "\u00A76farmland, drying (" + this.moisture[cell] + "/7)")
                : "\u00A78not farmland");
            // World coordinates of the hovered cell, from farmer.cell.
            lines.add("\u00A78" + at.func_177958_n() + ", " + at.func_177956_o() + ", " + at.func_177952_p());
            this.func_146283_a(lines, mx, my);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException
    {
        int mx = mouseX - this.field_147003_i, my = mouseY - this.field_147009_r;
        // The click is consumed after sending, so the inherited handler never sees it.
        if (this.over(mx, my, BTN_X, BTN_Y, BTN_W, BTN_H))
        {
            this.field_146297_k.field_71442_b.func_78756_a(
                this.field_147002_h.field_75152_c, ContainerCropFarmer.BTN_RANGE);
            this.field_146297_k.func_147118_V().func_147682_a(
                PositionedSoundRecord.func_184371_a(
                    SoundEvents.field_187909_gi, 1.0F));
            return;
        }
        super.func_73864_a(mouseX, mouseY, button);
    }

}
