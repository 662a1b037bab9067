// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.color.ItemColors;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired when the colour handlers are set up. */
public class ColorHandlerEvent extends Event {
    /** The time to register item tint handlers. */
    public static class Item extends ColorHandlerEvent {
        private final ItemColors itemColors;

        public Item(ItemColors itemColors) { this.itemColors = itemColors; }

        public ItemColors getItemColors() { return itemColors; }
    }
}
