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
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Base renderer for the simple machines. Draws a port marker on each face via
 * {@link PortOverlay} (see {@link TileMachine#getPort}).
 * <p>
 * Machines with an emissive model from {@link ClientEmissive} get that model re-drawn at
 * {@code scale(1.002)}, fullbright, on top of the normal block. While the block's
 * {@code active} flag is set the machine is reported to {@link AnimationCulling}.
 * <p>
 * The blend state is applied here ({@code SRC_ALPHA, ONE_MINUS_SRC_ALPHA}) and the shell is
 * hand-transformed with {@code scale(1.002)} so it sits just outside the block faces.
 */
@SideOnly(Side.CLIENT)
public class TESRMachine extends TileEntitySpecialRenderer<TileMachine> {

    /**
     * This is an overridable hook; subclasses call it with positions offset to other cells.
     */
    protected void drawPort(int mode, EnumFacing f, double x, double y, double z) {
        PortOverlay.draw(mode, f, x, y, z);
    }

    private void renderPorts(TileMachine te, double x, double y, double z) {
        for (EnumFacing f : EnumFacing.field_82609_l) drawPort(te.getPort(f), f, x, y, z);
    }

    /** False hides this machine's own port faces (e.g. a formed multiblock draws them on its structure). */
    protected boolean drawOwnPorts(TileMachine te) {
        return true;
    }

    @Override
    public void func_192841_a(TileMachine te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // The tile may not have a world yet on its first frame; skip rather than NPE.
        World w = te.func_145831_w();
        if (w == null) return;
        IBlockState state = w.func_180495_p(te.func_174877_v());
        // This check is also needed before reading ACTIVE and FACING below, because getValue
        // throws on states without them.
        if (!(state.func_177230_c() instanceof BlockMachine)) return;
        // Skip the whole draw when every neighbour is an opaque cube (nothing of this block is visible).
        boolean seen = false;
        for (EnumFacing f : EnumFacing.field_82609_l) {
            if (!w.func_180495_p(te.func_174877_v().func_177972_a(f)).func_185914_p()) {
                seen = true;
                break;
            }
        }
        if (!seen) return;
        // Only the registry path is used as the key, without the mod namespace.
        String machine = state.func_177230_c().getRegistryName().func_110623_a();
        boolean active = state.func_177229_b(BlockMachine.ACTIVE);
        // Reported before the model lookup, so active machines count even without an emissive
        // model.
        if (active) AnimationCulling.saw(machine, te.func_174877_v());
        IBakedModel model = ClientEmissive.get(machine, active);
        if (model == null) { if (drawOwnPorts(te)) renderPorts(te, x, y, z); return; } // not opted in: ports only

        EnumFacing facing = state.func_177229_b(BlockMachine.FACING);
        // NORTH and any non-horizontal facing map to 0.
        float yaw = facing == EnumFacing.EAST ? 90f : facing == EnumFacing.SOUTH ? 180f : facing == EnumFacing.WEST ? 270f : 0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // Rotation and scale happen about the block centre. Scaling by 1.002 moves each face out
        // by 0.5 × 0.002 = 0.001 blocks, which keeps the shell from z-fighting with the block.
        GlStateManager.func_179137_b(0.5, 0.5, 0.5);
        GlStateManager.func_179114_b(-yaw, 0f, 1f, 0f);
        GlStateManager.func_179139_a(1.002, 1.002, 1.002); // the shell literally scales up
        GlStateManager.func_179137_b(-0.5, -0.5, -0.5);

        func_147499_a(TextureMap.field_110575_b);
        GlStateManager.func_179098_w();
        GlStateManager.func_179140_f();   // flat, unlit
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        // The current lightmap coords are saved so the restore below gives later renderers their
        // own lighting back. 240, 240 is full brightness on both axes.
        float lx = OpenGlHelper.lastBrightnessX, ly = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f); // the shell's own glow

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // The BLOCK format matches the raw baked-quad data that addVertexData copies.
        buf.func_181668_a(7, DefaultVertexFormats.field_176599_b); // quads
        for (EnumFacing f : EnumFacing.values()) for (BakedQuad q : model.func_188616_a(null, f, 0)) buf.func_178981_a(q.func_178209_a());
        // Quads with no cull face come only from the null side, so both passes are needed for the
        // full model.
        for (BakedQuad q : model.func_188616_a(null, null, 0)) buf.func_178981_a(q.func_178209_a());
        tess.func_78381_a();

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();

        // Ports are drawn after the pop, so they get neither the rotation nor the 1.002 scale.
        if (drawOwnPorts(te)) renderPorts(te, x, y, z);
    }
}
