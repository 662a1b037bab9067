// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** Item models by item and metadata. */
public class ModelLoader {
    private static final Map<String, ModelResourceLocation> ITEM_MODELS = new HashMap<String, ModelResourceLocation>();

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        ITEM_MODELS.put(item.getRegistryName() + "@" + metadata, model);
    }

    /** Textures for baking: the block atlas's sprite of that name. */
    public static Function<ResourceLocation, TextureAtlasSprite> defaultTextureGetter() {
        return new Function<ResourceLocation, TextureAtlasSprite>() {
            public TextureAtlasSprite apply(ResourceLocation location) {
                return Minecraft.func_71410_x().func_147117_R().func_110572_b(location.toString());
            }
        };
    }
}
