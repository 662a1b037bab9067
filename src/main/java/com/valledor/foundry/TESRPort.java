package com.valledor.foundry;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Draws the port's mode overlay on its shown face, or on every face not covered by an opaque neighbour. */
@SideOnly(Side.CLIENT)
public class TESRPort extends TileEntitySpecialRenderer<TileECUPort> {

    @Override
    public void func_192841_a(TileECUPort te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // Mode 0 draws nothing and returns before any lighting change.
        if (te == null || te.mode() == 0) return;

        // Every path past the mode check reaches the re-enable at the end, so lighting is always
        // restored.
        RenderHelper.func_74518_a();           // disable entity lighting
        GlStateManager.func_179140_f();

        // A non-negative shownFace is a facing index that limits the overlay to that one face.
        if (te.shownFace() >= 0) {
            PortOverlay.draw(te.mode(), EnumFacing.func_82600_a(te.shownFace()), x, y, z);
        } else {
            // Without a world every face is drawn; otherwise only faces whose neighbour is not an opaque cube.
            for (EnumFacing f : EnumFacing.field_82609_l) {
                if (te.func_145831_w() == null
                        || !te.func_145831_w().func_180495_p(te.func_174877_v().func_177972_a(f)).func_185914_p()) {
                    PortOverlay.draw(te.mode(), f, x, y, z);
                }
            }
        }

        GlStateManager.func_179145_e();
        RenderHelper.func_74519_b();
    }

}
