// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Events about the camera of a frame. */
public class EntityViewRenderEvent extends Event {
    private final double renderPartialTicks;

    public EntityViewRenderEvent(double renderPartialTicks) { this.renderPartialTicks = renderPartialTicks; }

    public double getRenderPartialTicks() { return renderPartialTicks; }

    /** Fired as the camera is set up; listeners may change its roll. */
    public static class CameraSetup extends EntityViewRenderEvent {
        private float roll;

        public CameraSetup(double renderPartialTicks, float roll) {
            super(renderPartialTicks);
            this.roll = roll;
        }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }
}
