// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

/** How a model is placed in each display context; the stand-in only has the default (no change). */
public class ItemCameraTransforms {
    public static final ItemCameraTransforms field_178357_a = new ItemCameraTransforms();

    public enum TransformType { FIXED }
}
