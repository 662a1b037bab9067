// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.property;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

/**
 * Block states here also carry unlisted values: withProperty checks that the property belongs to
 * this container and that the value is valid, then returns a new state whose copied map holds the
 * value.
 */
public class ExtendedBlockState extends BlockStateContainer {
    private final List<IUnlistedProperty<?>> unlisted;

    public ExtendedBlockState(Block block, IProperty<?>[] properties, IUnlistedProperty<?>[] unlisted) {
        super(block, properties);
        this.unlisted = Collections.unmodifiableList(Arrays.asList(unlisted));
    }

    @Override protected StateImplementation createState(Block block, List<Comparable<?>> values) {
        return new Extended(this, values, null, Collections.<IUnlistedProperty<?>, Object>emptyMap());
    }

    /** A state carrying unlisted values; the plain state of the same listed values is its clean state. */
    private static class Extended extends StateImplementation implements IExtendedBlockState {
        private final IBlockState clean;
        private final Map<IUnlistedProperty<?>, Object> extra;

        Extended(BlockStateContainer owner, List<Comparable<?>> values, IBlockState clean, Map<IUnlistedProperty<?>, Object> extra) {
            super(owner, values);
            this.clean = clean;
            this.extra = extra;
        }

        @SuppressWarnings("unchecked")
        @Override public <V> V getValue(IUnlistedProperty<V> property) {
            if (!((ExtendedBlockState) owner()).unlisted.contains(property))
                throw new IllegalArgumentException("Cannot get unlisted property " + property.getName() + " as it does not exist in " + owner());
            return (V) extra.get(property);
        }

        @Override public <V> IExtendedBlockState withProperty(IUnlistedProperty<V> property, V value) {
            if (!((ExtendedBlockState) owner()).unlisted.contains(property))
                throw new IllegalArgumentException("Cannot set unlisted property " + property.getName() + " as it does not exist in " + owner());
            if (!property.isValid(value)) throw new IllegalArgumentException("Value " + value + " is not valid for " + property.getName());
            Map<IUnlistedProperty<?>, Object> m = new HashMap<IUnlistedProperty<?>, Object>(extra);
            m.put(property, value);
            return new Extended(owner(), valuesOf(this), getClean(), Collections.unmodifiableMap(m));
        }

        /**
         * This is private here, while Forge's IExtendedBlockState exposes getClean publicly.
         */
        private IBlockState getClean() { return clean == null ? this : clean; }

        private static List<Comparable<?>> valuesOf(IBlockState s) {
            List<Comparable<?>> l = new java.util.ArrayList<Comparable<?>>();
            for (IProperty<?> p : s.func_177227_a()) l.add(s.func_177228_b().get(p));
            return l;
        }
    }
}
