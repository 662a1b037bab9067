// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.texture;

/** A named 16 x 16 cell of the block atlas; the stand-in gives each sprite the whole 0..1 texture range. */
public class TextureAtlasSprite {
    final String name;
    private final float minU = 0f, maxU = 1f, minV = 0f, maxV = 1f;

    protected TextureAtlasSprite(String name) {
        this.name = name;
    }

    /** Steps the animation; the stand-in's sprites have one frame. */
    public void func_94219_l() {}

    /** The U for a position 0..16 across the sprite. */
    public float func_94214_a(double u) { return minU + (maxU - minU) * (float) u / 16f; }

    public float func_94207_b(double v) { return minV + (maxV - minV) * (float) v / 16f; }

    @Override
    public String toString() { return name; }
}
