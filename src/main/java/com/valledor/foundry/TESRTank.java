/*
 * Draws the fluid held by a tank as a tinted, textured box inside the block's shell. The render
 * method reads the tank's fluid stack, finds the fluid's still sprite in the block atlas, turns
 * the fill level into a surface height and the fluid colour into RGBA, and sets up blending and
 * full-bright lighting. It then feeds one quad batch through surface, wall and wallZ and draws it.
 * Each vertex goes out as position, texture, colour, matching the buffer format. The matrix push
 * at the start is paired with the pop at the end, so every early return happens before the push.
 */
package com.valledor.foundry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import org.lwjgl.opengl.GL11;

/**
 * A live face of whatever the tank holds.
 *
 * <p>The fluid is drawn as a tinted, textured box inside the shell: a top surface at the fill
 * height, seen from above and below, plus the four side walls up to that height.</p>
 */
@SideOnly(Side.CLIENT)
public class TESRTank extends TileEntitySpecialRenderer<TileTank> {

    /** Inset from the shell so the faces sit just inside the model and do not z-fight it. */
    private static final float IN = 0.0651f;

    /** The fluid's own footprint inside the shell. */
    private static final float FLOOR = IN, ROOF = 0.9349f;

    /**
     * Each early return below leaves the GL state untouched, so it is only safe before the matrix
     * push.
     */
    @Override
    public void func_192841_a(TileTank te, double x, double y, double z,
                              float partialTicks, int destroyStage, float alpha) {
        if (te == null) return;
        FluidStack fs = te.fluid();
        // An empty or negative amount draws nothing, not a zero-height sheet at the floor.
        if (fs == null || fs.amount <= 0) return;
        Fluid f = fs.getFluid();
        if (f == null) return;

        // The fluid's still-texture name is looked up in the block atlas; the bind below must be
        // that same atlas for these UVs to be valid.
        TextureAtlasSprite sprite = Minecraft.func_71410_x()
                .func_147117_R().func_110572_b(f.getStill(fs).toString());
        if (sprite == null) return;

        // Clamped so an amount above capacity stops at the roof; at half full, top = 0.0651 + 0.5
        // * 0.8698 = 0.5, the block centre.
        float fill = Math.min(1f, fs.amount / (float) TileTank.CAPACITY);
        float top = FLOOR + fill * (ROOF - FLOOR);

        // The colour is unpacked as ARGB; for 0x803366FF that is r 0.2, g 0.4, b 1.0, a about 0.5.
        int c = f.getColor(fs);
        float r = ((c >> 16) & 0xFF) / 255f;
        float g = ((c >> 8) & 0xFF) / 255f;
        float b = (c & 0xFF) / 255f;
        float a = ((c >>> 24) & 0xFF) / 255f;
        // A colour with no alpha byte, such as 0x3366FF, would otherwise be fully transparent, so
        // it is drawn opaque.
        if (a <= 0f) a = 1f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);

        func_147499_a(TextureMap.field_110575_b);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Full-bright lightmap coordinates, so the fluid is not darkened by the tank's own light
        // level.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        Tessellator t = Tessellator.func_178181_a();
        BufferBuilder buf = t.func_178180_c();
        // This format needs pos, tex, colour in that order on every vertex before endVertex, as
        // the helpers do.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

        // Sample the sprite one texel in from each edge so the quad edges do not pick up
        // neighbouring atlas entries.
        float u0 = sprite.func_94214_a(1.0), u1 = sprite.func_94214_a(15.0);
        // On the sprite's 0..16 texel scale, 1 and 15 stay one texel inside its edges.
        float v0 = sprite.func_94207_b(1.0), v1 = sprite.func_94207_b(15.0);

        surface(buf, FLOOR, ROOF, top, u0, v0, u1, v1, r, g, b, a);
        // The side texture is cut to the fill height so it is not stretched, e.g. half full uses
        // half the sprite; the 0.02 floor keeps a nearly empty tank's walls from having a
        // zero-height V range.
        float vh = v0 + (v1 - v0) * Math.max(0.02f, fill);
        // Each pair draws opposite faces of the box, with the flag flipping the winding so each
        // face points outward.
        wall(buf, FLOOR, ROOF, FLOOR, top, FLOOR, false, u0, v0, u1, vh, r, g, b, a);
        wall(buf, FLOOR, ROOF, FLOOR, top, ROOF, true, u0, v0, u1, vh, r, g, b, a);
        wallZ(buf, FLOOR, ROOF, FLOOR, top, FLOOR, false, u0, v0, u1, vh, r, g, b, a);
        wallZ(buf, FLOOR, ROOF, FLOOR, top, ROOF, true, u0, v0, u1, vh, r, g, b, a);

        // Flushes every queued quad in one draw call.
        t.func_78381_a();

        // Restore the GL state vanilla expects.
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    private static void surface(BufferBuilder b, float lo, float hi, float y,
                                float u0, float v0, float u1, float v1,
                                float r, float g, float bl, float a) {
        b.func_181662_b(lo, y, hi).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(hi, y, hi).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(hi, y, lo).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(lo, y, lo).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
        // From below too, so it reads from beneath as well.
        float yb = y - 0.001f;
        // The underside sits 0.001 lower and uses the reverse winding, so it faces down without
        // z-fighting the top.
        b.func_181662_b(lo, yb, lo).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(hi, yb, lo).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(hi, yb, hi).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(lo, yb, hi).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
    }

    private static void wall(BufferBuilder b, float x0, float x1, float y0, float y1, float z,
                             boolean n, float u0, float v0, float u1, float v1,
                             float r, float g, float bl, float a) {
        // n = true winds the face toward +z, false toward -z; the caller passes true for the ROOF
        // side so both walls face out of the box.
        if (n) {
            b.func_181662_b(x0, y0, z).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x1, y0, z).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x1, y1, z).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x0, y1, z).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
        } else {
            b.func_181662_b(x0, y1, z).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x1, y1, z).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x1, y0, z).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x0, y0, z).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
        }
    }

    private static void wallZ(BufferBuilder b, float z0, float z1, float y0, float y1, float x,
                              boolean w, float u0, float v0, float u1, float v1,
                              float r, float g, float bl, float a) {
        // w = true winds the face toward +x, false toward -x, matching the ROOF and FLOOR sides
        // the caller passes.
        if (w) {
            b.func_181662_b(x, y1, z0).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y1, z1).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y0, z1).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y0, z0).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
        } else {
            b.func_181662_b(x, y0, z0).func_187315_a(u0, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y0, z1).func_187315_a(u1, v1).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y1, z1).func_187315_a(u1, v0).func_181666_a(r, g, bl, a).func_181675_d();
            b.func_181662_b(x, y1, z0).func_187315_a(u0, v0).func_181666_a(r, g, bl, a).func_181675_d();
        }
    }
}
