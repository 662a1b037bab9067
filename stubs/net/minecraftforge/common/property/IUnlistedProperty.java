// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.property;

public interface IUnlistedProperty<V> {
    String getName();
    boolean isValid(V value);
    Class<V> getType();
}
