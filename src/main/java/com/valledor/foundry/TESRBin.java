package com.valledor.foundry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Renders the bin's item on each horizontal face, with a humanized amount below it.
 */
@SideOnly(Side.CLIENT)
public class TESRBin extends TileEntitySpecialRenderer<TileBin> {

    /** Squared block distance beyond which the item and label are skipped
     *  (24 blocks). */
    private static final double VIEW_SQ = 24 * 24;

    @Override
    public void func_192841_a(TileBin te, double x, double y, double z, float partialTicks,
                       int destroyStage, float alpha) {
        // An empty bin draws nothing at all.
        if (te == null || te.isEmpty()) return;

        // Distance cull: distant bins skip the item and font work.
        double dx = field_147501_a.field_147560_j - (te.func_174877_v().func_177958_n() + 0.5);
        double dy = field_147501_a.field_147561_k - (te.func_174877_v().func_177956_o() + 0.5);
        double dz = field_147501_a.field_147558_l - (te.func_174877_v().func_177952_p() + 0.5);
        // Squared distances are compared to skip a sqrt. An offset of (20, 0, 10) gives 500, which
        // is within 576.
        if (dx * dx + dy * dy + dz * dz > VIEW_SQ) return;

        ItemStack stack = te.type();
        String label = amount(te.count());

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);
        GlStateManager.func_179140_f();

        // Force full brightness for the display; the previous values are
        // restored after the faces are drawn.
        float lastX = OpenGlHelper.lastBrightnessX;
        float lastY = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);

        // One copy per horizontal face, drawn only when the viewer is in front
        // of that face.
        for (EnumFacing face : EnumFacing.field_176754_o) {
            double ex = field_147501_a.field_147560_j
                    - (te.func_174877_v().func_177958_n() + 0.5 + 0.5 * face.func_82601_c());
            double ez = field_147501_a.field_147558_l
                    - (te.func_174877_v().func_177952_p() + 0.5 + 0.5 * face.func_82599_e());
            // The viewer's offset from the centre of the face is dotted with the face normal. The
            // face is drawn only when the viewer is in front of the face's plane.
            if (ex * face.func_82601_c() + ez * face.func_82599_e() <= 0) continue;
            face(face, stack, label);
        }

        // Must run before the pop below so the saved lightmap values are restored for later
        // rendering.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastX, lastY);

        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /** One face panel: the item and its amount, rendered in that face's local
     *  space inside its own push/pop. */
    private void face(EnumFacing face, ItemStack stack, String label) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(-face.func_185119_l(), 0, 1, 0);
        // 0.504 puts the panel just outside the block face at 0.5, so it does not z-fight the
        // block.
        GlStateManager.func_179109_b(0, 0, 0.504f);

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0, 0.09f, 0);
        // The 0.02 depth scale flattens the item model against the face.
        GlStateManager.func_179152_a(0.45f, 0.45f, 0.02f);
        GlStateManager.func_179140_f();
        GlStateManager.func_179091_B();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        Minecraft.func_71410_x().func_175599_af()
                .func_181564_a(stack, ItemCameraTransforms.TransformType.FIXED);
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();

        // The amount below the item, scaled down and y-flipped so the text
        // reads upright.
        FontRenderer fr = func_147498_b();
        if (fr != null) {
            GlStateManager.func_179094_E();
            // The 0.002 step out keeps the text in front of the item.
            GlStateManager.func_179109_b(0, -0.26f, 0.002f);
            float s = 1f / 110f;
            GlStateManager.func_179152_a(s, -s, s);
            GlStateManager.func_179140_f();
            GlStateManager.func_179147_l();
            GlStateManager.func_187401_a(
                    GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            // Half the label width is subtracted to centre it. At scale 1/110, a 44-pixel label
            // spans 0.4 block.
            fr.func_175065_a(label, -fr.func_78256_a(label) / 2, -4, 0xFFFFFFFF, true);
            GlStateManager.func_179084_k();
            GlStateManager.func_179121_F();
        }

        // Closes the push opened at the top of this method. Every push here must pair with a pop.
        GlStateManager.func_179121_F();
    }

    /** Humanized count: exact below 10,000, then thousands, then millions. */
    static String amount(int count) {
        // Uses the default locale, unlike ResearchRegistry.fmt. Examples: 9,999 gives "9,999",
        // 12,345 gives "12K" (integer division truncates), 999,999 gives "999K" and 2,500,000
        // gives "2.5M".
        if (count < 10000) return String.format("%,d", count);
        if (count < 1000000) return String.format("%,dK", count / 1000);
        return String.format("%.1fM", count / 1_000_000.0);
    }
}
