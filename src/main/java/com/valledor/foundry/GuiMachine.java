package com.valledor.foundry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

/** Container GUI for machines. Either blits a baked sheet with energy, progress and animated overlays on top, or
    (for a {@link Layout#flat} layout) draws an untextured panel. Both carry a side-config overlay for cycling the
    port mode of each face. */
public class GuiMachine extends GuiContainer {

    /** Where each gauge, sprite and the side-config button sit, in GUI pixels from the top-left, plus the sheet and
        title. {@link #flat} switches the screen to an untextured panel; {@code w}/{@code h}/{@code invX}/{@code invY}
        are the panel's size and where the player inventory lands. */
    public static class Layout {
        public final net.minecraft.util.ResourceLocation sheet;
        public final String title;
        public boolean flat;
        /**
         * Defaults describe a 176 x 166 baked sheet with the player inventory at its usual place.
         */
        public int w = 176, h = 166, invX = 8, invY = 84;

        // side-config button position and size
        public int cfgX = CFG_X, cfgY = CFG_Y, cfgS = CFG_S;

        public int ex = 9, ey = 19, ew = 6, eh = 50;
        public int px = 59, py = 63, pw = 38, ph = 4;
        public boolean hasRam = false, hasMelt = false;
        public int meltX = 64, meltBottom = 56, meltW = 28, meltMaxH = 14;
        public int ramX = 64, ramTop = 24, ramBottom = 40, ramW = 28, ramH = 12;
        public int plateX = 65, plateY = 47, plateW = 26, plateH = 5;

        public Layout(net.minecraft.util.ResourceLocation sheet, String title) {
            this.sheet = sheet;
            this.title = title;
        }

        /** A flat, untextured layout of the given size, with the player inventory at {@code invY}. */
        public static Layout flat(String title, int w, int h, int invY) {
            Layout l = new Layout(null, title);
            l.flat = true;
            l.w = w;
            l.h = h;
            // 162 is nine 18 px slots; e.g. w = 200 gives invX = 19.
            l.invX = (w - 162) / 2;                        // the player's inventory, centred
            l.invY = invY;
            // No baked energy or progress bar on a flat screen.
            l.ex = -100; l.eh = 0; l.pw = 0; l.ph = 0;
            // a smaller config button in the top-right corner of the title strip
            l.cfgS = 14;
            // Keeps a 4 px right margin; e.g. w = 200 gives cfgX = 182.
            l.cfgX = w - l.cfgS - 4;
            l.cfgY = 3;
            return l;
        }

    }

    /**
     * Used only to draw the port icons when a flat layout has no sheet of its own.
     */
    private static final ResourceLocation ICON_SHEET =
            new ResourceLocation("mechatronics", "textures/gui/plate_press.png");
    /**
     * Sprites are {u, v, width, height} on the 512 px sheet, at twice GUI size, so a 6 x 50 gauge
     * samples 12 x 100.
     */
    private static final int[] ENERGY_FILL = {356, 0, 12, 100};
    private static final int[] PROGRESS_FILL = {372, 0, 76, 8};
    private static final int[] RAM = {356, 110, 56, 24};            // hydraulic ram sprite (plate press)
    private static final int[] PLATE_HOT = {420, 110, 52, 10};      // hot plate (plate press)
    private static final int[] MELT = {356, 190, 56, 28};           // lava pool (forge) -- rises with progress
    // Port-mode icons, indexed by the port mode.
    private static final int[] ICON_NONE = {356, 226, 24, 24};
    private static final int[] ICON_INPUT = {384, 226, 24, 24};
    private static final int[] ICON_OUTPUT = {412, 226, 24, 24};
    private static final int[] ICON_ENERGY = {440, 226, 24, 24};
    private static final int[] ICON_FLUID_IN = {412, 256, 24, 24};
    private static final int[] ICON_FLUID_OUT = {440, 256, 24, 24};
    /**
     * Indexed directly by the port mode, so modes must stay within 0..5 and in this order.
     */
    private static final int[][] ICONS = {ICON_NONE, ICON_INPUT, ICON_OUTPUT, ICON_ENERGY, ICON_FLUID_IN, ICON_FLUID_OUT};
    private static final int[] ICON_CONFIG = {356, 256, 24, 24};   // side-config button icon
    /** Auto-sort button sprite (to the right of the config one). */
    protected static final int[] ICON_SORT = {384, 256, 24, 24};
    /** The two button-face sprites: normal and hovered. */
    protected static final int[] BTN_SPRITE = {356, 140, 40, 40};
    protected static final int[] BTN_HOVER = {400, 140, 40, 40};
    /** Where the side-config button sits on the baked sheet, in GUI pixels. */
    protected static final int CFG_X = 148;
    protected static final int CFG_Y = 20;
    protected static final int CFG_S = 20;

    private final TileMachine tile;
    private final Layout layout;
    private boolean configMode;

    public GuiMachine(InventoryPlayer playerInv, TileMachine tile, int[][] slotPos, Layout layout) {
        this(new ContainerMachine(playerInv, tile, slotPos), tile, layout);
    }

    /** For screens that use a container other than {@link ContainerMachine}. */
    protected GuiMachine(Container container, TileMachine tile, Layout layout) {
        super(container);
        this.tile = tile;
        this.layout = layout;
        this.field_146999_f = layout.w;
        this.field_147000_g = layout.h;
    }

    /** Hook for extra art drawn over the frame. Fires after the dynamic gauges, so it sits on top of them. */
    protected void drawExtraBackground(int mouseX, int mouseY) {
    }

    /** Hook for text/readouts drawn in the foreground; coordinates are relative to the GUI. */
    protected void drawExtraForeground(int mouseX, int mouseY) {
    }

    /** Hook for a screen's own buttons. Return true if the click was handled. */
    protected boolean extraClick(int mx, int my, int mouseButton) {
        return false;
    }

    /** Draw a {@code srcW x srcH} region of the bound 512x512 sheet (source origin {@code u},{@code v}) stretched
        into the {@code w x h} rect at {@code x,y}. */
    protected void blit(int x, int y, int w, int h, int u, int v, int srcW, int srcH) {
        // UVs are normalised for a 512 x 512 texture; a sheet of any other size samples the wrong
        // region.
        final float scale = 1F / 512F;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder wr = tess.func_178180_c();
        // Mode 7 is GL_QUADS with position + texture vertices, given bottom-left, bottom-right,
        // top-right, top-left.
        wr.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        wr.func_181662_b(x, y + h, this.field_73735_i).func_187315_a(u * scale, (v + srcH) * scale).func_181675_d();
        wr.func_181662_b(x + w, y + h, this.field_73735_i).func_187315_a((u + srcW) * scale, (v + srcH) * scale).func_181675_d();
        wr.func_181662_b(x + w, y, this.field_73735_i).func_187315_a((u + srcW) * scale, v * scale).func_181675_d();
        wr.func_181662_b(x, y, this.field_73735_i).func_187315_a(u * scale, v * scale).func_181675_d();
        tess.func_78381_a();
    }

    /** The flat skin: an untextured panel with slot sockets and a drawn config button. */
    private void drawFlatFrame(int mouseX, int mouseY) {
        GuiPanel.panel(this, this.field_147003_i, this.field_147009_r, field_146999_f, field_147000_g);
        // title bar
        func_73734_a(this.field_147003_i + 3, this.field_147009_r + 3, this.field_147003_i + field_146999_f - 3,
                this.field_147009_r + 17, -14999771);
        // sockets under the machine's own slots; the player inventory gets its grid below
        for (Slot s : field_147002_h.field_75151_b) {
            // Player slots are skipped here because invSockets draws their grid.
            if (s.field_75224_c instanceof InventoryPlayer) continue;
            GuiPanel.socket(this.field_147003_i + s.field_75223_e, this.field_147009_r + s.field_75221_f);
        }
        // 3 rows of 18 px plus a 4 px gap put the hotbar at invY + 58.
        com.valledor.foundry.GuiPanel.invSockets(this, this.field_147003_i + layout.invX, this.field_147009_r + layout.invY,
                this.field_147009_r + layout.invY + 58);
        // the config button, lit while hovered or open
        if (configurable()) {
            boolean hot = configMode || over(mouseX - field_147003_i, mouseY - field_147009_r,
                    layout.cfgX, layout.cfgY, layout.cfgS, layout.cfgS);
            int gx = this.field_147003_i + layout.cfgX, gy = this.field_147009_r + layout.cfgY, gs = layout.cfgS;
            func_73734_a(gx - 1, gy - 1, gx + gs + 1, gy + gs + 1, 0xFF4A525E);
            func_73734_a(gx, gy, gx + gs, gy + gs, hot ? 0xFF39414D : 0xFF23272E);
            int gc = hot ? 0xFF7FD8FF : 0xFF8A93A0;
            func_73734_a(gx + 3, gy + 3, gx + 6, gy + 6, gc);
            func_73734_a(gx + gs - 6, gy + 3, gx + gs - 3, gy + 6, gc);
            func_73734_a(gx + 3, gy + gs - 6, gx + 6, gy + gs - 3, gc);
            func_73734_a(gx + gs - 6, gy + gs - 6, gx + gs - 3, gy + gs - 3, 0xFF4A525E);
        }
        // Resets the colour tint left by the filled rectangles, so the hook starts untinted.
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        drawExtraBackground(mouseX, mouseY);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Flat layouts skip the sheet, the baked gauges and the progress-synced sprites.
        if (layout.flat) { drawFlatFrame(mouseX, mouseY); return; }
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        field_146297_k.func_110434_K().func_110577_a(layout.sheet);
        // The 352 x 332 frame on the sheet is drawn at panel size, which is 2x at the 176 x 166
        // defaults.
        blit(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0, 0, 352, 332);

        // energy base (left column, bottom-anchored)
        int lvl = tile.scaledEnergy(layout.eh);
        if (lvl > 0)
            blit(field_147003_i + layout.ex, field_147009_r + layout.ey + (layout.eh - lvl), layout.ew, lvl,
                    ENERGY_FILL[0], ENERGY_FILL[1] + (ENERGY_FILL[3] - lvl * 2), ENERGY_FILL[2], lvl * 2);

        // progress base (middle column, left-to-right)
        int w = tile.scaled(layout.pw);
        if (w > 0) blit(field_147003_i + layout.px, field_147009_r + layout.py, w, layout.ph,
                PROGRESS_FILL[0], PROGRESS_FILL[1], w * 2, PROGRESS_FILL[3]);

        // Without a config button, the sheet's animated layers are skipped as well, but the hook
        // still runs.
        if (!configurable()) {
            drawExtraBackground(mouseX, mouseY);
            return;
        }

        // config button: the hover sprite while the cursor is over it, and always while config mode is open.
        {
            boolean cfgHover = over(mouseX - field_147003_i, mouseY - field_147009_r,
                    layout.cfgX, layout.cfgY, layout.cfgS, layout.cfgS);
            int[] cb = (configMode || cfgHover) ? BTN_HOVER : BTN_SPRITE;
            blit(field_147003_i + layout.cfgX, field_147009_r + layout.cfgY, layout.cfgS, layout.cfgS,
                    cb[0], cb[1], cb[2], cb[3]);
            blit(field_147003_i + layout.cfgX + 4, field_147009_r + layout.cfgY + 4, layout.cfgS - 8, layout.cfgS - 8,
                    ICON_CONFIG[0], ICON_CONFIG[1], ICON_CONFIG[2], ICON_CONFIG[3]);
        }

        // progress-synced layers: forge lava pool (rises with progress), plate-press ram and hot plate
        if (layout.hasMelt) {
            // A zero or negative total reads as no progress instead of dividing by zero.
            float t = tile.progressTotal <= 0 ? 0F : (float) tile.progress / tile.progressTotal;
            int mh = Math.round(layout.meltMaxH * t);
            if (mh > 0) blit(field_147003_i + layout.meltX, field_147009_r + layout.meltBottom - mh, layout.meltW, mh,
                    MELT[0], MELT[1], MELT[2], mh * 2);
        }
        if (layout.hasRam) {
            float t = tile.progressTotal <= 0 ? 0F : (float) tile.progress / tile.progressTotal;
            // The hot plate appears only after 55% of the cycle.
            if (t > 0.55F)
                blit(field_147003_i + layout.plateX, field_147009_r + layout.plateY, layout.plateW, layout.plateH,
                        PLATE_HOT[0], PLATE_HOT[1], PLATE_HOT[2], PLATE_HOT[3]);
            // The ram slides from ramTop to ramBottom; at the defaults t = 0.5 puts it at y 32.
            int ry = layout.ramTop + Math.round((layout.ramBottom - layout.ramTop) * t);
            blit(field_147003_i + layout.ramX, field_147009_r + ry, layout.ramW, layout.ramH,
                    RAM[0], RAM[1], RAM[2], RAM[3]);
        }
        drawExtraBackground(mouseX, mouseY);
    }

    // ---- side-config (port cycling) ----

    /** The six world faces in cross order {top,left,front,right,back,bottom}, relative to the block's facing. */
    private EnumFacing[] crossFaces() {
        // Falls back to north when there is no world or the block is not a BlockMachine.
        EnumFacing f = EnumFacing.NORTH;
        if (tile.func_145831_w() != null) {
            IBlockState st = tile.func_145831_w().func_180495_p(tile.func_174877_v());
            if (st.func_177230_c() instanceof BlockMachine) f = st.func_177229_b(BlockMachine.FACING);
        }
        // The order must match CROSS and CROSS_LABEL; left and right are the facing turned
        // counter-clockwise and clockwise, and back is its opposite.
        return new EnumFacing[]{EnumFacing.UP, f.func_176735_f(), f, f.func_176746_e(), f.func_176734_d(), EnumFacing.DOWN};
    }

    /** Whether the side-config button is shown; multiblock controllers have none. */
    protected boolean configurable() {
        return !(tile instanceof TileMultiblockController);
    }

    protected boolean over(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds: x + w and y + h are just outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        // Toggle the side-config overlay with the config button.
        if (configurable() && over(mx, my, layout.cfgX, layout.cfgY, layout.cfgS, layout.cfgS)) {
            configMode = !configMode;
            field_146297_k.func_147118_V().func_147682_a(
                    PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1F));
            return;
        }
        // the screen's own buttons
        if (!configMode && extraClick(mx, my, mouseButton)) {
            field_146297_k.func_147118_V().func_147682_a(
                    PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1F));
            return;
        }
        if (configMode) {
            EnumFacing[] faces = crossFaces();
            for (int i = 0; i < CROSS.length; i++) {
                if (over(mx, my, CROSS[i][0] + crossDX(), CROSS[i][1] + crossDY(), 14, 14)) {
                    // send the cycle to the server (1.. forward, 11.. reverse) and mirror it locally
                    int btn = faces[i].func_176745_a() + (mouseButton == 1 ? 11 : 1);
                    // The id is sent through the container's button packet for this window.
                    field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, btn);
                    int now = tile.getPort(faces[i]);
                    // The local change shows the new icon before the server's sync arrives.
                    tile.setPort(faces[i], tile.nextMode(now, mouseButton != 1));
                    field_146297_k.func_147118_V().func_147682_a(
                            PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1F));
                    return;
                }
            }
            return; // clicks elsewhere in the panel are absorbed (no slot click while configuring)
        }
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    /** Horizontal shift of the port cross; on a flat panel it is centred in the panel's width. */
    private int crossDX() {
        // Centres the cross, which spans x 49..117; e.g. a 200 px panel shifts it by 18.
        return layout.flat ? (field_146999_f / 2 - 82) : 0;
    }

    /** Vertical shift of the port cross; on a flat panel it is centred above the inventory, never shifted up. */
    private int crossDY() {
        if (!layout.flat) return 0;
        // Centres the 48 px cross in the band from y 18 to invY - 12; e.g. invY = 120 gives 19.
        int dy = (layout.invY - 12 + 18) / 2 - 44;
        return Math.max(0, dy);
    }

    /** Paints the side-config panel over the slots and labels, with the port cross and a tooltip for the hovered face. */
    private void drawConfig(int mx, int my) {
        GlStateManager.func_179094_E();
        // The z-offset lifts the overlay above item renders in the slots.
        GlStateManager.func_179109_b(0F, 0F, 300F); // above the slots
        if (layout.flat) {
            // On a flat panel the overlay runs from under the title down to just above the
            // inventory label.
            func_73734_a(4, 18, field_146999_f - 4, layout.invY - 12, 0xF01A1D22);
            func_73734_a(4, 18, field_146999_f - 4, 19, 0xFF4A525E);
            field_146289_q.func_78276_b("Side Config", 8, 22, 0xC6CED8);
        } else {
            func_73734_a(6, 15, 142, 71, 0xF01A1D22);
            func_73734_a(6, 15, 142, 16, 0xFF4A525E);
            field_146289_q.func_78276_b("Side Config", 10, 19, 0xC6CED8);
        }

        // the 6 port buttons in the cross (top/left/front/right/back/bottom), each showing its current mode's icon
        field_146297_k.func_110434_K().func_110577_a(layout.sheet != null ? layout.sheet : ICON_SHEET);
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        EnumFacing[] faces = crossFaces();
        int hovered = -1;
        for (int i = 0; i < CROSS.length; i++) {
            final int x = CROSS[i][0] + crossDX(), y = CROSS[i][1] + crossDY();
            // The stored port mode indexes ICONS and PORT_NAME directly.
            int[] ic = ICONS[tile.getPort(faces[i])];
            blit(x, y, 14, 14, ic[0], ic[1], ic[2], ic[3]);
            if (over(mx, my, x, y, 14, 14)) hovered = i;
        }

        // a faint white wash over the hovered port button
        for (int i = 0; i < CROSS.length; i++) {
            if (i == hovered) {
                final int hx = CROSS[i][0] + crossDX(), hy = CROSS[i][1] + crossDY();
                func_73734_a(hx, hy, hx + 14, hy + 14, 0x55FFFFFF);
            }
        }
        // name the hovered face and its mode
        if (hovered >= 0) {
            List<String> tip = new ArrayList<String>();
            tip.add(CROSS_LABEL[hovered] + ": " + TileMachine.PORT_NAME[tile.getPort(faces[hovered])]);
            tip.add("\u00A77click cycles \u00B7 right-click reverses");
            func_146283_a(tip, mx, my);
        }
        GlStateManager.func_179121_F();
    }

    /**
     * Button offsets in 18 px steps: top above front, then left, front, right and back in a row,
     * then bottom below, in crossFaces order.
     */
    private static final int[][] CROSS = {{67, 20}, {49, 37}, {67, 37}, {85, 37}, {103, 37}, {67, 54}};

    private static final String[] CROSS_LABEL = {"Top", "Left", "Front", "Right", "Back", "Bottom"};

    /** Hover tooltips are suppressed while the side config is open. */
    @Override
    protected void func_191948_b(int mouseX, int mouseY) {
        if (!configMode) super.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(layout.title, 8, 6, 0xC6CED8);
        if (layout.flat)
            field_146289_q.func_78276_b("Inventory", layout.invX, layout.invY - 10, 0x969EAA);
        else
            field_146289_q.func_78276_b("Inventory", 8, 72, 0x969EAA);

        if (configMode) {
            // The foreground layer is already offset to the panel origin, so mouse positions are
            // made panel-relative.
            drawConfig(mouseX - field_147003_i, mouseY - field_147009_r); // paints over the slots/labels below
            return;
        }
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        drawExtraForeground(mx, my);
        // energy bar tooltip
        if (mx >= layout.ex - 1 && mx <= layout.ex + layout.ew && my >= layout.ey - 1 && my <= layout.ey + layout.eh) {
            func_146279_a(tile.energy.getEnergyStored() + " / " + tile.energy.getMaxEnergyStored() + " FE",
                    mouseX - field_147003_i, mouseY - field_147009_r);
        }
    }
}
