// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.registries;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * A registry of one type. A value is registered under its registry name (getRegistryName(),
 * which it must have by then); registering a second value under a name replaces the first.
 * beforeRead (may be null) runs before each lookup, to make sure the built-in entries are in.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Class<V> type;
    private final Runnable beforeRead;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<ResourceLocation, V>();

    public ForgeRegistry(Class<V> type, Runnable beforeRead) {
        this.type = type;
        this.beforeRead = beforeRead;
    }

    public void register(V value) {
        if (value == null) throw new NullPointerException("registering null in the " + type.getSimpleName() + " registry");
        ResourceLocation name = nameOf(value);
        if (name == null) throw new IllegalStateException("no registry name on " + value + " (" + type.getSimpleName() + ")");
        synchronized (this) {
            byName.put(name, value);
        }
    }

    public V getValue(ResourceLocation key) {
        read();
        synchronized (this) {
            return key == null ? null : byName.get(key);
        }
    }

    public boolean containsKey(ResourceLocation key) {
        read();
        synchronized (this) {
            return key != null && byName.containsKey(key);
        }
    }

    public Collection<V> getValuesCollection() {
        read();
        synchronized (this) {
            return Collections.unmodifiableList(new ArrayList<V>(byName.values()));
        }
    }

    public Iterator<V> iterator() { return getValuesCollection().iterator(); }

    private void read() {
        if (beforeRead != null) beforeRead.run();
    }

    private static ResourceLocation nameOf(Object value) {
        if (value instanceof IForgeRegistryEntry) return ((IForgeRegistryEntry<?>) value).getRegistryName();
        try {
            Method m = value.getClass().getMethod("getRegistryName");
            return (ResourceLocation) m.invoke(value);
        } catch (Exception e) {
            throw new IllegalArgumentException(value.getClass().getName() + " has no registry name", e);
        }
    }
}
