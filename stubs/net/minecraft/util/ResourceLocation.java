// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    public ResourceLocation(String namespace, String path) {
        this.field_110626_a = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase(Locale.ROOT);
        this.field_110625_b = path.toLowerCase(Locale.ROOT);
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new String[] { "minecraft", id } : new String[] { id.substring(0, i), id.substring(i + 1) };
    }

    /** The path. */
    public String func_110623_a() { return field_110625_b; }

    /** The namespace (domain). */
    public String func_110624_b() { return field_110626_a; }

    @Override public String toString() { return field_110626_a + ":" + field_110625_b; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation r = (ResourceLocation) o;
        return field_110626_a.equals(r.field_110626_a) && field_110625_b.equals(r.field_110625_b);
    }

    @Override public int hashCode() { return 31 * field_110626_a.hashCode() + field_110625_b.hashCode(); }

    public int compareTo(ResourceLocation o) {
        int c = field_110626_a.compareTo(o.field_110626_a);
        return c != 0 ? c : field_110625_b.compareTo(o.field_110625_b);
    }
}
