// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.ITickable;

/** A sound updated every tick while it plays. */
public interface ITickableSound extends ISound, ITickable {
    /** Whether the sound has ended (the sound handler then drops it). */
    boolean func_147667_k();
}
