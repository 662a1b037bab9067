// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common;

import java.io.File;

/** One loaded mod: its @Mod id, name and version, the file or folder it was loaded from, and its object. */
public class ModContainer {
    private final Object mod;
    private final File source;

    public ModContainer(Object mod, File source) {
        if (mod.getClass().getAnnotation(Mod.class) == null) throw new IllegalArgumentException(mod.getClass() + " is not a @Mod");
        this.mod = mod;
        this.source = source;
    }

    private Mod info() { return mod.getClass().getAnnotation(Mod.class); }

    public String getModId() { return info().modid(); }

    public String getName() { return info().name(); }

    public String getVersion() { return info().version(); }

    public File getSource() { return source; }

}
