// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.eventhandler;

/** In call order: NORMAL handlers run before LOWEST ones. */
public enum EventPriority {
    NORMAL, LOWEST
}
