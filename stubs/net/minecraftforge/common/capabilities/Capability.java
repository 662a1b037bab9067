// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.capabilities;

/** A capability key: one constant per kind (items, fluids, energy), compared by identity. */
public final class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
