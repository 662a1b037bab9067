// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.EmptyBakedModel;
import net.minecraft.client.renderer.block.model.IBakedModel;

/** Block models are not baked in the stand-in: every state has an empty model. */
public class BlockRendererDispatcher {
    private final BlockModelRenderer renderer = new BlockModelRenderer();

    public IBakedModel func_184389_a(IBlockState state) { return EmptyBakedModel.INSTANCE; }

    public BlockModelRenderer func_175019_b() { return renderer; }
}
