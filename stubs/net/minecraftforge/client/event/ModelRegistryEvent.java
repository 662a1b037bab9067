// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired when item and block models are to be registered (ModelLoader). */
public class ModelRegistryEvent extends Event {
}
