// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;
    private final Map<List<Comparable<?>>, StateImplementation> table = new HashMap<List<Comparable<?>>, StateImplementation>();
    private final List<IBlockState> valid = new ArrayList<IBlockState>();

    public BlockStateContainer(Block block, IProperty<?>... props) {
        this.block = block;
        List<IProperty<?>> l = new ArrayList<IProperty<?>>(Arrays.asList(props));
        Collections.sort(l, new Comparator<IProperty<?>>() {
            @Override public int compare(IProperty<?> a, IProperty<?> b) { return a.func_177701_a().compareTo(b.func_177701_a()); }
        });
        // Only duplicate names are rejected here, while Minecraft also rejects properties with
        // fewer than two values and property or value names outside lowercase letters, digits and
        // underscore.
        for (int i = 1; i < l.size(); i++) {
            if (l.get(i).func_177701_a().equals(l.get(i - 1).func_177701_a()))
                throw new IllegalArgumentException("Duplicate property " + l.get(i).func_177701_a() + " on " + block);
        }
        properties = Collections.unmodifiableList(l);
        build(0, new ArrayList<Comparable<?>>());
    }

    // Every combination of values, the first property varying slowest.
    private void build(int i, List<Comparable<?>> values) {
        if (i == properties.size()) {
            List<Comparable<?>> key = new ArrayList<Comparable<?>>(values);
            StateImplementation s = createState(block, key);
            table.put(key, s);
            valid.add(s);
            return;
        }
        for (Comparable<?> v : properties.get(i).func_177700_c()) {
            values.add(v);
            build(i + 1, values);
            values.remove(values.size() - 1);
        }
    }

    protected StateImplementation createState(Block block, List<Comparable<?>> values) { return new StateImplementation(this, values); }

    public List<IBlockState> func_177619_a() { return Collections.unmodifiableList(valid); }
    public IBlockState func_177621_b() { return valid.get(0); }

    @Override public String toString() { return "BlockStateContainer{block=" + block + ", properties=" + properties + "}"; }

    public static class StateImplementation implements IBlockState {
        private final BlockStateContainer owner;
        private final List<Comparable<?>> values;

        protected StateImplementation(BlockStateContainer owner, List<Comparable<?>> values) {
            this.owner = owner;
            this.values = Collections.unmodifiableList(values);
        }

        protected BlockStateContainer owner() { return owner; }

        @Override public Block func_177230_c() { return owner.block; }
        @Override public Collection<IProperty<?>> func_177227_a() { return owner.properties; }

        @Override public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            // indexOf relies on the stub's identity equality, so only the property instances given
            // to the constructor are found, whereas Minecraft also matches an equal property.
            int i = owner.properties.indexOf(property);
            if (i < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return property.func_177699_b().cast(values.get(i));
        }

        @Override public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            int i = owner.properties.indexOf(property);
            if (i < 0) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            if (!property.func_177700_c().contains(value))
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner.block);
            List<Comparable<?>> key = new ArrayList<Comparable<?>>(values);
            key.set(i, value);
            return owner.table.get(key);
        }

        @Override public Map<IProperty<?>, Comparable<?>> func_177228_b() {
            Map<IProperty<?>, Comparable<?>> m = new LinkedHashMap<IProperty<?>, Comparable<?>>();
            for (int i = 0; i < values.size(); i++) m.put(owner.properties.get(i), values.get(i));
            return Collections.unmodifiableMap(m);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(owner.block.getRegistryName()));
            if (!values.isEmpty()) {
                sb.append('[');
                for (int i = 0; i < values.size(); i++) {
                    IProperty p = owner.properties.get(i);
                    if (i > 0) sb.append(',');
                    sb.append(p.func_177701_a()).append('=').append(p.func_177702_a((Comparable) values.get(i)));
                }
                sb.append(']');
            }
            return sb.toString();
        }
    }
}
