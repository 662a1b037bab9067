package com.valledor.foundry;

import java.io.IOException;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/** The Ore Scanner screen: a paged list of ores with a checkbox per row, a VEINS toggle, CLEAR and a
 *  SCAN/STOP toggle. Each click is sent to the server as a container button id. */
@SideOnly(Side.CLIENT)
public class GuiScanner extends GuiContainer {

    /**
     * The sheet is sampled as a 512x512 texture by blit.
     */
    private static final ResourceLocation SHEET =
            new ResourceLocation("mechatronics", "textures/gui/ore_scanner.png");

    // ---- layout, in GUI coordinates ----
    private static final int LIST_X = 9, LIST_Y = 15, ROW_H = 9, ROW_W = 158;
    private static final int BOX = 5;                 // the drawn checkbox, at the row's left edge
    private static final int BTN_Y = 73, BTN_H = 9;   // checkbox + button hit-band on the shared row
    // Label positions on the controls row; hit boxes extend 2px around them.
    private static final int PREV_X = 10;                     // "<"
    private static final int NEXT_X = 22;                     // ">"
    private static final int PAGE_X = 32;                     // "1/2"
    private static final int DEEP_X = 60;                     // VEINS checkbox + label
    private static final int CLEAR_X = 104;                   // "CLEAR"
    private static final int GO_X = 140;                      // "STOP"/"SCAN"

    private final ContainerScanner container;

    public GuiScanner(InventoryPlayer inv, EntityPlayer player) {
        super(new ContainerScanner(inv, player));
        // Keeps the container typed as ContainerScanner for scanner(), visible(), page and
        // pageCount(). The GUI rectangle is 176x166.
        this.container = (ContainerScanner) field_147002_h;
        field_146999_f = 176; field_147000_g = 166;
    }

    /**
     * u, v, uw and vh are texel coordinates in the 512 sheet, and that region is stretched to w by
     * h. The background maps 352x332 onto 176x166, exactly half scale.
     */
    private void blit(int x, int y, int w, int h, int u, int v, int uw, int vh) {
        float s = 1f / 512f;   // the sheet sits in a 512x512 texture
        Tessellator t = Tessellator.func_178181_a();
        BufferBuilder b = t.func_178180_c();
        b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Corners are emitted bottom-left, bottom-right, top-right, top-left at the current
        // zLevel.
        b.func_181662_b(x, y + h, field_73735_i).func_187315_a(u * s, (v + vh) * s).func_181675_d();
        b.func_181662_b(x + w, y + h, field_73735_i).func_187315_a((u + uw) * s, (v + vh) * s).func_181675_d();
        b.func_181662_b(x + w, y, field_73735_i).func_187315_a((u + uw) * s, v * s).func_181675_d();
        b.func_181662_b(x, y, field_73735_i).func_187315_a(u * s, v * s).func_181675_d();
        t.func_78381_a();
    }

    // ---- background: the single 352x332 sheet stretched to the GUI rect ----

    @Override
    protected void func_146976_a(float pt, int mx, int my) {
        // Resets the colour to opaque white so the sheet is not tinted by whatever colour was last
        // set.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        field_146297_k.func_110434_K().func_110577_a(SHEET);
        blit(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0, 0, 352, 332);
    }

    /**
     * Half-open test: x + w and y + h are outside.
     */
    private boolean over(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        ItemStack st = container.scanner();
        boolean on = ItemOreScanner.active(st);

        field_146289_q.func_78276_b("Ore Scanner", 8, 6, 0xC6CED8);
        String head = ItemOreScanner.selected(st).size() + " tracked";
        // The count text ends at x = 168, whatever its length.
        int hx = 168 - field_146289_q.func_78256_a(head);
        int tint = on ? 0x7ADB8A : 0x8A929E;            // active/idle
        // The tints are RGB only, so the alpha byte is added to make the 4x4 pip opaque.
        func_73734_a(hx - 8, 6, hx - 4, 10, 0xFF000000 | tint);   // active pip, to the left of the count
        field_146289_q.func_78276_b(head, hx, 6, tint);

        // This layer draws in GUI-relative coordinates, so the mouse is shifted into the same
        // space.
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;

        // ---- the ore list: click anywhere on a row to toggle it ----
        // Ticked rows are bright; bedrock veins are tinted purple; long names are cropped.
        List<Block> rows = container.visible();
        // Row i here is the same row i that a click sends as 100 + i.
        for (int i = 0; i < rows.size(); i++) {
            Block b = rows.get(i);
            int y = LIST_Y + i * ROW_H;
            boolean hot = over(mx, my, LIST_X, y, ROW_W, ROW_H);
            if (hot) func_73734_a(LIST_X, y, LIST_X + ROW_W, y + ROW_H, 0x33FFFFFF);   // faint hover highlight

            boolean ticked = ItemOreScanner.isSelected(st, b);
            boolean vein = OreCatalogue.isBedrock(b);
            // checkbox at the row's left edge: a dark box, filled when ticked (purple for bedrock veins,
            // amber otherwise).
            int by = y + (ROW_H - BOX) / 2;
            func_73734_a(LIST_X, by, LIST_X + BOX, by + BOX, 0xFF20242B);
            if (ticked) func_73734_a(LIST_X + 1, by + 1, LIST_X + BOX - 1, by + BOX - 1,
                    vein ? 0xFFC77BE8 : 0xFFE0A44A);
            String name = OreCatalogue.displayName(b);
            // Trims one character at a time until the name fits in 147 pixels, adding no ellipsis
            // and keeping at least 3 characters.
            while (field_146289_q.func_78256_a(name) > ROW_W - 11 && name.length() > 3)
                name = name.substring(0, name.length() - 1);
            field_146289_q.func_78276_b(name, LIST_X + BOX + 4, y + 1,
                    ticked ? (vein ? 0xC77BE8 : 0xE0A44A) : (vein ? 0x8E7A9E : 0x8A929E));
        }

        // ---- pager + controls row: labels dim when unavailable ----
        boolean more = container.pageCount() > 1;
        // The arrows dim on a single page and at the matching end.
        field_146289_q.func_78276_b("<", PREV_X, BTN_Y, more && container.page > 0 ? 0xC6CED8 : 0x555C66);
        field_146289_q.func_78276_b(">", NEXT_X, BTN_Y, more && container.page < container.pageCount() - 1 ? 0xC6CED8 : 0x555C66);
        // page is zero-based and is shown one-based.
        field_146289_q.func_78276_b((container.page + 1) + "/" + container.pageCount(), PAGE_X, BTN_Y, 0x8A929E);

        boolean deep = ItemOreScanner.deep(st);         // checkbox + VEINS label on/dim
        func_73734_a(DEEP_X, BTN_Y, DEEP_X + BOX, BTN_Y + BOX, 0xFF20242B);
        if (deep) func_73734_a(DEEP_X + 1, BTN_Y + 1, DEEP_X + BOX - 1, BTN_Y + BOX - 1, 0xFFC77BE8);
        field_146289_q.func_78276_b("VEINS", DEEP_X + BOX + 3, BTN_Y, deep ? 0xC77BE8 : 0x8A929E);

        // CLEAR lights when any ore is ticked or VEINS is on.
        boolean any = !ItemOreScanner.selected(st).isEmpty() || deep;
        field_146289_q.func_78276_b("CLEAR", CLEAR_X, BTN_Y, any ? 0xD8A24A : 0x555C66);

        String go = on ? "STOP" : "SCAN";
        field_146289_q.func_78276_b(go, GO_X, BTN_Y, on ? 0xE05A4A : 0x7ADB8A);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        int mx = mouseX - field_147003_i, my = mouseY - field_147009_r;

        List<Block> rows = container.visible();
        // Rows are tested before the controls. Six rows end at y 69, just above the control band
        // that starts at 71.
        for (int i = 0; i < rows.size(); i++)
            if (over(mx, my, LIST_X, LIST_Y + i * ROW_H, ROW_W, ROW_H)) { send(ContainerScanner.BTN_ROW + i); return; }

        if (over(mx, my, PREV_X - 2, BTN_Y - 2, 12, BTN_H + 4)) { turnPage(-1); return; }   // "<"
        if (over(mx, my, NEXT_X - 2, BTN_Y - 2, 12, BTN_H + 4)) { turnPage(1); return; }    // ">"
        if (over(mx, my, DEEP_X - 2, BTN_Y - 2, 42, BTN_H + 4)) { send(ContainerScanner.BTN_DEEP); return; }      // VEINS
        if (over(mx, my, CLEAR_X - 2, BTN_Y - 2, 34, BTN_H + 4)) { send(ContainerScanner.BTN_CLEAR); return; }     // CLEAR
        if (over(mx, my, GO_X - 2, BTN_Y - 2, 30, BTN_H + 4)) { send(ContainerScanner.BTN_CONFIRM); return; }        // GO
        // Anything else falls through to normal slot handling.
        super.func_73864_a(mouseX, mouseY, button);
    }

    /** Step the list a page locally and tell the server (200 = previous, 201 = next). */
    private void turnPage(int delta) {
        int last = container.pageCount() - 1;
        // With zero pages last is -1, and the clamp still yields 0.
        int want = Math.max(0, Math.min(last, container.page + delta));
        if (want == container.page) return;             // at an edge: no phantom packet, no click
        // The local page changes first so the list redraws before the server answers.
        container.page = want;
        send(delta < 0 ? ContainerScanner.BTN_PREV : ContainerScanner.BTN_NEXT);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) return;
        // Converts raw LWJGL pixels to scaled GUI units. Y is flipped because LWJGL counts from
        // the bottom: a 480 pixel window, height 240 and event y 100 give 240 - 50 - 1 = 189,
        // before guiTop is subtracted.
        int mx = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c - field_147003_i;
        int my = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1 - field_147009_r;
        // Six rows of 9 pixels, 54 pixels tall.
        if (!over(mx, my, LIST_X, LIST_Y, ROW_W, ROW_H * ContainerScanner.ROWS)) return;   // only over the list area
        turnPage(wheel > 0 ? -1 : 1);                   // up = previous page, down = next
    }

    private void send(int id) {
        // Ids used: 100 + row, 200 previous, 201 next, 202 scan/stop, 203 VEINS, 204 CLEAR, all
        // tagged with this container's window id.
        field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
        field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float pt) {
        // Dims the world first. super then draws the sheet and the foreground layer over it.
        func_146276_q_();
        super.func_73863_a(mouseX, mouseY, pt);   // paints our flat checkbox/highlight/text (above the bg)
        func_191948_b(mouseX, mouseY);            // hovered item tooltip
    }

}
