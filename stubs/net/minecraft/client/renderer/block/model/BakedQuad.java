// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

/** One quad of a baked model as raw vertex data. */
public class BakedQuad {
    private final int[] vertexData;

    public BakedQuad(int[] vertexData) { this.vertexData = vertexData; }

    public int[] func_178209_a() { return vertexData; }
}
