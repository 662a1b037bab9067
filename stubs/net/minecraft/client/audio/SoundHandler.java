// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

/** Accepts sounds; the stand-in has no audio, so nothing is heard. */
public class SoundHandler {
    public void func_147682_a(ISound sound) {}
}
