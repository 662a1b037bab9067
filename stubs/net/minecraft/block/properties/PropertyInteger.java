// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Equality is identity here, whereas Minecraft compares name, type and allowed values.
 */
public class PropertyInteger extends PropertyHelper<Integer> {
    private final Collection<Integer> values;

    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        List<Integer> l = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) l.add(i);
        values = Collections.unmodifiableList(l);
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) { return new PropertyInteger(name, min, max); }

    @Override public Collection<Integer> func_177700_c() { return values; }
    @Override public String func_177702_a(Integer v) { return v.toString(); }
}
