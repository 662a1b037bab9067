// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.event;

import java.io.File;

import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
    private final Logger modLog;
    private final File configFile;

    /** modLog is the mod's logger; configFile the .cfg the mod should use (config/&lt;modid&gt;.cfg). */
    public FMLPreInitializationEvent(Logger modLog, File configFile) {
        this.modLog = modLog;
        this.configFile = configFile;
    }

    public Logger getModLog() { return modLog; }

    public File getSuggestedConfigurationFile() { return configFile; }
}
