// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired before a screen opens (null: the open one closes); cancelling keeps the current screen. */
public class GuiOpenEvent extends Event {
    private GuiScreen gui;

    public GuiOpenEvent(GuiScreen gui) { this.gui = gui; }

    public GuiScreen getGui() { return gui; }
}
