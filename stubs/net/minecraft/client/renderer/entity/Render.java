// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws a kind of entity. */
public abstract class Render<T extends Entity> {
    protected final RenderManager field_76990_c;

    protected Render(RenderManager manager) { this.field_76990_c = manager; }

    protected abstract ResourceLocation func_110775_a(T entity);

    /** The base draws nothing of its own (no shadow or name tag in the stand-in). */
    public void func_76986_a(T entity, double x, double y, double z, float yaw, float partialTicks) {}

    public boolean func_177071_a(T entity, ICamera camera, double camX, double camY, double camZ) { return true; }

    protected boolean func_110776_a(ResourceLocation texture) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        return true;
    }
}
