// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.entity;

/** Hands entity renderers what they share. */
public class RenderManager {
}
