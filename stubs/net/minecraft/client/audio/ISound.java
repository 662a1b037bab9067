// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

/** A sound to play. */
public interface ISound {
}
