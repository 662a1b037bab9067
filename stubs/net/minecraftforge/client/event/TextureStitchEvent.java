// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired around building a texture atlas. */
public class TextureStitchEvent extends Event {
    private final TextureMap map;

    public TextureStitchEvent(TextureMap map) { this.map = map; }

    public TextureMap getMap() { return map; }

    /** Before the sprites are stitched: the time to add sprites. */
    public static class Pre extends TextureStitchEvent {
        public Pre(TextureMap map) { super(map); }
    }

    /** After stitching. */
    public static class Post extends TextureStitchEvent {
        public Post(TextureMap map) { super(map); }
    }
}
