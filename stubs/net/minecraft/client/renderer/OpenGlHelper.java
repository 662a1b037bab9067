// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    /** The lightmap's texture unit. */
    public static int field_77476_b = 0x84C1;
    /** The lightmap coordinates last set. */
    public static float lastBrightnessX;
    public static float lastBrightnessY;

    public static void func_77475_a(int target, float x, float y) {
        if (target == field_77476_b) {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
