package com.valledor.foundry;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import org.lwjgl.opengl.GL11;

/**
 * Server-rack indicator LEDs.
 *
 * <p>It draws a green LED with a dimmer halo for each lit bay as textureless, additively blended
 * quads on the rack's front - no model, no animation, no dynamic light - and then the rack's port
 * overlays.</p>
 */
@SideOnly(Side.CLIENT)
public class TESRServerRack extends TileEntitySpecialRenderer<TileServer> {

    /** Bay rows in model pixels, counted from the top; north-local front face at z = 0. */
    private static final int[] BAY_Y = {3, 5, 7, 9, 11, 13};

    private static final double LED_U = 13.5;       // LED column centre in model pixels, from the far edge
    private static final double HALF_W = 0.033, HALF_H = 0.033;
    /**
     * Negative Z puts the LEDs in front of the north-local face at z = 0.
     */
    private static final double FRONT = -0.02;      // just proud of the door face, against the model

    @Override
    public void func_192841_a(TileServer te, double x, double y, double z,
                              float partialTicks, int destroyStage, float alpha) {
        World w = te.func_145831_w();
        if (w == null) return;
        IBlockState st = w.func_180495_p(te.func_174877_v());
        if (!(st.func_177230_c() instanceof BlockMachine)) return;

        // When no bay is lit, all GL state setup is skipped and only the ports are drawn.
        boolean any = false;
        for (int i = 0; i < TileServer.SLOTS; i++) {
            if (te.bayLit(i)) {
                any = true;
                break;
            }
        }
        if (!any) {
            renderPorts(te, x, y, z);
            return;
        }
        EnumFacing facing = st.func_177229_b(BlockMachine.FACING);
        // North is 0, east 90, south 180 and west 270. Any other facing is drawn as north.
        float yaw = facing == EnumFacing.EAST ? 90f : facing == EnumFacing.SOUTH ? 180f
                : facing == EnumFacing.WEST ? 270f : 0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // Local space: the rack's own front, whatever way it points.
        GlStateManager.func_179137_b(0.5, 0.5, 0.5);
        GlStateManager.func_179114_b(-yaw, 0, 1, 0);
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);

        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // The destination factor of one makes overlapping halo and LED add brightness rather than
        // cover each other.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        // Additive glow: no depth writes and no face culling.
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179129_p();

        Tessellator t = Tessellator.func_178181_a();
        BufferBuilder b = t.func_178180_c();
        b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < TileServer.SLOTS; i++) {
            if (!te.bayLit(i)) continue;
            // Example: the LED column is at (16 - 13.5) / 16 = 0.15625, and bay 0 sits at cy = 1 -
            // 3.5 / 16 = 0.78125.
            double cx = (16.0 - LED_U) / 16.0;
            double cy = 1.0 - (BAY_Y[i] + 0.5) / 16.0;
            led(b, cx, cy);
        }
        t.func_78381_a();

        // Each toggle is undone in reverse order before the matrix is popped.
        GlStateManager.func_179089_o();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();

        // Ports are drawn after the pop with the raw offsets, so they are not in the rotated rack
        // space.
        renderPorts(te, x, y, z);
    }

    /** A lit bay: a green LED over a dimmer, larger halo. */
    private void led(BufferBuilder b, double cx, double cy) {
        // The halo is drawn first at 1.7 times the size (half-width about 0.056) and 0.28 alpha,
        // then the full-alpha LED on top.
        quad(b, cx, cy, HALF_W * 1.7, HALF_H * 1.7, 0.10f, 0.55f, 0.16f, 0.28f);
        quad(b, cx, cy, HALF_W, HALF_H, 0.30f, 1.00f, 0.38f, 1.00f);
    }

    private void quad(BufferBuilder b, double cx, double cy, double hw, double hh,
                      float r, float g, float bl, float a) {
        b.func_181662_b(cx - hw, cy - hh, FRONT).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(cx + hw, cy - hh, FRONT).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(cx + hw, cy + hh, FRONT).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(cx - hw, cy + hh, FRONT).func_181666_a(r, g, bl, a).func_181675_d();
    }

    /** Draws the rack's port overlay on every face. */
    private void renderPorts(TileServer te, double x, double y, double z) {
        for (EnumFacing f : EnumFacing.field_82609_l) PortOverlay.draw(te.getPort(f), f, x, y, z);
    }

    /** Rendered only while the rack's own chunk is in view. */
    @Override
    public boolean func_188185_a(TileServer te) {
        return false;
    }
}
