package com.valledor.foundry;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Adds a beam from the emitter block to the hit point plus a flash at the hit point while
 * the assembler's block is in its active state.
 *
 * A plain quad-strip beam + a small 3-plane flash, drawn with the additive pipeline; no
 * animation-state machine, purely time-driven off world time + partial ticks so it pulses
 * smoothly and stays continuous across ticks.
 */
@SideOnly(Side.CLIENT)
public class TESREuvFab extends TESRMultiblock {

    @Override
    public void func_192841_a(TileMachine teIn, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // Base glow and ports are drawn in every state; only the beam below depends on the active
        // flag.
        super.func_192841_a(teIn, x, y, z, partialTicks, destroyStage, alpha); // machine glow + ghost/port layer

        if (!(teIn instanceof TileElectronicsAssembler)) return;
        TileElectronicsAssembler fab = (TileElectronicsAssembler) teIn;
        if (fab.func_145831_w() == null) return;
        IBlockState st = fab.func_145831_w().func_180495_p(fab.func_174877_v());
        // Check the block type before reading ACTIVE, because getValue throws for a state without
        // that property.
        if (!(st.func_177230_c() instanceof BlockMachine) || !st.func_177229_b(BlockMachine.ACTIVE)) return;

        EnumFacing face = fab.facing();
        // In local coordinates the two cells differ only in x, by 5. The +0.5 in rel aims the beam
        // at cell centres.
        double[] emit = rel(3, 1, 2, face);   // emitter block
        double[] hit  = rel(-2, 1, 2, face);  // beam target
        // World time plus partial ticks rises smoothly between ticks, so the pulse never steps
        // once per tick.
        float time = fab.func_145831_w().func_82737_E() + partialTicks;

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();            // pure additive colour fx, no texture
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 1);      // additive glow (SRC_ALPHA, ONE)
        // Depth writes are off so the overlapping translucent planes don't hide one another.
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179129_p();            // two-sided quads — no face culling

        Tessellator t = Tessellator.func_178181_a();
        BufferBuilder b = t.func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f); // quads, POSITION_COLOR

        beam(b, x + emit[0], y + emit[1], z + emit[2], x + hit[0], y + hit[1], z + hit[2], time);
        flash(b, x + hit[0], y + hit[1], z + hit[2], time);

        t.func_78381_a();

        GlStateManager.func_179129_p();
        GlStateManager.func_179089_o();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    /** Block offset (local coords) rotated to world, returned as tile-relative {x,y,z} centres. */
    private double[] rel(int ox, int oy, int oz, EnumFacing face) {
        BlockPos o = MultiblockPattern.rotate(new BlockPos(ox, oy, oz), face);
        return new double[]{o.func_177958_n() + 0.5, o.func_177956_o() + 0.5, o.func_177952_p() + 0.5};
    }

    // Two perpendicular planes crossing along the beam so it reads as a 3D beam from any angle;
    // each plane sweeps one axis perpendicular to the beam.
    private void beam(BufferBuilder b, double x0, double y0, double z0, double x1, double y1, double z1, float time) {
        double dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Coincident endpoints are skipped, since normalising a zero vector would give NaN
        // vertices.
        if (len < 1.0E-4) return;
        dx /= len; dy /= len; dz /= len;
        double ux = 0, uy = 1, uz = 0; // up axis (switch if beam is near-vertical)
        // A near-vertical beam would make dir x up almost zero. With the switch, |dir x up| is at
        // least sqrt(1 - 0.99²) ≈ 0.14, so the division below stays well-defined.
        if (Math.abs(dy) > 0.99) { ux = 1; uy = 0; uz = 0; }
        double pux = dy * uz - dz * uy, puy = dz * ux - dx * uz, puz = dx * uy - dy * ux; // dir x up
        double pl = Math.sqrt(pux * pux + puy * puy + puz * puz); pux /= pl; puy /= pl; puz /= pl;
        // dir and p are unit length and perpendicular, so this second axis is already unit length
        // and needs no normalising.
        double pvx = dy * puz - dz * puy, pvy = dz * pux - dx * puz, pvz = dx * puy - dy * pux; // dir x p
        // radius: modest floor + gentle pulse to breathe.
        double w = 0.05 + 0.018 * Math.sin(time * 0.5);
        planeQuad(b, x0, y0, z0, x1, y1, z1, pux * w, puy * w, puz * w);
        planeQuad(b, x0, y0, z0, x1, y1, z1, pvx * w, pvy * w, pvz * w);
    }

    /**
     * The vertices go start-, end-, end+, start+ around the rectangle's edge, so the quad doesn't
     * self-intersect. Culling is off, so winding doesn't matter.
     */
    private void planeQuad(BufferBuilder b, double x0, double y0, double z0, double x1, double y1, double z1, double wx, double wy, double wz) {
        float r = 1.0F, g = 0.16F, bl = 0.10F, a = 0.85F;
        b.func_181662_b(x0 - wx, y0 - wy, z0 - wz).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1 - wx, y1 - wy, z1 - wz).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x1 + wx, y1 + wy, z1 + wz).func_181666_a(r, g, bl, a).func_181675_d();
        b.func_181662_b(x0 + wx, y0 + wy, z0 + wz).func_181666_a(r, g, bl, a).func_181675_d();
    }

    private void flash(BufferBuilder b, double cx, double cy, double cz, float time) {
        // The half-size runs from 0.14 to 0.21. Taking |sin| doubles the rate, so it peaks every
        // π/0.7 ≈ 4.5 ticks.
        float s = (float) (0.14 + 0.07 * Math.abs(Math.sin(time * 0.7)));
        float r = 1.0F, g = 0.55F, bl = 0.35F, a = 0.7F;
        // Each row is one axis-aligned square through the centre: four vertices of x, y, z, 12
        // doubles read in steps of 3.
        double[][] q = {
                {cx - s, cy - s, cz, cx + s, cy - s, cz, cx + s, cy + s, cz, cx - s, cy + s, cz},
                {cx - s, cy, cz - s, cx + s, cy, cz - s, cx + s, cy, cz + s, cx - s, cy, cz + s},
                {cx, cy - s, cz - s, cx, cy + s, cz - s, cx, cy + s, cz + s, cx, cy - s, cz + s}
        };
        for (double[] p : q) {
            for (int i = 0; i < 12; i += 3) {
                b.func_181662_b(p[i], p[i + 1], p[i + 2]).func_181666_a(r, g, bl, a).func_181675_d();
            }
        }
    }

    /**
     * Global renderer, so it draws even when the tile's own bounds are off-screen, since the beam
     * ends blocks away.
     */
    @Override
    public boolean func_188185_a(TileMachine te) {
        return true;
    }
}
