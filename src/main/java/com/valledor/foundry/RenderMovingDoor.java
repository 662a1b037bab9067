/*
 * Draws EntityMovingDoor on the client. Each frame it gathers the block models of all the entity's
 * parts into one quad buffer, positioned at the entity's interpolated location and lit from the
 * world, then draws that buffer in a single call. Visibility is a camera test on a box the entity
 * supplies, and Factory builds the renderer when Forge asks for one.
 */
package com.valledor.foundry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Draws a moving door entity by rendering the block model of each of its
 * parts at the entity's interpolated position.
 */
@SideOnly(Side.CLIENT)
public class RenderMovingDoor extends Render<EntityMovingDoor> {

    public RenderMovingDoor(RenderManager manager) {
        super(manager);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityMovingDoor entity) {
        return TextureMap.field_110575_b;
    }

    @Override
    public void func_76986_a(EntityMovingDoor entity, double x, double y, double z, float yaw, float partialTicks) {
        // Returning before the matrix push keeps each push below paired with its pop.
        if (entity.parts().isEmpty()) return;
        Minecraft mc = Minecraft.func_71410_x();
        GlStateManager.func_179094_E();
        // x, y and z are the entity's position relative to the camera, so translating there puts
        // the drawing origin at the entity.
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179140_f();
        func_110776_a(TextureMap.field_110575_b);

        // Interpolates between the two stored positions by partialTicks; for example, 10.0 and
        // 11.0 with partialTicks 0.25 give 10.25.
        double ex = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double ey = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double ez = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        // Only the world position the models are built at; the buffer offset below subtracts it
        // again, so each part lands at its own offset from the translated origin.
        BlockPos here = new BlockPos(ex, ey, ez);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Mode 7 is quads; one buffer holds every part, so the whole door is drawn in one call.
        buf.func_181668_a(7, DefaultVertexFormats.field_176600_a);
        buf.func_178969_c(-here.func_177958_n(), -here.func_177956_o(), -here.func_177952_p());
        for (EntityMovingDoor.Part p : entity.parts()) {
            BlockPos at = here.func_177971_a(p.offset);
            GlStateManager.func_179094_E();
            // Each part is lit from the world at its current position.
            mc.func_175602_ab().func_175019_b()
                    .func_178267_a(entity.field_70170_p, mc.func_175602_ab().func_184389_a(p.state),
                            p.state, at, buf, false);
            GlStateManager.func_179121_F();
        }
        // Reset before drawing so the next user of the shared tessellator starts with no offset.
        buf.func_178969_c(0, 0, 0);
        tess.func_78381_a();

        // Undoes the lighting change and the matrix push from the top, in reverse order, before
        // the base class draws its extras.
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
        super.func_76986_a(entity, x, y, z, yaw, partialTicks);
    }

    @Override
    public boolean func_177071_a(EntityMovingDoor entity, net.minecraft.client.renderer.culling.ICamera camera,
            double camX, double camY, double camZ) {
        // Visible when the camera frustum meets the entity's box; the camera position arguments
        // are not used.
        return camera.func_78546_a(entity.func_184177_bl());
    }

    /** Forge's way of asking for a render to be made. */
    public static class Factory implements IRenderFactory<EntityMovingDoor> {
        @Override
        public Render<? super EntityMovingDoor> createRenderFor(RenderManager manager) {
            return new RenderMovingDoor(manager);
        }
    }

    /**
     * The entity class that this renderer and its factory draw.
     */
    static Class<? extends Entity> type() {
        return EntityMovingDoor.class;
    }
}
