// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, Collection<EnumFacing> values) { super(name, EnumFacing.class, values); }

    public static PropertyDirection func_177714_a(String name) { return func_177712_a(name, null); }

    /**
     * A null filter keeps every facing here; Minecraft takes a Guava Predicate instead.
     */
    public static PropertyDirection func_177712_a(String name, Predicate<EnumFacing> filter) {
        List<EnumFacing> l = new ArrayList<EnumFacing>();
        for (EnumFacing f : EnumFacing.field_82609_l) if (filter == null || filter.test(f)) l.add(f);
        return new PropertyDirection(name, l);
    }

}
