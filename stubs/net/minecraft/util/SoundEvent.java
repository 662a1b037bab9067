// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.util;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    /** Sounds by id: a view of the Forge sound registry. */
    public static final Registry field_187505_a = new Registry();

    private final ResourceLocation id;

    public SoundEvent(ResourceLocation id) { this.id = id; }

    @Override public String toString() { return "SoundEvent[" + id + "]"; }

    public static class Registry {
        public SoundEvent func_82594_a(ResourceLocation key) { return ForgeRegistries.SOUND_EVENTS.getValue(key); }

        public Set<ResourceLocation> func_148742_b() {
            Set<ResourceLocation> keys = new LinkedHashSet<ResourceLocation>();
            for (SoundEvent s : ForgeRegistries.SOUND_EVENTS.getValuesCollection()) keys.add(s.getRegistryName());
            return keys;
        }
    }
}
