// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

/** Values by registry name, in registration order. */
public interface IForgeRegistry<V> extends Iterable<V> {
    void register(V value);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValuesCollection();
}
