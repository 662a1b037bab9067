// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.vertex;

/** Which parts each vertex of this format carries, beyond its position. */
public class VertexFormat {
    private final boolean tex, color;

    public VertexFormat(boolean tex, boolean color) {
        this.tex = tex;
        this.color = color;
    }

    public boolean hasTexture() { return tex; }

    public boolean hasColor() { return color; }
}
