// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.IStringSerializable;

public class PropertyEnum<T extends Enum<T> & IStringSerializable> extends PropertyHelper<T> {
    private final Collection<T> values;

    /**
     * There is no check for two values sharing a name here, unlike Minecraft, which throws
     * IllegalArgumentException.
     */
    protected PropertyEnum(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = Collections.unmodifiableList(new ArrayList<T>(values));
    }

    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177706_a(String name, Class<T> type, Predicate<T> filter) {
        List<T> l = new ArrayList<T>();
        for (T t : type.getEnumConstants()) if (filter == null || filter.test(t)) l.add(t);
        return new PropertyEnum<T>(name, type, l);
    }

    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177709_a(String name, Class<T> type) {
        return func_177706_a(name, type, null);
    }

    @Override public Collection<T> func_177700_c() { return values; }
    @Override public String func_177702_a(T v) { return v.func_176610_l(); }
}
