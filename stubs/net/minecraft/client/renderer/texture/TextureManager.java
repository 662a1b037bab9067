// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.gui.StandInCanvas;
import net.minecraft.util.ResourceLocation;

/** Binds textures: the PNG under assets/ on the classpath is what the canvas's textured draws use next. */
public class TextureManager {
    public void func_110577_a(ResourceLocation texture) {
        StandInCanvas.bind(texture);
    }
}
