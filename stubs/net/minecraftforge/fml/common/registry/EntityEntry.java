// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** One entity type: its class, its name (the translation key stem) and its spawn egg colours, if any. */
public class EntityEntry extends IForgeRegistryEntry.Impl<EntityEntry> {
    private final Class<? extends Entity> cls;
    private final String name;
    private EntityList.EntityEggInfo egg;

    public EntityEntry(Class<? extends Entity> cls, String name) {
        this.cls = cls;
        this.name = name;
    }

    public Class<? extends Entity> getEntityClass() { return cls; }

    public String getName() { return name; }

    public EntityList.EntityEggInfo getEgg() { return egg; }

    public void setEgg(EntityList.EntityEggInfo egg) { this.egg = egg; }
}
