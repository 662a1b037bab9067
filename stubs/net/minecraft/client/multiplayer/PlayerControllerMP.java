// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;

public class PlayerControllerMP {
    private final Minecraft mc;

    public PlayerControllerMP(Minecraft mc) { this.mc = mc; }

    /**
     * Sends a container button click for the window. The stand-in's client and server share one
     * process, so the click goes straight to the open screen's container with that window id.
     */
    public void func_78756_a(int windowId, int buttonId) {
        if (!(mc.field_71462_r instanceof GuiContainer) || mc.field_71439_g == null) return;
        Container c = ((GuiContainer) mc.field_71462_r).field_147002_h;
        if (c != null && c.field_75152_c == windowId) c.func_75140_a(mc.field_71439_g, buttonId);
    }
}
