/*
 * Drives the reconstructor's container screen. It lists each research node that grants an item and
 * is unlocked client-side, in ContainerReconstructor.ORDER, within a scrollable window of nine
 * rows. It also shows an energy gauge, a progress bar, a status label and the research points.
 * Each draw, tooltip and click path calls buildable() again, and that call also clamps the
 * wheel-driven scroll index. Hovering a row lists its component costs against what the tile has
 * stocked. Clicking a row sends a select or clear id through the container and updates the tile's
 * selection locally at once. Opening the screen sends a sync request to the server.
 */
package com.valledor.foundry;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;

public class GuiReconstructor extends GuiContainer {

    private final TileDataReconstructor tile;

    // recipe list box: chosen row blue, hovered row highlighted
    private static final int LIST_X = 8, LIST_Y = 22, ROW_H = 11, ROW_W = 150, MAX_ROWS = 9;
    /**
     * Index of the first visible row; the wheel handler moves it without bounds, and buildable()
     * pulls it back into range.
     */
    private int scroll;

    /** every craftable unlock, in ORDER, no scroll window. */
    private static java.util.List<ResearchNode> allBuildable() {
        java.util.List<ResearchNode> out = new java.util.ArrayList<>();
        for (ResearchNode n : ContainerReconstructor.ORDER)
            if (n.grantsItem() && ClientResearch.isUnlocked(n.id)) out.add(n);
        return out;
    }

    /** the visible window -- full list when it fits, scrolled otherwise. */
    private java.util.List<ResearchNode> buildable() {
        java.util.List<ResearchNode> all = allBuildable();
        // With 12 entries the scroll is capped at 3. With 9 or fewer, size minus MAX_ROWS is zero
        // or negative, so the outer max forces 0 and the whole list shows.
        scroll = Math.max(0, Math.min(scroll, all.size() - MAX_ROWS));
        return all.subList(scroll, Math.min(all.size(), scroll + MAX_ROWS));
    }

    @Override
    public void func_146274_d() throws java.io.IOException {
        super.func_146274_d();
        int wheel = org.lwjgl.input.Mouse.getEventDWheel();
        // Any upward wheel motion moves one row toward the start and any downward motion one row
        // on, whatever the magnitude.
        if (wheel != 0) scroll += wheel > 0 ? -1 : 1;
    }

    public GuiReconstructor(InventoryPlayer player, TileDataReconstructor tile) {
        super(new ContainerReconstructor(player, tile));
        this.tile = tile;
        this.field_146999_f = 224;
        this.field_147000_g = 216;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // ask the server for a fresh sync
        FoundryNetwork.CH.sendToServer(new FoundryNetwork.Request());
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GuiPanel.panel(this, field_147003_i, field_147009_r, field_146999_f, field_147000_g);

        // player inventory
        GuiPanel.invSockets(this, field_147003_i + ContainerReconstructor.BAG_X, field_147009_r + ContainerReconstructor.BAG_Y, field_147009_r + ContainerReconstructor.HOTBAR_Y);
        // input slot
        GuiPanel.socket(field_147003_i + ContainerReconstructor.OUT_X, field_147009_r + ContainerReconstructor.OUT_Y);
        // six-slot grid

        for (int i = 0; i < TileDataReconstructor.IN_COUNT; i++)
            GuiPanel.socket(field_147003_i + ContainerReconstructor.IN_X + (i % 3) * 18, field_147009_r + ContainerReconstructor.IN_Y + (i / 3) * 18);

        // recipe list
        java.util.List<ResearchNode> vis = buildable();
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        for (int i = 0; i < vis.size(); i++) {
            ResearchNode n = vis.get(i);
            boolean chosen = n.id.equals(tile.selected());
            int y = LIST_Y + i * ROW_H;
            // The hit area leaves out each row's last pixel, matching the 1 px gap in the drawn
            // row; the tooltip and click handlers repeat this exact test.
            boolean hover = mx >= LIST_X && mx < LIST_X + ROW_W && my >= y && my < y + ROW_H - 1;
            // The selected colour wins over hover.
            int bg = chosen ? 0xFF2A6BD0 : hover ? 0xFF39414D : 0xFF1B1F25;
            Gui.func_73734_a(field_147003_i + LIST_X, field_147009_r + y,
                    field_147003_i + LIST_X + ROW_W, field_147009_r + y + ROW_H - 1, bg);
        }

        // scrollbar when the full list overflows the 9-row window
        int total = allBuildable().size();
        if (total > MAX_ROWS) {
            // Example: trackH = 9*11-1 = 98; with 18 entries thumbH = max(6, 98*9/18) = 49, and at
            // the top scroll of 9 thumbY = 49*9/9 = 49, so the thumb ends flush with the track.
            int trackH = MAX_ROWS * ROW_H - 1;
            int thumbH = Math.max(6, trackH * MAX_ROWS / total);
            int thumbY = (trackH - thumbH) * scroll / Math.max(1, total - MAX_ROWS);
            int sx = field_147003_i + LIST_X + ROW_W + 1;
            Gui.func_73734_a(sx, field_147009_r + LIST_Y, sx + 2, field_147009_r + LIST_Y + trackH, 0xFF1B1F25);
            Gui.func_73734_a(sx, field_147009_r + LIST_Y + thumbY, sx + 2, field_147009_r + LIST_Y + thumbY + thumbH, 0xFF8A93A0);
        }

        // RF gauge
        GuiPanel.gauge(field_147003_i + 204, field_147009_r + LIST_Y,
                8, 40, tile.energy.getEnergyStored(), tile.energy.getMaxEnergyStored(),
                0xFF2A6BD0, 0xFF0E1730);

        // progress bar
        GuiPanel.bar(field_147003_i + 172, field_147009_r + 50, 28, 6,
                tile.progress, 100, 0xFF37C0A0, 0xFF0E1730);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b("Reconstructor", 8, 6, 0xC6CED8);
        this.field_146289_q.func_78276_b("Inventory", 31, 124, 0x969EAA);
        // research points, right-aligned
        String rp = "RP " + ResearchRegistry.fmt(ClientResearch.rp);
        // Right-aligned with an 8 px margin by subtracting the text width from the screen width.
        this.field_146289_q.func_78276_b(rp, field_146999_f
                - field_146289_q.func_78256_a(rp) - 8, 8, 0xB48AF0);

        // recipe names
        java.util.List<ResearchNode> vis = buildable();
        if (vis.isEmpty()) this.field_146289_q.func_78276_b(
                "\u00A78Research items to build", LIST_X + 3, LIST_Y + 3, 0x5A616C);
        for (int i = 0; i < vis.size(); i++) {
            ResearchNode n = vis.get(i);
            this.field_146289_q.func_78276_b(n.title,
                    LIST_X + 4, LIST_Y + i * ROW_H + 1, 0xE0E6EE);
        }

        // status label, right-aligned
        String st = tile.status.label;
        // Width is measured without the colour-code prefix, so only the visible text sets the
        // alignment.
        this.field_146289_q.func_78276_b("\u00A77" + st, field_146999_f - field_146289_q.func_78256_a(st) - 8, 124, 0x969EAA);

        // Sits just below the 40 px gauge, which starts at LIST_Y.
        this.field_146289_q.func_78276_b("\u00A78RF", 203, LIST_Y + 43, 0x5A616C);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // recipe tooltip: the unlock's component cost, red where you're short
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        // Runs after the superclass draw, so the cost tooltip is drawn last.
        java.util.List<ResearchNode> vis = buildable();
        for (int i = 0; i < vis.size(); i++) {
            int y = LIST_Y + i * ROW_H;
            if (mx < LIST_X || mx >= LIST_X + ROW_W || my < y || my >= y + ROW_H - 1) continue;
            java.util.List<String> lines = new java.util.ArrayList<>();
            lines.add(vis.get(i).title);
            for (ReconstructorCosts.Cost c : ReconstructorCosts.of(vis.get(i).id)) {
                net.minecraft.item.Item it = c.resolve();
                // Costs whose item cannot be resolved are left out of the tooltip.
                if (it == null) continue;
                int have = tile.stocked(it);
                String name = new net.minecraft.item.ItemStack(it).func_82833_r();
                // Green when stocked, red when short; the count is capped at the need, so 5
                // stocked of 3 shows 3/3.
                lines.add((have >= c.count ? "\u00A7a" : "\u00A7c") + Math.min(have, c.count)
                        + "/" + c.count + " \u00A77" + name);
            }
            this.func_146283_a(lines, mouseX, mouseY);
            // Only the first hovered row gets a tooltip.
            break;
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws java.io.IOException {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        java.util.List<ResearchNode> vis = buildable();
        for (int i = 0; i < vis.size(); i++) {
            int y = LIST_Y + i * ROW_H;
            if (mx >= LIST_X && mx < LIST_X + ROW_W && my >= y && my < y + ROW_H - 1) {
                ResearchNode n = vis.get(i);
                int orderIndex = ContainerReconstructor.ORDER.indexOf(n);   // button id = 100 + position in ORDER; 99 clears
                // Clicking the row that is already selected sends CLEAR; otherwise the id uses the
                // node's index in ORDER, not its visible row, so scrolling does not change the id.
                int id = n.id.equals(tile.selected()) ? ContainerReconstructor.CLEAR : ContainerReconstructor.SELECT_BASE + orderIndex;
                // The id is sent with the open container's field_75152_c.
                field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
                // optimistic local update
                tile.select(id == ContainerReconstructor.CLEAR ? null : n.id);
                click();
                // Returning here keeps a row click from also reaching the superclass slot
                // handling.
                return;
            }
        }
        // Clicks outside the list fall through to normal container handling.
        super.func_73864_a(mouseX, mouseY, button);
    }

    private void click() {
        // Plays the click sound at pitch 1.0.
        field_146297_k.func_147118_V().func_147682_a(
                net.minecraft.client.audio.PositionedSoundRecord.func_184371_a(
                        net.minecraft.init.SoundEvents.field_187909_gi, 1.0F));
    }
}
