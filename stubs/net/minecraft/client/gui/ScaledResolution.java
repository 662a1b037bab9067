// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The display size divided by the largest whole GUI scale that still leaves at least 320 x 240. */
public class ScaledResolution {
    private final int width, height;

    public ScaledResolution(Minecraft mc) {
        int w = mc.field_71443_c, h = mc.field_71440_d, s = 1;
        while (w / (s + 1) >= 320 && h / (s + 1) >= 240) s++;
        this.width = (int) Math.ceil(w / (double) s);
        this.height = (int) Math.ceil(h / (double) s);
    }

    public int func_78326_a() { return width; }

    public int func_78328_b() { return height; }
}
