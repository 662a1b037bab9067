// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fired around the drawing of each part of the in-game HUD. */
public class RenderGameOverlayEvent extends Event {
    public enum ElementType { ALL }

    private final float partialTicks;
    private final ScaledResolution resolution;
    private final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, ElementType type) {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.type = type;
    }

    public float getPartialTicks() { return partialTicks; }

    public ScaledResolution getResolution() { return resolution; }

    public ElementType getType() { return type; }

    /** After the part was drawn. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(float partialTicks, ScaledResolution resolution, ElementType type) {
            super(partialTicks, resolution, type);
        }
    }
}
