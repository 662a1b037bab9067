// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.eventhandler.GenericEvent;
import net.minecraftforge.registries.IForgeRegistry;

/** Registry events, one per registry type: a handler for Register&lt;Block&gt; gets only the block one. */
public class RegistryEvent<T> extends GenericEvent<T> {
    public RegistryEvent(Class<T> type) { super(type); }

    /** Time to register this type's entries. */
    public static class Register<T> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        public Register(Class<T> type, IForgeRegistry<T> registry) {
            super(type);
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() { return registry; }
    }

    /** Ids found in a save that no registered entry has; handlers may remap or ignore each. */
    public static class MissingMappings<T> extends RegistryEvent<T> {
        private final List<Mapping<T>> mappings;

        public MissingMappings(Class<T> type, List<Mapping<T>> mappings) {
            super(type);
            this.mappings = Collections.unmodifiableList(new ArrayList<Mapping<T>>(mappings));
        }

        public List<Mapping<T>> getAllMappings() { return mappings; }

        public enum Action { DEFAULT, IGNORE, REMAP }

        public static class Mapping<T> {
            public final ResourceLocation key;
            private Action action = Action.DEFAULT;
            private T target;

            public Mapping(ResourceLocation key) { this.key = key; }

            public void ignore() { action = Action.IGNORE; }

            public void remap(T target) {
                if (target == null) throw new IllegalArgumentException("remap to null");
                this.target = target;
                action = Action.REMAP;
            }


            public T getTarget() { return target; }
        }
    }
}
