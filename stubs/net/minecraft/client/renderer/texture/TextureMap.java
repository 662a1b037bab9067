// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** The block atlas: its sprites by name. */
public class TextureMap {
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    private final Map<String, TextureAtlasSprite> sprites = new HashMap<String, TextureAtlasSprite>();
    private final TextureAtlasSprite missing = new TextureAtlasSprite("missingno");

    /** Adds a sprite for the texture (once) and returns it. */
    public TextureAtlasSprite func_174942_a(ResourceLocation location) {
        String name = location.toString();
        TextureAtlasSprite s = sprites.get(name);
        if (s == null) {
            s = new TextureAtlasSprite(name);
            sprites.put(name, s);
        }
        return s;
    }

    /** Puts in a sprite of one's own; false if the name is taken. */
    public boolean setTextureEntry(TextureAtlasSprite sprite) {
        if (sprites.containsKey(sprite.name)) return false;
        sprites.put(sprite.name, sprite);
        return true;
    }

    public TextureAtlasSprite func_110572_b(String name) {
        TextureAtlasSprite s = sprites.get(new ResourceLocation(name).toString());
        return s != null ? s : missing;
    }

    public TextureAtlasSprite func_174944_f() { return missing; }
}
