// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** The block format baked quads are written in (position, colour, texture, lightmap). */
    public static final VertexFormat field_176600_a = new VertexFormat(true, true);
    /** The item format (position, colour, texture, normal). */
    public static final VertexFormat field_176599_b = new VertexFormat(true, true);
    /** Position and colour. */
    public static final VertexFormat field_181706_f = new VertexFormat(false, true);
    /** Position and texture. */
    public static final VertexFormat field_181707_g = new VertexFormat(true, false);
    /** Position, texture and colour. */
    public static final VertexFormat field_181709_i = new VertexFormat(true, true);
}
