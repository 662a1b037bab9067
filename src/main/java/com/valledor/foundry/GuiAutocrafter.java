/*
 * Draws the autocrafter's extras on top of the shared machine screen: an energy column, a chevron
 * arrow with a progress bar, a pulsing output frame and two hand-drawn buttons, then faint copies
 * of the locked recipe in empty grid cells. Both draw passes read the client copy of the tile
 * every frame, so what they show follows its locked flag, status, keep count and stock. Clicks on
 * the two buttons become ids sent to the server container; this screen only reads the tile.
 */
package com.valledor.foundry;

import net.minecraft.item.ItemStack;
import net.minecraft.entity.player.InventoryPlayer;

/**
 * While the recipe is locked, a faint ghost of the template is drawn over each empty
 * cell so the recipe stays visible. Lock/Clear and Keep are the only buttons.
 */
public class GuiAutocrafter extends GuiMachine {

    /**
     * Button rectangles are in panel-relative pixels and are shared by the drawing, tooltip and
     * click hit tests, so moving a button here moves all three together.
     */
    private static final int BTN_X = 152, BTN_W = 40;
    private static final int LOCK_Y = 32, LOCK_H = 16;
    private static final int KEEP_Y = 68, KEEP_H = 16;

    /** Filling energy column. */
    private static final int FE_X = 7, FE_Y = 26, FE_W = 5, FE_H = 58;
    /** Horizontal span of the arrow between the grid and the output. */
    private static final int ARROW_X0 = 84, ARROW_X1 = 116;

    private static final int ARROW_Y = 54;
    private static final int STATUS_Y = 90;

    private final TileAutocrafter crafter;

    public GuiAutocrafter(InventoryPlayer inv, TileAutocrafter crafter) {
        super(new ContainerAutocrafter(inv, crafter), crafter,
                Layout.flat("Autocrafter", StationLayout.CRAFT_W, StationLayout.CRAFT_H, StationLayout.CRAFT_INV_Y));
        this.crafter = crafter;
    }

    /**
     * The 1 px border is filled first and the face over it, so the order matters. The border is
     * green when active, and the face brightens when hot, which callers pass as the hover test.
     */
    private void button(int x, int y, int w, int h, boolean hot, boolean active) {
        func_73734_a(field_147003_i + x - 1, field_147009_r + y - 1,
                field_147003_i + x + w + 1, field_147009_r + y + h + 1,
                active ? 0xFF3F8A55 : 0xFF4A525E);
        func_73734_a(field_147003_i + x, field_147009_r + y,
                field_147003_i + x + w, field_147009_r + y + h,
                hot ? 0xFF39414D : 0xFF1B1F25);
    }

    /** Draw an item dimly inside an empty cell -- the ghost. */
    private void ghostItem(ItemStack st, int x, int y) {
        // An empty stack returns before any render state is changed.
        if (st.func_190926_b()) return;
        // Turns on GUI item lighting and standard alpha blending, and sets the draw colour to 32%
        // alpha before the item is rendered at the panel offset.
        net.minecraft.client.renderer.RenderHelper.func_74520_c();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179131_c(1, 1, 1, 0.32f);
        this.field_146297_k.func_175599_af().func_175042_a(st, field_147003_i + x, field_147009_r + y);
        // Puts the colour back to opaque and turns blending and item lighting off again, so later
        // drawing in this pass is not left translucent.
        net.minecraft.client.renderer.GlStateManager.func_179131_c(1, 1, 1, 1);
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.RenderHelper.func_74518_a();
    }

    @Override
    protected void drawExtraBackground(int mouseX, int mouseY) {
        // Panel-relative mouse position, in the same space as the button constants given to
        // over().
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;
        boolean crafting = crafter.status == TileAutocrafter.Status.CRAFTING;

        // Energy column.
        GuiFx.tank(field_147003_i + FE_X, field_147009_r + FE_Y, FE_W, FE_H,
                crafter.energy.getEnergyStored(), crafter.energy.getMaxEnergyStored(), 0xC8501E);

        // Arrow marching while it crafts.
        float t = GuiFx.time();
        // Four chevrons 8 px apart. While crafting they all shift by an offset that cycles from 0
        // to 8 at 16 units per unit of GuiFx.time; when idle they stand still in dim grey.
        for (int i = 0; i < 4; i++) {
            float x = ARROW_X0 + i * 8 + (crafting ? (t * 16f) % 8f : 0f);
            // A chevron past ARROW_X1 - 6 is moved back 32 px. For example, chevron 3 with offset
            // 3 reaches 111, wraps to 79 and is then dropped by the next check.
            if (x > ARROW_X1 - 6) x -= (ARROW_X1 - ARROW_X0);
            if (x < ARROW_X0) continue;
            int c = crafting ? 0xFF7FD8FF : 0xFF3A414C;
            // Three 2 px squares (top-left, middle shifted right, bottom-left) make one ">"
            // spanning ARROW_Y - 3 to ARROW_Y + 3.
            GuiFx.rect(field_147003_i + x, field_147009_r + ARROW_Y - 3,
                    field_147003_i + x + 2, field_147009_r + ARROW_Y - 1, c);
            GuiFx.rect(field_147003_i + x + 2, field_147009_r + ARROW_Y - 1,
                    field_147003_i + x + 4, field_147009_r + ARROW_Y + 1, c);
            GuiFx.rect(field_147003_i + x, field_147009_r + ARROW_Y + 1,
                    field_147003_i + x + 2, field_147009_r + ARROW_Y + 3, c);
        }
        GuiPanel.bar(field_147003_i + ARROW_X0, field_147009_r + ARROW_Y + 8,
                ARROW_X1 - ARROW_X0, 3, crafter.progress, TileAutocrafter.CRAFT_TICKS, 0xFF37C0A0, 0xFF0E1730);

        // Output frame pulses while crafting.
        int[] out = ContainerAutocrafter.SLOTS[TileAutocrafter.OUT];
        // The sine is remapped into 0..1 and held at 0 when not crafting, so the frame rests at
        // the dim colour.
        float pulse = crafting ? 0.5f + 0.5f * (float) Math.sin(t * 5f) : 0f;
        int frame = GuiFx.mix(0x3A414C, 0x7FD8FF, pulse);
        // The frame is 24 px square, starting 3 px up and left of the output slot; opaque alpha is
        // ORed in because the mixed colour carries only RGB.
        func_73734_a(field_147003_i + out[0] - 3, field_147009_r + out[1] - 3,
                field_147003_i + out[0] + 21, field_147009_r + out[1] + 21, 0xFF000000 | frame);
        GuiPanel.socket(field_147003_i + out[0] + 1, field_147009_r + out[1] + 1);

        // Diegetic buttons.
        button(BTN_X, LOCK_Y, BTN_W, LOCK_H,
                over(mx, my, BTN_X, LOCK_Y, BTN_W, LOCK_H), crafter.locked);
        button(BTN_X, KEEP_Y, BTN_W, KEEP_H,
                over(mx, my, BTN_X, KEEP_Y, BTN_W, KEEP_H), false);

        // Ghost the template over every empty cell.
        if (!crafter.locked) return;
        for (int i = 0; i < TileAutocrafter.CELLS; i++) {
            ItemStack want = crafter.templateAt(i);
            if (want.func_190926_b()) continue;
            // Any stack in the cell, even the wrong item, suppresses the ghost there.
            if (!crafter.inventory.getStackInSlot(i).func_190926_b()) continue;
            int[] cell = ContainerAutocrafter.SLOTS[i];
            ghostItem(want, cell[0] + 1, cell[1] + 1);
        }
    }

    /**
     * Captions sit 10 px above each button and values 4 px into it, at BTN_X + 20, the button's
     * horizontal middle.
     */
    @Override
    protected void drawExtraForeground(int mx, int my) {
        // Legends printed where the things they name are.
        GuiFx.label(field_146289_q, crafter.locked ? "\u00a7aLocked" : "Lock", BTN_X + 20, LOCK_Y - 10, 0x8A93A0);
        GuiFx.label(field_146289_q, crafter.locked ? "Clear" : "Set", BTN_X + 20, LOCK_Y + 4, 0xC6CED8);
        GuiFx.label(field_146289_q, "Keep", BTN_X + 20, KEEP_Y - 10, 0x8A93A0);
        GuiFx.label(field_146289_q, String.valueOf(crafter.keep), BTN_X + 20, KEEP_Y + 4, 0xC6CED8);

        int rgb = crafter.status == TileAutocrafter.Status.CRAFTING ? 0x7FD88A : 0xC6CED8;
        field_146289_q.func_78276_b(crafter.status.label, 8 + 12, STATUS_Y, rgb);

        // The energy hover area is the column plus a 1 px margin on every side.
        if (over(mx, my, FE_X - 1, FE_Y - 1, FE_W + 2, FE_H + 2)) {
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add("Buffer");
            tip.add("\u00A77" + crafter.energy.getEnergyStored() + " / "
                    + crafter.energy.getMaxEnergyStored() + " FE");
            func_146283_a(tip, mx, my);
        }
        if (over(mx, my, BTN_X, LOCK_Y, BTN_W, LOCK_H)) {
            java.util.List<String> tip = new java.util.ArrayList<String>();
            if (crafter.locked) {
                tip.add("Recipe locked");
                tip.add("\u00A77click to clear it");
            } else {
                tip.add("Set the recipe");
                tip.add("\u00A77lay the ingredients out, then click");
                tip.add("\u00A78until then it accepts nothing from pipes");
            }
            func_146283_a(tip, mx, my);
        }
        if (over(mx, my, BTN_X, KEEP_Y, BTN_W, KEEP_H)) {
            java.util.List<String> tip = new java.util.ArrayList<String>();
            tip.add("Keep " + crafter.keep + " per cell");
            tip.add("\u00A77the most it will accept of each part");
            tip.add("\u00A78anything over this is left in the chest");
            tip.add("\u00A78click cycles \u00B7 right-click reverses");
            func_146283_a(tip, mx, my);
        }

        // Hovering a templated cell names what belongs there.
        if (!crafter.locked) return;
        for (int i = 0; i < TileAutocrafter.CELLS; i++) {
            ItemStack want = crafter.templateAt(i);
            if (want.func_190926_b()) continue;
            int[] cell = ContainerAutocrafter.SLOTS[i];
            if (over(mx, my, cell[0], cell[1], 18, 18)) {
                int have = crafter.inventory.getStackInSlot(i).func_190916_E();
                java.util.List<String> tip = new java.util.ArrayList<String>();
                tip.add(want.func_82833_r());
                tip.add("\u00A77" + have + " / " + crafter.keep + " held");
                tip.add(crafter.wants(i) > 0
                        ? "\u00A78accepting " + crafter.wants(i) + " more"
                        : "\u00A78full - the feed is refused here");
                func_146283_a(tip, mx, my);
            }
        }
    }

    /**
     * Sends the id as a button press to the server side of this container, keyed by its window id.
     */
    private void send(int id) {
        this.field_146297_k.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, id);
    }

    /**
     * Returns true when a button took the click. Lock sends unlock or lock according to the
     * client's locked flag, and a right click (button 1) on Keep sends the reverse id.
     */
    @Override
    protected boolean extraClick(int mx, int my, int button) {
        if (over(mx, my, BTN_X, LOCK_Y, BTN_W, LOCK_H)) {
            send(crafter.locked ? ContainerAutocrafter.BTN_UNLOCK : ContainerAutocrafter.BTN_LOCK);
            return true;
        }
        if (over(mx, my, BTN_X, KEEP_Y, BTN_W, KEEP_H)) {
            send(button == 1 ? ContainerAutocrafter.BTN_KEEP_BACK : ContainerAutocrafter.BTN_KEEP);
            return true;
        }
        return false;
    }
}
