/*
 * Circuit table screen on the plain container base: a 176 by 166 panel textured from one sheet,
 * plus two fixed titles.
 */
package com.valledor.foundry;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Plain GUI for the circuit table: background sheet and two titles. */
@SideOnly(Side.CLIENT)
public class GuiCircuitTable extends GuiContainer {

    private static final ResourceLocation TEX = new ResourceLocation("mechatronics", "textures/gui/circuit_table.png");

    public GuiCircuitTable(InventoryPlayer inv, TileCircuitTable tile) {
        super(new ContainerCircuitTable(inv, tile));
        this.field_146999_f = 176;
        this.field_147000_g = 166;
    }

    /**
     * Draws one quad in position-and-texture format, with texel coordinates scaled for a 512 by
     * 512 sheet. Vertices go bottom-left, bottom-right, top-right, top-left, at the screen's
     * current z level.
     */
    private void blit(int x, int y, int w, int h, int u, int v, int uw, int vh) {
        final float s = 1.0F / 512F;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder wr = tess.func_178180_c();
        wr.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        wr.func_181662_b(x, y + h, this.field_73735_i).func_187315_a(u * s, (v + vh) * s).func_181675_d();
        wr.func_181662_b(x + w, y + h, this.field_73735_i).func_187315_a((u + uw) * s, (v + vh) * s).func_181675_d();
        wr.func_181662_b(x + w, y, this.field_73735_i).func_187315_a((u + uw) * s, v * s).func_181675_d();
        wr.func_181662_b(x, y, this.field_73735_i).func_187315_a(u * s, v * s).func_181675_d();
        tess.func_78381_a();
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Resets the colour to opaque white before binding the sheet, so a tint left by earlier
        // drawing does not carry over.
        GlStateManager.func_179131_c(1, 1, 1, 1);
        this.field_146297_k.func_110434_K().func_110577_a(TEX);
        // Maps 352 by 332 texels onto the 176 by 166 panel, so the sheet is sampled at two texels
        // per screen pixel.
        blit(this.field_147003_i, this.field_147009_r, this.field_146999_f, this.field_147000_g, 0, 0, 352, 332);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b("Circuit Table", 8, 6, 0xC6CED8);
        this.field_146289_q.func_78276_b("Inventory", 8, 72, 0x969EAA);
    }
}
