// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** Named saved data of a world, kept for as long as the world runs. */
public class MapStorage {
    private final Map<String, WorldSavedData> data = new HashMap<String, WorldSavedData>();

    /** The data stored under this name, if it is of this class; else null. */
    @Nullable public synchronized WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData d = data.get(name);
        return type.isInstance(d) ? d : null;
    }

    public synchronized void func_75745_a(String name, WorldSavedData d) {
        if (d == null) throw new RuntimeException("Can't set null data");
        data.put(name, d);
    }
}
