// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

/** Something a registry holds under its registry name. Impl is a ready base class. */
public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();


    class Impl<V> implements IForgeRegistryEntry<V> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final V setRegistryName(ResourceLocation name) {
            if (registryName != null) throw new IllegalStateException("registry name already set: " + registryName + ", new " + name);
            registryName = name;
            return (V) this;
        }



        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
