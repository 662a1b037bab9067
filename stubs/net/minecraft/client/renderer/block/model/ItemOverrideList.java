// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.block.model;

/** Per-stack model overrides; the stand-in only has the empty list. */
public class ItemOverrideList {
    public static final ItemOverrideList field_188022_a = new ItemOverrideList();
}
