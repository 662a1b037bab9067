// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.properties;

/**
 * Equality is identity here; Minecraft compares name and type.
 */
public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final String name;
    private final Class<T> type;

    protected PropertyHelper(String name, Class<T> type) { this.name = name; this.type = type; }

    @Override public String func_177701_a() { return name; }
    @Override public Class<T> func_177699_b() { return type; }
    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + func_177700_c() + "}"; }
}
