// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.entity.ai.attributes;

/** An attribute with a name and a clamp range. */
public class RangedAttribute implements IAttribute {
    private final String name;
    final double min, max;

    public RangedAttribute(String name, double min, double max) {
        this.name = name; this.min = min; this.max = max;
    }

    @Override public String toString() { return name; }
}
