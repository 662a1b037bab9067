// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

/** The block registry by name; unknown names give air. */
public class BlockRegistry {
    private final Map<ResourceLocation, Block> byName = new LinkedHashMap<ResourceLocation, Block>();

    synchronized void put(ResourceLocation name, Block b) { byName.put(name, b); }

    public synchronized Block func_82594_a(ResourceLocation name) {
        Block b = name == null ? null : byName.get(name);
        return b != null ? b : Blocks.field_150350_a;
    }

    synchronized Collection<Block> all() { return new ArrayList<Block>(byName.values()); }
}
