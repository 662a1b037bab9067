// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

/** Draws a kind of tile entity each frame, at its position relative to the viewer. */
public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    protected TileEntityRendererDispatcher field_147501_a = TileEntityRendererDispatcher.field_147556_a;

    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {}

    protected void func_147499_a(ResourceLocation texture) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
    }

    public FontRenderer func_147498_b() { return Minecraft.func_71410_x().field_71466_p; }

    /** Whether the renderer draws even when the tile's block is out of view. */
    public boolean func_188185_a(T te) { return false; }
}
