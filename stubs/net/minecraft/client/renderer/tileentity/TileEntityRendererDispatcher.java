// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.tileentity;

/** Shared by the tile entity renderers: where the viewer is this frame. */
public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
    public double field_147560_j;
    public double field_147561_k;
    public double field_147558_l;
}
