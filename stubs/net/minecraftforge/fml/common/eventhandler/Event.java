// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.eventhandler;

/** Base of every event on the bus. Any event may be cancelled; the bus reports it from post. */
public class Event {
    public enum Result { DEFAULT, ALLOW }

    private boolean canceled;

    public Event() {}

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) { canceled = cancel; }
}
