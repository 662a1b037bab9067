/*
 * Draws the crate screen from one texture sheet and handles its page arrows. The background, the
 * title, the "Inventory" label and the used / capacity count are always drawn. Arrows, hover crops
 * and the page label appear only when the container reports more than one page. A click inside an
 * arrow's box sends that arrow's button id with the container's window id, plays a click sound and
 * is consumed; any other click goes to the inherited handler. blit maps a crop given in sheet
 * pixels onto any on-screen rectangle.
 */
package com.valledor.foundry;

import java.io.IOException;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;

/**
* Storage crate screen: the background sheet, page arrows for paged crates,
* a page label and the filled / capacity count.
*/
public class GuiCrate extends GuiContainer
{
    private static final ResourceLocation SHEET = new ResourceLocation(
        "mechatronics",
        "textures/gui/crate.png");

    // Arrow crops on the sheet: resting and hovered variant.
    private static final int[] ARROW = { 356, 300, 24, 16 };
    /**
     * Entries are u, v, crop width and crop height, read as a[0]..a[3] by blit; the 24x16 crop is
     * squeezed into the 12x10 arrow box.
     */
    private static final int[] ARROW_OVER = { 384, 300, 24, 16 };

    private static final int PREV_X = 8;   // left arrow, relative to the gui origin
    private static final int NEXT_X = 144; // right arrow, relative to the gui origin
    /**
     * These values size both the drawn arrows and the hit tests, so the hover crop, the click area
     * and the picture stay aligned.
     */
    private static final int ARROW_Y = 4;
    private static final int ARROW_W = 12;
    private static final int ARROW_H = 10;

    /**
     * cont supplies the current page and page count; crate supplies the tier, the used count and
     * the slot count.
     */
    private final ContainerCrate cont;
    private final TileCrate crate;

    public GuiCrate(InventoryPlayer player, TileCrate tile)
    {
        // Delegating lets one container instance reach both super and the cont field, since a
        // local cannot be kept before the super call.
        this(new ContainerCrate(player, tile), tile);
    }

    private GuiCrate(ContainerCrate c, TileCrate tile)
    {
        super(c);
        this.cont = c;
        this.crate = tile;
        this.field_146999_f = 176;
        this.field_147000_g = 222;
    }

    /**
     * With a single page, no arrows or page label are drawn and every click falls through to the
     * inherited handler.
     */
    private boolean paged()
    {
        return this.cont.pages() > 1;
    }

    /**
     * The box is half-open: with x 8 and w 12, columns 8..19 hit and 20 misses.
     */
    private boolean over(int mx, int my, int x, int y, int w, int h)
    {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void blit(int x, int y, int w, int h, int u, int v, int uw, int vh)
    {
        // Converts sheet pixels into texture coordinates, so u 384 becomes 0.75.
        float s = 0.001953125f;
        BufferBuilder b = Tessellator.func_178181_a().func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Each corner pairs a screen point with the matching crop corner; with a negative w the
        // corners at x + w take u + uw, which flips the image.
        b.func_181662_b(x, y + h, this.field_73735_i).func_187315_a(u * s, (v + vh) * s).func_181675_d();
        b.func_181662_b(x + w, y + h, this.field_73735_i).func_187315_a((u + uw) * s, (v + vh) * s).func_181675_d();
        b.func_181662_b(x + w, y, this.field_73735_i).func_187315_a((u + uw) * s, v * s).func_181675_d();
        b.func_181662_b(x, y, this.field_73735_i).func_187315_a(u * s, v * s).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY)
    {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(SHEET);
        // The crop is twice the 176 by 222 screen size set in the constructor, so the sheet is
        // drawn at half scale.
        blit(this.field_147003_i, this.field_147009_r, this.field_146999_f, this.field_147000_g, 0, 0,
            this.field_146999_f * 2, this.field_147000_g * 2);
        if (!paged()) return;

        // The hover tests use positions relative to the gui origin, because the arrow constants
        // are relative to it.
        int mx = mouseX - this.field_147003_i;
        int my = mouseY - this.field_147009_r;

        // Arrows switch to the hovered crop on hover; the right one is drawn
        // mirrored through a negative width.
        this.field_146297_k.func_110434_K().func_110577_a(SHEET);
        int[] a = over(mx, my, PREV_X, ARROW_Y, ARROW_W, ARROW_H) ? ARROW_OVER : ARROW;
        blit(this.field_147003_i + PREV_X, this.field_147009_r + ARROW_Y,
             ARROW_W, ARROW_H, a[0], a[1], a[2], a[3]);
        a = over(mx, my, NEXT_X, ARROW_Y, ARROW_W, ARROW_H) ? ARROW_OVER : ARROW;
        // Starting at NEXT_X + 12 with width -12 covers 144..156, the same span as the right
        // arrow's hit box, mirrored.
        blit(this.field_147003_i + NEXT_X + ARROW_W, this.field_147009_r + ARROW_Y,
             -ARROW_W, ARROW_H, a[0], a[1], a[2], a[3]);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        // Tier follows the crate's page count: iron 1, steel 2+, dark steel 4+.
        String title = this.crate.pages() >= 4 ? "Dark Steel Crate"
            : this.crate.pages() >= 2 ? "Steel Crate" : "Iron Crate";
        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);
        this.field_146289_q.func_78276_b("Inventory", 8, this.field_147000_g - 94, 0x404040);
        if (paged())
        {
            // page() counts from zero, so the first of three pages reads "Page 1 / 3".
            String p = "Page " + (this.cont.page() + 1) + " / " + this.cont.pages();
            // Centred: x = (176 - text width) / 2.
            this.field_146289_q.func_78276_b(p, (this.field_146999_f - this.field_146289_q.func_78256_a(p)) / 2, 6, 0x404040);
        }
        // Right-aligned 8 px from the edge on the "Inventory" row, which sits at 222 - 94 = 128.
        String used = this.crate.used() + " / " + this.crate.inventory().getSlots();
        this.field_146289_q.func_78276_b(used,
            this.field_146999_f - 8 - this.field_146289_q.func_78256_a(used),
            this.field_147000_g - 94, 0x707070);
    }

    private void send(int id)
    {
        this.field_146297_k.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, id);
        this.field_146297_k.func_147118_V().func_147682_a(
            PositionedSoundRecord.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException
    {
        if (paged())
        {
            int mx = mouseX - this.field_147003_i;
            int my = mouseY - this.field_147009_r;
            if (over(mx, my, PREV_X, ARROW_Y, ARROW_W, ARROW_H))
            {
                send(ContainerCrate.BTN_PREV);
                // Returning here keeps the inherited handler from also treating the arrow click as
                // a slot click.
                return;
            }
            if (over(mx, my, NEXT_X, ARROW_Y, ARROW_W, ARROW_H))
            {
                send(ContainerCrate.BTN_NEXT);
                return;
            }
        }
        super.func_73864_a(mouseX, mouseY, button);
    }
}
