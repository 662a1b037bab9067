package com.valledor.foundry;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Draws the wall-mounted {@link TilePowercellScreen} display: the label lines, a charge bar, the
 * charge percentage and the source count.
 *
 * <ul>
 *   <li>It early-outs beyond a 32-block view distance, so a distant panel costs one squared
 *       distance check.</li>
 *   <li>It is culled when the camera is behind the panel.</li>
 *   <li>All drawing is flat, textureless quads plus the block font, drawn full-bright so the
 *       numbers read in the dark.</li>
 * </ul>
 */
@SideOnly(Side.CLIENT)
public class TESRPowercellScreen extends TileEntitySpecialRenderer<TilePowercellScreen> {

    /** Beyond this the text is sub-pixel; skip drawing. Squared, in blocks. */
    private static final double VIEW_SQ = 32.0 * 32.0;

    /** Charge-bar track colour. Opaque. */
    private static final int BAR_LO = 0xFF1B2230;

    @Override
    public void func_192841_a(TilePowercellScreen te, double x, double y, double z, float partialTicks,
                              int destroyStage, float alpha) {
        // The world is read below for the block state, so a renderer with no world stops here
        // before any GL state changes.
        if (te == null || te.func_145831_w() == null) return;

        // Cheap early-out beyond the view distance.
        double dx = field_147501_a.field_147560_j - (te.func_174877_v().func_177958_n() + 0.5);
        double dy = field_147501_a.field_147561_k - (te.func_174877_v().func_177956_o() + 0.5);
        double dz = field_147501_a.field_147558_l - (te.func_174877_v().func_177952_p() + 0.5);
        // Squared distances avoid a square root: 32 blocks gives 1024, so a camera 40 blocks away
        // (1600) draws nothing.
        if (dx * dx + dy * dy + dz * dz > VIEW_SQ) return;

        // Only face the viewer from the front: cull when the camera is behind the panel.
        net.minecraft.block.state.IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
        // A block that has changed type leaves no facing to read, so skip the frame.
        if (!(state.func_177230_c() instanceof BlockPowercellScreen)) return;
        EnumFacing facing = state.func_177229_b(BlockPowercellScreen.FACING);
        // Camera offset projected onto the front normal; cull if the panel faces away.
        if (dx * facing.func_82601_c() + dz * facing.func_82599_e() <= 0) return;

        net.minecraft.client.gui.FontRenderer fr = func_147498_b();
        if (fr == null) return;

        float frac = te.fraction();
        // The cast truncates, so 0.999 reads "99%" and only a full cell shows "100%".
        String pct = ((int) (frac * 100)) + "%";
        // There are three bands: above 0.5, above 0.2 up to 0.5, and 0.2 or below. Exactly 0.5
        // lands in the middle band.
        int fillColor = frac > 0.5F ? 0x6FE8A0 : (frac > 0.2F ? 0xE8C86F : 0xE8776F);

        GlStateManager.func_179094_E();
        // Stand the quad off the wall face so we do not z-fight the block.
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);
        // Rotating by the facing makes local +Z point out of the panel's front, which is why the
        // offset below is along Z.
        GlStateManager.func_179114_b(-facing.func_185119_l(), 0, 1, 0);
        // 0.5005 from the centre puts the face 0.0005 beyond the block surface.
        GlStateManager.func_179109_b(0.0F, 0.0F, 0.5005F);
        // Font units are 1/128 block; flip Y so root origin is top-left like GUI space.
        float s = 1.0F / 128.0F;
        // At this scale the 88-unit bar is 0.6875 of a block wide.
        GlStateManager.func_179152_a(s, -s, s);

        GlStateManager.func_179140_f(); // no vanilla lighting
        // Saved so the caller's lightmap coordinates can be put back after the full-bright
        // override.
        float lastU = OpenGlHelper.lastBrightnessX;
        float lastV = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);

        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        // Layout in font units (each ≈ 1/128 block). Origin at the panel centre, already scaled:
        //   line 1: machine label             y = -44
        //   line 2: charge bar                y =   8      (height 8 units)
        //   line 3: percent                   y =  19
        //   line 4: source count              y =  32
        int x0 = -44, x1 = 44;
        int by = 8;
        drawRect(x0 - 1, by - 1, x1 + 1, by + 9, 0xFF0A0D12);            // bar frame
        drawRect(x0, by, x1, by + 8, BAR_LO);                              // bar track
        // Fill width in font units: at 25% this is 88 * 0.25 = 22. Anything below 1/88 truncates
        // to 0 and draws no fill.
        int w = (int) ((x1 - x0) * frac);
        if (w > 0) {
            drawRect(x0, by, x0 + w, by + 8, 0xFF000000 | fillColor);
            // A one-unit highlight strip along the top edge of the fill.
            drawRect(x0, by, x0 + w, by + 1, 0xFF000000 | GuiFx.lighten(fillColor, 0.4F));
        }
        // Quarter tick marks so the bar reads as a gauge even when nearly empty.
        for (int k = 1; k < 4; k++) {
            // Ticks land at x = -22, 0 and 22.
            int tx = x0 + (x1 - x0) * k / 4;
            drawRect(tx, by + 5, tx + 1, by + 8, 0x60FFFFFF);
        }

        int lineY = -44;
        for (String line : te.lines()) {
            // Centred by subtracting half the string width, so odd widths round toward the left.
            fr.func_175065_a(line, -fr.func_78256_a(line) / 2, lineY, 0xFFFFFFFF, true);
            // Label lines are not clipped, and each extra one moves 11 units further down toward
            // the bar frame at y = 7.
            lineY += 11;
        }
        fr.func_175065_a(pct, -fr.func_78256_a(pct) / 2, by + 11, 0xFF000000 | fillColor, true);
        // Only a count of exactly 1 takes the singular, so 0 reads "0 sources".
        String src = te.sources() + (te.sources() == 1 ? " source" : " sources");
        fr.func_175065_a(src, -fr.func_78256_a(src) / 2, by + 24, 0xFF6A737F, true);

        // GL state is undone in reverse order of setup, with the lightmap returned to the saved
        // values.
        GlStateManager.func_179084_k();
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastU, lastV);
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /** A solid ARGB quad in the current flipped root space. */
    private static void drawRect(int x0, int y0, int x1, int y1, int argb) {
        net.minecraft.client.gui.Gui.func_73734_a(x0, y0, x1, y1, argb);
    }
}
