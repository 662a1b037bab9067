/*
 * Client screen for an assembler core. It shows a target button that opens a paged recipe picker
 * overlay, a keep button that cycles the per-cell limit, a progress bar, a status line, and faint
 * ghosts of recipe parts in empty grid cells. Clicks become container button ids sent through
 * send(), which also plays a click sound. The picking flag is the shared mode: while it is set,
 * the picker draws over the foreground layer, the base hover tooltips and extra tooltips are
 * suppressed, and every click is handled by the picker. Any picker click except Prev and Next
 * closes it.
 */
package com.valledor.foundry;

import java.io.IOException;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class GuiElectronicsAssembler extends GuiMachine {

    private static final ResourceLocation SHEET = new ResourceLocation("mechatronics",
            "textures/gui/electronics_assembler.png");

    /**
     * Source rectangles {u, v, w, h} on SHEET for the normal and hovered button face.
     */
    private static final int[] BTN = {356, 140, 40, 40};
    private static final int[] BTN_OVER = {400, 140, 40, 40};

    private static final int TARGET_X = 102, TARGET_Y = 16, TARGET_W = 26, TARGET_H = 16;
    private static final int KEEP_X = 102, KEEP_Y = 40, KEEP_W = 26, KEEP_H = 16;

    private static final int BAY_X0 = 40, BAY_Y0 = 16, BAY_X1 = 98, BAY_Y1 = 70;

    private static final int PROG_X = 102, PROG_Y = 35, PROG_W = 26;
    private static final int STATUS_X = 102, STATUS_Y = 74;

    /**
     * ARGB colours for the progress bar and its bright leading edge.
     */
    private static final int CY = 0xff5ab2c8, CY_HOT = 0xffb6f2ff;

    private final TileAssemblerCore asm;
    private final ContainerElectronicsAssembler cont;

    /**
     * True while the recipe picker overlay is open. It is opened by extraClick and closed by
     * picker clicks.
     */
    private boolean picking;

    /**
     * Builds the container here so the private constructor can keep a typed reference to the same
     * instance it passes to super.
     */
    public GuiElectronicsAssembler(InventoryPlayer player, TileAssemblerCore tile) {
        this(new ContainerElectronicsAssembler(player, tile), tile);
    }

    private GuiElectronicsAssembler(ContainerElectronicsAssembler c, TileAssemblerCore tile) {
        super(c, tile, layout(tile));
        this.asm = tile;
        this.cont = c;
    }

    /**
     * Tier 1 and 2 get their own titles; any other tier uses the default name.
     */
    private static String title(TileAssemblerCore tile) {
        switch (tile.tier()) {
            case 1:
                return "Singularity Assembler";
            case 2:
                return "Veinite Assembler";
            default:
                return "Electronics Assembler";
        }
    }

    private static Layout layout(TileAssemblerCore tile) {
        Layout l = new Layout(SHEET, title(tile));
        l.ex = 0;
        l.ey = 0;
        l.ew = 0;
        l.eh = 0;
        l.px = 0;
        l.py = 0;
        l.pw = 0;
        l.ph = 0;
        return l;
    }

    /**
     * Animation clock in player ticks plus the partial tick, for smooth motion. It falls back to 0
     * when there is no player.
     */
    private float clock() {
        return field_146297_k.field_71439_g == null ? 0f
                : field_146297_k.field_71439_g.field_70173_aa + field_146297_k.func_184121_ak();
    }

    private void button(int x, int y, int w, int h, boolean hot) {
        int[] f = hot ? BTN_OVER : BTN;
        blit(field_147003_i + x, field_147009_r + y, w, h, f[0], f[1], f[2], f[3]);
    }

    /**
     * Draws the item at 0.32 alpha with blending. It then resets the colour and disables blending
     * so later draws are unaffected. Empty stacks draw nothing.
     */
    private void ghostItem(ItemStack st, int x, int y) {
        if (st.func_190926_b()) return;
        RenderHelper.func_74520_c();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1f, 1f, 1f, 0.32f);
        field_146297_k.func_175599_af().func_175042_a(st, field_147003_i + x, field_147009_r + y);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179084_k();
        RenderHelper.func_74518_a();
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        // Converts to GUI-relative coordinates, which the over() hit tests use.
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        float t = clock();
        boolean running = asm.status == TileAssemblerCore.Status.ASSEMBLING;

        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        int span = BAY_Y1 - BAY_Y0;
        for (int k = 0; k < 2; k++) {
            // Two scan lines half a span apart (span 54, so offset 27) drift down the bay at 0.6
            // pixels per tick and wrap.
            int sy = BAY_Y0 + (int) ((t * 0.6f + k * (span / 2f)) % span);
            func_73734_a(field_147003_i + BAY_X0, field_147009_r + sy,
                    field_147003_i + BAY_X1, field_147009_r + sy + 1, 0x2263d6f0);
        }
        if (running) {
            // The sweep bar crosses the bay from x 40 to 98 once every 10 ticks, only while
            // assembling.
            float ph = (t * 0.10f) % 1f;
            int bxp = field_147003_i + BAY_X0 + (int) (ph * (BAY_X1 - BAY_X0));
            func_73734_a(bxp - 1, field_147009_r + BAY_Y0, bxp + 2, field_147009_r + BAY_Y1, 0x995ab2c8);
            func_73734_a(bxp, field_147009_r + BAY_Y0, bxp + 1, field_147009_r + BAY_Y1, 0xffb6f2ff);
        }

        // Maps progShown 0..100 onto 26 pixels. For example, 50 gives 13, and the last column gets
        // a taller highlight.
        int pw = cont.progShown * PROG_W / 100;
        if (pw > 0) {
            func_73734_a(field_147003_i + PROG_X, field_147009_r + PROG_Y,
                    field_147003_i + PROG_X + pw, field_147009_r + PROG_Y + 2, CY);
            func_73734_a(field_147003_i + PROG_X + pw - 1, field_147009_r + PROG_Y - 1,
                    field_147003_i + PROG_X + pw, field_147009_r + PROG_Y + 3, CY_HOT);
        }

        // Border glow alpha oscillates between 0x1c-0x1a and 0x1c+0x1a, i.e. 2 to 54.
        int a = (int) (0x1c + 0x1a * Math.sin(t * 0.12f));
        int glow = (a << 24) | 0x5ab2c8;
        func_73734_a(field_147003_i + 3, field_147009_r + 3,
                field_147003_i + field_146999_f - 3, field_147009_r + 4, glow);
        func_73734_a(field_147003_i + 3, field_147009_r + field_147000_g - 4,
                field_147003_i + field_146999_f - 3, field_147009_r + field_147000_g - 3, glow);
        GlStateManager.func_179084_k();

        // The target button stays lit for as long as the picker is open.
        button(TARGET_X, TARGET_Y, TARGET_W, TARGET_H, picking || over(mx, my, TARGET_X, TARGET_Y, TARGET_W, TARGET_H));
        button(KEEP_X, KEEP_Y, KEEP_W, KEEP_H, over(mx, my, KEEP_X, KEEP_Y, KEEP_W, KEEP_H));

        AssemblyRecipes.Recipe r = asm.recipe();
        // Ghosts are skipped when no recipe is set or while the picker covers the grid.
        if (r == null || picking) return;

        for (int i = 0; i < TileAssemblerCore.CELLS; i++) {
            if (r.grid[i] == null) continue;
            // A ghost is drawn only where the recipe needs an item and the cell is still empty.
            if (!asm.inventory.getStackInSlot(TileAssemblerCore.GRID_FIRST + i).func_190926_b()) continue;
            int[] cell = ContainerElectronicsAssembler.SLOTS[TileAssemblerCore.GRID_FIRST + i];
            ghostItem(new ItemStack(r.grid[i]), cell[0] + 1, cell[1] + 1);
        }
    }

    /**
     * Takes GUI-relative mouse coordinates. The matrix is pushed and lifted to z 300 so the
     * overlay covers rendered items, then popped at the end.
     */
    private void drawPicker(int mx, int my) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0f, 0f, 300f);

        func_73734_a(6, 15, 170, 78, 0xf00a1218);
        func_73734_a(6, 15, 170, 16, 0xff184454);
        field_146289_q.func_78276_b("Select target", 10, 19, 0xb6f2ff);
        // The page is 0-based internally and shown 1-based, right-aligned to x 164.
        String pg = (cont.page + 1) + "/" + cont.pageCount();
        field_146289_q.func_78276_b(pg, 164 - field_146289_q.func_78256_a(pg), 19, 0x5ab2c8);

        java.util.List<AssemblyRecipes.Recipe> rows = cont.visible();
        int hovered = -1;
        for (int i = 0; i < rows.size(); i++) {
            // Rows are 8 pixels tall from y 29. These boxes must match the row hit test in
            // func_73864_a.
            int y = 29 + i * 8;
            if (over(mx, my, 10, y, 140, 8)) {
                func_73734_a(10, y, 150, y + 8, 0x556ac8dc);
                hovered = i;
            }
            AssemblyRecipes.Recipe r = rows.get(i);
            // The target is stored as an index into AssemblyRecipes.ALL, so the row is marked by
            // looking up its position there.
            boolean sel = AssemblyRecipes.ALL.indexOf(r) == asm.target;
            field_146289_q.func_78276_b((sel ? "\u00a7b> " : "\u00a77  ") + r.output.func_82833_r(),
                    12, y, sel ? 0xb6f2ff : 0xc6ced8);
        }
        if (hovered >= 0) {
            AssemblyRecipes.Recipe r = rows.get(hovered);
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add(r.output.func_82833_r());
            tip.add("\u00a77" + AssemblyRecipes.TIER_NAME[r.tier]);
            tip.add("\u00a78" + r.fePerTick + " FE/t for " + r.ticks + " ticks");
            func_146283_a(tip, mx, my);
        }

        // Label positions match the Prev, Next and Clear hit boxes at y 80 in func_73864_a.
        field_146289_q.func_78276_b("\u00a77[ Prev ]", 12, 80, 0xc6ced8);
        field_146289_q.func_78276_b("\u00a77[ Next ]", 62, 80, 0xc6ced8);
        field_146289_q.func_78276_b("\u00a77[ Clear ]", 112, 80, 0xc6ced8);
        GlStateManager.func_179121_F();
    }

    @Override
    protected void drawExtraForeground(int mx, int my) {
        // Draws the output at z 32 so it sits above the target button face.
        AssemblyRecipes.Recipe r = asm.recipe();
        if (r != null) {
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0f, 0f, 32f);
            field_146297_k.func_175599_af().func_175042_a(r.output, 107, 16);
            GlStateManager.func_179121_F();
        } else {
            field_146289_q.func_78276_b("\u00a78- -", 110, 20, 0x395560);
        }

        String kv = "x" + asm.keep;
        // Centres the value in the keep button: x = 102 + (26 - text width) / 2.
        field_146289_q.func_78276_b("\u00a7b" + kv, KEEP_X + (KEEP_W - field_146289_q.func_78256_a(kv)) / 2, 45, 0xb6f2ff);

        field_146289_q.func_78276_b("\u00a7b" + asm.status.label, STATUS_X, STATUS_Y, 0xb6f2ff);
        // No tooltips while picking, so they do not cover the overlay.
        if (picking) return;

        if (over(mx, my, TARGET_X, TARGET_Y, TARGET_W, TARGET_H)) {
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add("Target: " + (r == null ? "\u00a7cnone" : "\u00a7a" + r.output.func_82833_r()));
            tip.add("\u00a77click to choose what to build");
            func_146283_a(tip, mx, my);
        }
        if (over(mx, my, KEEP_X, KEEP_Y, KEEP_W, KEEP_H)) {
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add("Keep " + asm.keep + " per cell");
            tip.add("\u00a77the most it will accept of each part");
            tip.add("\u00a78anything over this is left in the chest");
            tip.add("\u00a78click cycles \u00b7 right-click reverses");
            func_146283_a(tip, mx, my);
        }

        if (r == null) return;
        for (int i = 0; i < TileAssemblerCore.CELLS; i++) {
            if (r.grid[i] == null) continue;
            int[] cell = ContainerElectronicsAssembler.SLOTS[TileAssemblerCore.GRID_FIRST + i];
            // Each cell's hover box is the 18x18 slot at its SLOTS position.
            if (!over(mx, my, cell[0], cell[1], 18, 18)) continue;

            int have = asm.inventory.getStackInSlot(TileAssemblerCore.GRID_FIRST + i).func_190916_E();
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add(new ItemStack(r.grid[i]).func_82833_r());
            tip.add("\u00a77" + have + " / " + asm.keep + " held");
            // wants(i) is how many more the cell will take; 0 or less means it is full.
            if (asm.wants(i) > 0) tip.add("\u00a78accepting " + asm.wants(i) + " more");
            else tip.add("\u00a78full - the feed is refused here");
            func_146283_a(tip, mx, my);
        }
    }

    /**
     * The picker is drawn after the base foreground so it covers it. It gets mouse coordinates
     * relative to the GUI origin.
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        super.func_146979_b(mouseX, mouseY);
        if (picking) drawPicker(mouseX - field_147003_i, mouseY - field_147009_r);
    }

    /**
     * Base hover tooltips are suppressed while the picker is open.
     */
    @Override
    protected void func_191948_b(int mouseX, int mouseY) {
        if (!picking) super.func_191948_b(mouseX, mouseY);
    }

    /**
     * Sends the button id tagged with this container's window id, then plays the UI click sound.
     */
    private void send(int id) {
        field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
        field_146297_k.func_147118_V().func_147682_a(
                PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1f));
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;

        // In picker mode every click is consumed here and never reaches the base handler.
        if (picking) {
            java.util.List<AssemblyRecipes.Recipe> rows = cont.visible();
            for (int i = 0; i < rows.size(); i++) {
                // The row index within the visible page is added to BTN_ROW; choosing a row closes
                // the picker.
                if (over(mx, my, 10, 29 + i * 8, 140, 8)) {
                    // row pick ids start at 30
                    send(ContainerElectronicsAssembler.BTN_ROW + i);
                    picking = false;
                    return;
                }
            }
            if (over(mx, my, 12, 80, 44, 8)) {
                // Prev and Next leave the picker open so the player can keep paging.
                send(ContainerElectronicsAssembler.BTN_PREV);
                return;
            }
            if (over(mx, my, 62, 80, 44, 8)) {
                send(ContainerElectronicsAssembler.BTN_NEXT);
                return;
            }
            // Clear sends its id and closes the picker.
            if (over(mx, my, 112, 80, 48, 8)) {
                send(ContainerElectronicsAssembler.BTN_CLEAR);
                picking = false;
                return;
            }
            // A click anywhere else closes the picker without sending anything.
            picking = false;
            return;
        }
        super.func_73864_a(mouseX, mouseY, button);
    }

    @Override
    protected boolean extraClick(int mx, int my, int button) {
        if (over(mx, my, TARGET_X, TARGET_Y, TARGET_W, TARGET_H)) {
            picking = true;
            return true;
        }
        if (over(mx, my, KEEP_X, KEEP_Y, KEEP_W, KEEP_H)) {
            // A right-click (button 1) steps the keep value backwards; any other button steps it
            // forward.
            send(button == 1 ? ContainerElectronicsAssembler.BTN_KEEP_BACK : ContainerElectronicsAssembler.BTN_KEEP);
            return true;
        }
        return false;
    }
}
