/*
 * Draws a fullbright glow overlay on a mob bay tile that holds at least one mob. The render pass
 * reads the fill count, reports the bay to AnimationCulling, then asks ClientEmissive.bayGlow for
 * a model chosen by fill level and the block's active flag. That model is rotated to the block's
 * facing and drawn with alpha blending at the maximum lightmap value. The lightmap, blend and
 * lighting state and the matrix are then put back.
 */
package com.valledor.foundry;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Draws the Mob Bay's fullbright glow overlay while it holds stored mobs. The model comes
 * from {@link ClientEmissive#bayGlow} for the current fill level and active state; an
 * empty bay draws nothing and is not reported to {@link AnimationCulling}.
 */
@SideOnly(Side.CLIENT)
public class TESRMobBay extends TileEntitySpecialRenderer<TileMobBay> {

    @Override
    public void func_192841_a(TileMobBay te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        if (te == null || te.func_145831_w() == null) return;
        int filled = te.filled();
        if (filled <= 0) return; // empty: nothing to glow
        // The report happens as soon as the bay holds mobs, before the block and model checks, so
        // a bay can be reported even when nothing is drawn below.
        AnimationCulling.saw("mob_bay", te.func_174877_v());
        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        if (!(state.func_177230_c() instanceof BlockMachine)) return;
        IBakedModel model = ClientEmissive.bayGlow(filled, state.func_177229_b(BlockMachine.ACTIVE));
        if (model == null) return;

        EnumFacing facing = state.func_177229_b(BlockMachine.FACING);
        // NORTH and the vertical facings map to 0; for example, EAST gives 90, which is applied as
        // -90 about the y axis.
        float yaw = facing == EnumFacing.EAST ? 90f : facing == EnumFacing.SOUTH ? 180f : facing == EnumFacing.WEST ? 270f : 0f;

        GlStateManager.func_179094_E();
        // Moving to the block's centre before rotating and back after it turns the model about the
        // block's middle rather than its corner.
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179137_b(0.5, 0.5, 0.5);
        GlStateManager.func_179114_b(-yaw, 0f, 1f, 0f);
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);

        func_147499_a(TextureMap.field_110575_b);
        GlStateManager.func_179140_f();   // flat, unlit
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        // The previous lightmap coordinates are saved so they can be restored after the draw;
        // otherwise later renderers would inherit fullbright.
        float lx = OpenGlHelper.lastBrightnessX, ly = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f); // the overlay's own glow

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(7, DefaultVertexFormats.field_176599_b); // quads
        // Face-culled quads for each side are added first, then the quads with no cull face.
        for (EnumFacing f : EnumFacing.values()) for (BakedQuad q : model.func_188616_a(null, f, 0)) buf.func_178981_a(q.func_178209_a());
        for (BakedQuad q : model.func_188616_a(null, null, 0)) buf.func_178981_a(q.func_178209_a());
        tess.func_78381_a();

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        // This pops the matrix pushed before the translations, undoing the rotation.
        GlStateManager.func_179121_F();
    }
}
