package com.valledor.foundry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Draws a port's overlay model, taken from {@link ClientEmissive}, on the given face of a
 * block: full-bright and alpha-blended.
 */
@SideOnly(Side.CLIENT)
public final class PortOverlay {

    private PortOverlay() {}

    /** Rotates the model's NORTH-facing overlay onto {@code face}, about the cube centre. */
    private static void faceRot(EnumFacing face) {
        // NORTH falls through with no rotation, since the model is authored facing north.
        if (face == EnumFacing.WEST)
            { GlStateManager.func_179114_b(90f, 0, 1, 0); }
        else if (face == EnumFacing.SOUTH)
            { GlStateManager.func_179114_b(180f, 0, 1, 0); }
        else if (face == EnumFacing.EAST)
            { GlStateManager.func_179114_b(270f, 0, 1, 0); }
        else if (face == EnumFacing.UP)
            { GlStateManager.func_179114_b(90f, 1, 0, 0); }
        else if (face == EnumFacing.DOWN)
            { GlStateManager.func_179114_b(-90f, 1, 0, 0); }
    }

    /**
     * Draws the overlay for {@code mode}, facing {@code face}, with the block origin at
     * {@code (ox,oy,oz)}.
     */
    public static void draw(int mode, EnumFacing face, double ox, double oy, double oz) {
        // A missing model returns before any matrix push or state change, so nothing needs
        // undoing.
        IBakedModel model = ClientEmissive.port(mode);
        if (model == null) return; // no model for this mode

        final Tessellator tess = Tessellator.func_178181_a();
        final BufferBuilder buf = tess.func_178180_c();

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(ox, oy, oz);
        // Rotate the overlay onto the face, about the cube centre.
        GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
        faceRot(face);
        GlStateManager.func_179137_b(-0.5D, -0.5D, -0.5D);

        // The baked quads use the blocks atlas.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);

        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // White keeps the texture colours untinted.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179140_f();

        // Full-bright lightmap.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        buf.func_181668_a(7, DefaultVertexFormats.field_176599_b); // GL_QUADS in the block format

        // Only the NORTH-side and unsided quads are drawn, because the model is rotated rather
        // than reselected per face.
        for (BakedQuad quad : model.func_188616_a(null, EnumFacing.NORTH, 0L)) {
            buf.func_178981_a(quad.func_178209_a());
        }
        for (BakedQuad quad : model.func_188616_a(null, null, 0L)) {
            buf.func_178981_a(quad.func_178209_a());
        }

        tess.func_78381_a();

        // Undoes the lighting and blend changes, then pops the matrix pushed above.
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
}
