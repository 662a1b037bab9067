// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mods loaded in this process, as the launcher added them. */
public class Loader {
    private static final Loader INSTANCE = new Loader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<String, ModContainer>();

    public static Loader instance() { return INSTANCE; }

    public static boolean isModLoaded(String modid) { return INSTANCE.mods.containsKey(modid); }

    public synchronized void addMod(ModContainer mc) { mods.put(mc.getModId(), mc); }

    public synchronized List<ModContainer> getModList() {
        return Collections.unmodifiableList(new ArrayList<ModContainer>(mods.values()));
    }

    public synchronized Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, ModContainer>(mods));
    }
}
