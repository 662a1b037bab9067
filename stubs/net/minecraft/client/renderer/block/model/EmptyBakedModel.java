// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

/** Not a Minecraft class: the model every bake gives in the stand-in, which bakes no geometry. */
public final class EmptyBakedModel implements IBakedModel {
    public static final EmptyBakedModel INSTANCE = new EmptyBakedModel();

    private EmptyBakedModel() {}

    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) { return Collections.emptyList(); }

    public boolean func_177555_b() { return true; }

    public boolean func_177556_c() { return false; }

    public boolean func_188618_c() { return false; }

    public TextureAtlasSprite func_177554_e() { return Minecraft.func_71410_x().func_147117_R().func_174944_f(); }

    public ItemCameraTransforms func_177552_f() { return ItemCameraTransforms.field_178357_a; }

    public ItemOverrideList func_188617_f() { return ItemOverrideList.field_188022_a; }
}
