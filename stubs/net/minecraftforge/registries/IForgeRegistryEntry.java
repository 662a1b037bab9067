// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

/** Something a registry holds under its registry name. Impl is a ready base class. */
public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();

    V setRegistryName(ResourceLocation name);

    class Impl<V> implements IForgeRegistryEntry<V> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final V setRegistryName(ResourceLocation name) {
            if (registryName != null) throw new IllegalStateException("registry name already set: " + registryName + ", new " + name);
            registryName = name;
            return (V) this;
        }

        public final V setRegistryName(String domain, String path) { return setRegistryName(new ResourceLocation(domain, path)); }

        public final V setRegistryName(String name) { return setRegistryName(new ResourceLocation(name)); }

        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
