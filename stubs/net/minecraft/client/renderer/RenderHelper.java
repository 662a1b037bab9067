// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer;

/** Item lighting switches: lighting is 3D work, so these change nothing in the stand-in. */
public class RenderHelper {
    public static void func_74518_a() {}

    public static void func_74519_b() {}

    public static void func_74520_c() {}
}
