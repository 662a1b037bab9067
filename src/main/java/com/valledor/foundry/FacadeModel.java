/*
 * Client-only baked model for the facade pipe. getQuads reads the disguise state from the extended
 * block state and, if it is usable, returns the quads of that block's own model. If there is no
 * disguise, or the lookup throws, it falls back to the base model, and a null base yields no
 * quads. The remaining methods report the base model's properties, or fixed defaults when base is
 * null.
 */
package com.valledor.foundry;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.property.IExtendedBlockState;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Model of the facade pipe: renders the disguise block's model when one is
 * set, and falls back to the base model otherwise or when the disguise
 * lookup fails.
 */
@SideOnly(Side.CLIENT)
public class FacadeModel implements IBakedModel {

    /** The undisguised model; may be null. */
    private final IBakedModel base;

    public FacadeModel(IBakedModel base) { this.base = base; }

    /**
     * Looks up the disguise's model through the running client on every call. Nothing is cached
     * here.
     */
    private IBakedModel modelFor(IBlockState disguise) {
        return Minecraft.func_71410_x().func_175602_ab().func_184389_a(disguise);
    }

    @Override
    public List<BakedQuad> func_188616_a(@Nullable IBlockState state, @Nullable EnumFacing side, long rand) {
        // The disguise is used only for an extended state whose value is non-null and not the one
        // excluded block.
        if (state instanceof IExtendedBlockState) {
            IBlockState disguise = ((IExtendedBlockState) state).getValue(BlockFacadePipe.DISGUISE);
            if (disguise != null && disguise.func_177230_c() != Blocks.field_150350_a) {
                try {
                    // Any exception from the model lookup or from building the quads is swallowed,
                    // and control falls through to the base model.
                    return modelFor(disguise).func_188616_a(disguise, side, rand);
                } catch (Exception ignored) {
                    // disguise lookup failed: fall back to the base model
                }
            }
        }
        // With a null base the block renders no quads at all.
        return base == null ? Collections.<BakedQuad>emptyList() : base.func_188616_a(state, side, rand);
    }

    /**
     * Returns true when there is no base model, and otherwise defers to base.
     */
    @Override public boolean func_177555_b() { return base == null || base.func_177555_b(); }
    @Override public boolean func_177556_c() { return base != null && base.func_177556_c(); }
    @Override public boolean func_188618_c() { return false; }
    @Override public TextureAtlasSprite func_177554_e() {
        // With no base, the sprite comes from the client's texture map instead.
        return base != null ? base.func_177554_e()
            : Minecraft.func_71410_x().func_147117_R().func_174944_f();
    }
    @Override public ItemCameraTransforms func_177552_f() {
        return base != null ? base.func_177552_f() : ItemCameraTransforms.field_178357_a;
    }
    @Override public ItemOverrideList func_188617_f() { return ItemOverrideList.field_188022_a; }
}
