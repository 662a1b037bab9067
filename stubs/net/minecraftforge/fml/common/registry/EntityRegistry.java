// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

/** Mod entities go in ForgeRegistries.ENTITIES, named "modid.name" (their translation key stem). */
public class EntityRegistry {
    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> cls, String name, int id,
            Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        Mod info = mod.getClass().getAnnotation(Mod.class);
        String modid = info != null ? info.modid() : registryName.func_110624_b();
        EntityEntry entry = new EntityEntry(cls, modid + "." + name);
        entry.setRegistryName(registryName);
        ForgeRegistries.ENTITIES.register(entry);
    }
}
