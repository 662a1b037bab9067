// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util.registry;

/** Values by key. */
public interface IRegistry<K, V> {
    V func_82594_a(K key);

    void func_82595_a(K key, V value);
}
