// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.eventhandler;

/** An event about one type (Block, Item, ...): handlers declared for another type argument do not get it. */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) { this.type = type; }

    public Class<T> getGenericType() { return type; }
}
