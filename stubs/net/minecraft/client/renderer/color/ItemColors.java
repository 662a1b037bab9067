// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.renderer.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

/** The tint handlers of items. */
public class ItemColors {
    private final Map<Item, IItemColor> handlers = new HashMap<Item, IItemColor>();

    public void func_186730_a(IItemColor color, Item... items) {
        for (Item i : items) handlers.put(i, color);
    }
}
