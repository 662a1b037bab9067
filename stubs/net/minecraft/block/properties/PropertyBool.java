// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class PropertyBool extends PropertyHelper<Boolean> {
    private static final Collection<Boolean> VALUES = Collections.unmodifiableList(Arrays.asList(Boolean.TRUE, Boolean.FALSE));

    protected PropertyBool(String name) { super(name, Boolean.class); }

    public static PropertyBool func_177716_a(String name) { return new PropertyBool(name); }

    @Override public Collection<Boolean> func_177700_c() { return VALUES; }
    @Override public String func_177702_a(Boolean v) { return v.toString(); }
}
