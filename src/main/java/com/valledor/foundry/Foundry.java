/*
 * Entry point of the mod, loaded by Forge through the @Mod annotation and driven by its lifecycle
 * events in order. preInit sets the logger, loads the config, sets up networking and runs the
 * side-specific proxy. init then registers the GUI handler, world generators, the moving-door
 * entity and a startup log line. Server starting adds the cyber command, and server started
 * optionally runs the self-test. init reads FoundryConfig.generateMeteors, so the config must
 * already be loaded in preInit.
 */
package com.valledor.foundry;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.Logger;

@Mod(modid = Foundry.MODID, name = Foundry.NAME, version = Foundry.VERSION,
     acceptedMinecraftVersions = "[1.12.2]")
public class Foundry {

    public static final String MODID = "mechatronics";
    /** Domain for internal identifiers, separate from the mod id. */
    public static final String TE_DOMAIN = "foundry";
    public static final String NAME = "Veinite: Mechatronics";
    public static final String VERSION = "1.0.0";

    @Mod.Instance(MODID)
    public static Foundry instance;

    @SidedProxy(
            clientSide = "com.valledor.foundry.ClientProxy",
            serverSide = "com.valledor.foundry.CommonProxy")
    public static CommonProxy proxy;

    public static Logger logger;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Set first because later steps, including the log line in init, use this logger.
        logger = event.getModLog();
        FoundryConfig.load(event.getSuggestedConfigurationFile());
        FoundryNetwork.init();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        ClassPreload.preloadAll();
        NetworkRegistry.INSTANCE.registerGuiHandler(instance, new GuiHandler());
        // The numbers are Forge generation weights, so ore generation runs before meteor
        // generation.
        GameRegistry.registerWorldGenerator(new OreGen(), 3);
        if (FoundryConfig.generateMeteors) {
            GameRegistry.registerWorldGenerator(new MeteorGen(), 4);
        }
        // The moving door entity.
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "moving_door"),
            EntityMovingDoor.class, "moving_door", 0, instance, 128, 1, false);
        logger.info("Foundry ready: {} materials", Materials.values().length);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandCyber());
    }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        // Self-test runs only when started with -Dfoundry.selftest=true.
        if (Boolean.getBoolean("foundry.selftest")) {
            // Boolean.getBoolean is true only when the system property equals "true", ignoring
            // case. Any other value or an absent property skips the self-test.
            SelfTest.runAll(FMLCommonHandler.instance()
                .getMinecraftServerInstance());
        }
    }
}
