package com.valledor.foundry;

import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Renderer for multiblock controllers. A formed controller draws its port markers on the
 * structure cells that carry them; an unformed controller renders a translucent full-block
 * preview of the missing blocks, distance-culled.
 *
 * A ghost render failure must never break the real machine — if anything in the ghost path
 * throws, ghosts are disabled for the rest of the session.
 */
@SideOnly(Side.CLIENT)
public class TESRMultiblock extends TESRMachine {

    /**
     * Alpha is out of 255, so 90 gives about 35% opacity.
     */
    private static final int ALPHA = 90;       // translucent ghost
    /**
     * This is compared with the squared camera-relative offset, so no square root is needed; 1024
     * means 32 blocks.
     */
    private static final double RANGE_SQ = 32 * 32;
    /**
     * It is static, so one failure turns ghosts off for every controller for the rest of the
     * session.
     */
    private static boolean ghostsDisabled;

    private static void quads(BufferBuilder buf, java.util.List<BakedQuad> list, float dx, float dy, float dz) {
        for (BakedQuad q : list) {
            // The colour writes must follow this add. Colour indices count back from the buffer's
            // end, so 4..1 are exactly this quad's vertices.
            buf.func_178981_a(VertexOffset.translate(q.func_178209_a(), dx, dy, dz));
            // overwrite the colour of the quad's four vertices with translucent white
            buf.putColorRGBA(buf.func_78909_a(4), 0xFF, 0xFF, 0xFF, ALPHA);
            buf.putColorRGBA(buf.func_78909_a(3), 0xFF, 0xFF, 0xFF, ALPHA);
            buf.putColorRGBA(buf.func_78909_a(2), 0xFF, 0xFF, 0xFF, ALPHA);
            buf.putColorRGBA(buf.func_78909_a(1), 0xFF, 0xFF, 0xFF, ALPHA);
        }
    }

    /** A formed controller's own port faces move to the structure, which renderStructurePorts draws instead. */
    @Override
    protected boolean drawOwnPorts(TileMachine te) {
        // Plain machines and unformed controllers keep drawing their own ports.
        return !(te instanceof TileMultiblockController) || !((TileMultiblockController) te).isFormed();
    }

    @Override
    public void func_192841_a(TileMachine teIn, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        super.func_192841_a(teIn, x, y, z, partialTicks, destroyStage, alpha); // machine-model active glow + ports
        // The tile may not have a world yet on its first frame; skip rather than NPE.
        if (!(teIn instanceof TileMultiblockController)) return;
        TileMultiblockController te = (TileMultiblockController) teIn;
        if (te.func_145831_w() == null) return;
        if (x * x + y * y + z * z > RANGE_SQ) return;          // beyond ~32 blocks: skip walking every ghost

        // This is checked before ghostsDisabled, so structure ports still draw after a ghost
        // failure.
        if (te.isFormed()) { renderStructurePorts(te, x, y, z); return; }
        if (ghostsDisabled) return;

        java.util.List<MultiblockPattern.Missing> ghosts;
        try {
            ghosts = te.ghosts();
        } catch (Throwable t) { // e.g. a coremod class transform breaking the pattern walk
            ghostsDisabled = true;
            Foundry.logger.warn("Foundry: ghost preview disabled for this session after a render-time error"
                    + " (likely a coremod class transform): " + t);
            return;
        }
        // If nothing is missing, return before any GL state changes.
        if (ghosts.isEmpty()) return;

        BlockPos origin = te.func_174877_v();
        Minecraft mc = Minecraft.func_71410_x();

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z); // to the controller origin
        // Unlit + translucent: block atlas, plain alpha blend, depth writes off so it never clobbers the world.
        func_147499_a(TextureMap.field_110575_b);
        RenderHelper.func_74518_a();          // disable entity-style lighting
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        Tessellator t = Tessellator.func_178181_a();
        BufferBuilder buf = t.func_178180_c();
        buf.func_181668_a(7, DefaultVertexFormats.field_176599_b); // quads in baked-model vertex layout

        for (MultiblockPattern.Missing m : ghosts) {
            // Ghosts use the wanted block's default state, so variants such as facing are not
            // previewed.
            IBlockState state = m.want.func_176223_P();
            IBakedModel model = mc.func_175602_ab().func_184389_a(state);
            // Offsets are relative to the controller, matching the translation above. For example,
            // a cell at controller x + 2 gets dx = 2.
            float dx = m.pos.func_177958_n() - origin.func_177958_n();
            float dy = m.pos.func_177956_o() - origin.func_177956_o();
            float dz = m.pos.func_177952_p() - origin.func_177952_p();
            for (EnumFacing f : EnumFacing.field_82609_l) quads(buf, model.func_188616_a(state, f, 0), dx, dy, dz);
            quads(buf, model.func_188616_a(state, null, 0), dx, dy, dz);
        }
        // One draw call covers every ghost.
        t.func_78381_a();

        GlStateManager.func_179132_a(true); // restore GL for the next renderer
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        RenderHelper.func_74519_b();
        GlStateManager.func_179121_F();
    }

    /** Shows ECU ports on a formed machine only at the structure cells that expose them. */
    private void renderStructurePorts(TileMultiblockController te, double x, double y, double z) {
        BlockPos origin = te.func_174877_v();
        for (Map.Entry<EnumFacing, BlockPos> e : te.portCells().entrySet()) {
            EnumFacing face = e.getKey();
            BlockPos cell = e.getValue();
            // The position is the cell's offset from the controller added to the camera-relative
            // x, y, z.
            drawPort(te.getPort(face), face,
                    x + (cell.func_177958_n() - origin.func_177958_n()),
                    y + (cell.func_177956_o() - origin.func_177956_o()),
                    z + (cell.func_177952_p() - origin.func_177952_p()));
        }
    }

    /**
     * Global renderer, so ghosts and structure ports outside the controller's own bounds are not
     * culled with it.
     */
    @Override
    public boolean func_188185_a(TileMachine te) { return true; }
}
