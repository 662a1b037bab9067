// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

public interface IBakedModel {
    /** The quads facing that side (null: the quads on no particular side). */
    List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand);

    boolean func_177555_b();

    boolean func_177556_c();

    boolean func_188618_c();

    TextureAtlasSprite func_177554_e();

    ItemCameraTransforms func_177552_f();

    ItemOverrideList func_188617_f();
}
