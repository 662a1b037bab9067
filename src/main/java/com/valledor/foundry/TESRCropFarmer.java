package com.valledor.foundry;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Draws the crop farmer's 121-cell range as a translucent overlay just above
 * the machine's base level: tilled cells orange, bare cells grey. Shown only
 * while showRange is set. Depth writes are off so terrain still reads through it.
 */
@SideOnly(Side.CLIENT)
public class TESRCropFarmer extends TESRMachine {

    /**
     * Compared against x, y, z, the render offset of the machine: 48 blocks gives 2,304.
     */
    private static final double RANGE_SQ = 48 * 48;
    /** Height of the overlay above the machine's base, so it doesn't z-fight the ground. */
    private static final float LIFT = 0.02f;
    private static final int ALPHA = 80;
    private static final int BARE_ALPHA = 40;

    /** Tilled-dirt orange, and untouched-dirt grey. */
    private static final int[] TILLED = {243, 146, 42};
    private static final int[] BARE = {110, 122, 136};

    @Override
    public boolean func_188185_a(TileMachine te) { return true; }

    /** The machine block itself plus the range grid. */
    @Override
    public void func_192841_a(TileMachine teIn, double x, double y, double z,
                       float partialTicks, int destroyStage, float alpha) {
        // The machine itself is always drawn first. Only the overlay depends on the checks below.
        super.func_192841_a(teIn, x, y, z, partialTicks, destroyStage, alpha);
        if (!(teIn instanceof TileCropFarmer)) return;
        TileCropFarmer te = (TileCropFarmer) teIn;
        if (!te.showRange || te.func_145831_w() == null) return;
        if (x * x + y * y + z * z > RANGE_SQ) return;

        BlockPos origin = te.func_174877_v();

        // Rebuilt every frame, since the tilled state of each cell can change.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        RenderHelper.func_74518_a();
        GlStateManager.func_179140_f();
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Depth writes are disabled and culling is turned off so the quads show from above and
        // below. Lines 509 to 514 undo these steps in reverse.
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179129_p();

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(7, DefaultVertexFormats.field_181706_f); // 7 = GL_QUADS

        // cell(i) is read for indices 0 to 120, matching the 121-cell range.
        for (int i = 0; i < TileCropFarmer.AREA; i++) {
            BlockPos cell = te.cell(i);
            // Positions are made relative to origin because the matrix is already translated to
            // the machine.
            if (cell.equals(origin)) continue; // the anchor is the machine itself
            float cx = cell.func_177958_n() - origin.func_177958_n();
            float cz = cell.func_177952_p() - origin.func_177952_p();
            boolean tilled = te.tilled(cell);
            int[] c = tilled ? TILLED : BARE;
            // Tilled cells use alpha 80 out of 255 and bare cells use 40, so bare cells read
            // fainter.
            plate(buf, cx, cz, LIFT, c, tilled ? ALPHA : BARE_ALPHA);
        }

        // All quads go out in one draw.
        tess.func_78381_a();

        GlStateManager.func_179089_o();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179098_w();
        GlStateManager.func_179145_e();
        RenderHelper.func_74519_b();
        GlStateManager.func_179121_F();
    }

    /** Flat one-block quad covering a cell at height y. */
    private static void plate(BufferBuilder buf, float x, float z, float y,
                              int[] c, int alpha) {
        // With culling off, the winding order of these four corners does not hide the quad from
        // either side.
        buf.func_181662_b(x, y, z).func_181669_b(c[0], c[1], c[2], alpha).func_181675_d();
        buf.func_181662_b(x, y, z + 1.0F).func_181669_b(c[0], c[1], c[2], alpha).func_181675_d();
        buf.func_181662_b(x + 1.0F, y, z + 1.0F).func_181669_b(c[0], c[1], c[2], alpha).func_181675_d();
        buf.func_181662_b(x + 1.0F, y, z).func_181669_b(c[0], c[1], c[2], alpha).func_181675_d();
    }
}
