// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.model;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.IOException;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.EmptyBakedModel;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.model.IModelState;

/** Finds models by name: a JSON model is assets/NAMESPACE/models/PATH.json on the classpath. */
public class ModelLoaderRegistry {
    private static final IModelState DEFAULT = new IModelState() {};

    /** The model, or an exception if there is no such model. Baking gives no geometry in the stand-in. */
    public static IModel getModel(ResourceLocation location) throws Exception {
        String path = "assets/" + location.func_110624_b() + "/models/" + location.func_110623_a() + ".json";
        InputStream in = ModelLoaderRegistry.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(path);
        try { in.close(); } catch (IOException ignored) {}
        return new IModel() {
            public IBakedModel bake(IModelState state, VertexFormat format, Function<ResourceLocation, TextureAtlasSprite> textures) {
                return EmptyBakedModel.INSTANCE;
            }

            public IModelState getDefaultState() { return DEFAULT; }
        };
    }
}
