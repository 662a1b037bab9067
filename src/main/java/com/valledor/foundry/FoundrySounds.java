/*
 * Creates the mod's SoundEvents when the sound registry event fires and keeps each in a static
 * field. It then maps a machine tile entity to the sound it plays and to a volume. The fields stay
 * null until register has run, so forTile and volumeFor only return real sounds after
 * registration. forTile tests instanceof from top to bottom and returns the first match, or null
 * for a machine with no sound.
 */
package com.valledor.foundry;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Sound events. */
@Mod.EventBusSubscriber(modid = "mechatronics")
public final class FoundrySounds
{
    // one-shots
    public static SoundEvent PLATE_PRESS;
    public static SoundEvent ALLOY_SMELTER;
    public static SoundEvent COAL_GENERATOR;
    public static SoundEvent INDUSTRIAL_SMELTER;
    public static SoundEvent ECU;
    public static SoundEvent LITHO;
    // ambient loops
    public static SoundEvent SERVER_HUM;
    public static SoundEvent RECONSTRUCTOR;
    public static SoundEvent FAN_LOOP;
    public static SoundEvent BOILER_HUM;
    public static SoundEvent FURNACE_RUMBLE;
    public static SoundEvent CENTRIFUGE_HUM;
    public static SoundEvent REACTOR_HUM;
    public static SoundEvent MOTOR_HUM;

    /** The cyberpsychosis heartbeat. */
    public static SoundEvent PSYCHO_HEARTBEAT;

    // doors
    public static SoundEvent DOOR_OPEN;
    public static SoundEvent DOOR_CLOSE;
    public static SoundEvent DOOR_STOP;

    /**
     * The same ResourceLocation serves as the sound id and as the registry name, so each name has
     * to be unique in the mod's namespace.
     */
    private static SoundEvent make(String name, RegistryEvent.Register<SoundEvent> e)
    {
        ResourceLocation loc = new ResourceLocation("mechatronics", name);
        SoundEvent sound = new SoundEvent(loc);
        sound.setRegistryName(loc);
        e.getRegistry().register(sound);
        return sound;
    }

    /**
     * Forge calls this through the EventBusSubscriber annotation, so nothing else needs to invoke
     * it, and each call assigns every field again.
     */
    @SubscribeEvent
    public static void register(RegistryEvent.Register<SoundEvent> e)
    {
        PLATE_PRESS = make("plate_press", e);
        ALLOY_SMELTER = make("alloy_smelter", e);
        COAL_GENERATOR = make("coal_generator", e);
        INDUSTRIAL_SMELTER = make("industrial_smelter", e);
        ECU = make("ecu", e);
        LITHO = make("electronics_assembler", e);
        DOOR_OPEN = make("door_open", e);
        DOOR_CLOSE = make("door_close", e);
        DOOR_STOP = make("door_stop", e);

        SERVER_HUM = make("server_hum", e);
        RECONSTRUCTOR = make("reconstructor", e);
        FAN_LOOP = make("fan_loop", e);
        BOILER_HUM = make("boiler_hum", e);
        FURNACE_RUMBLE = make("furnace_rumble", e);
        CENTRIFUGE_HUM = make("centrifuge_hum", e);
        REACTOR_HUM = make("reactor_hum", e);
        MOTOR_HUM = make("motor_hum", e);
        PSYCHO_HEARTBEAT = make("psycho_heartbeat", e);
    }

    /**
     * The sound a machine makes, or null for the silent ones.
     */
    public static SoundEvent forTile(TileMachine te)
    {
        // The first match wins, so a tile that is an instance of two listed classes gets the
        // earlier sound; for example, the furnace group is tested before TileBoilerBase.
        if (te instanceof TileIndustrialSmelter) return INDUSTRIAL_SMELTER;
        if (te instanceof TileAlloySmelter) return ALLOY_SMELTER;
        if (te instanceof TileCoalGenerator) return COAL_GENERATOR;
        if (te instanceof TilePlatePress) return PLATE_PRESS;
        if (te instanceof TileECUController) return ECU;
        if (te instanceof TileAssemblerCore) return LITHO;
        if (te instanceof TileServer) return SERVER_HUM;
        if (te instanceof TileDataReconstructor) return RECONSTRUCTOR;
        if (te instanceof TileLavaBoiler || te instanceof TileLavaGenerator
                || te instanceof TileVeiniteRefinery) return FURNACE_RUMBLE;
        if (te instanceof TileBoilerBase) return BOILER_HUM;
        if (te instanceof TileIsotopeCentrifuge) return CENTRIFUGE_HUM;
        if (te instanceof TileFusionReactor || te instanceof TileVeiniteReactor
                || te instanceof TileBreederBlanket) return REACTOR_HUM;
        if (te instanceof TileAutocrafter || te instanceof TileChipAssembler
                || te instanceof TileCircuitTable || te instanceof TileDrill
                || te instanceof TileChunkMiner || te instanceof TileCropFarmer)
            return MOTOR_HUM;
        return null;
    }

    /** Volume by how full it is, where there is such a thing (the server rack). */
    public static float volumeFor(TileMachine te)
    {
        if (te instanceof TileServer)
        {
            int used = ((TileServer) te).filledBays();
            // An empty rack is silent instead of playing at the lowest level.
            if (used <= 0) return 0f;
            // Example: with half the bays filled the volume is 0.35 + 0.65 * 0.5 = 0.675, and a
            // full rack gives 1.0.
            return 0.35f + 0.65f * (used / (float) TileServer.SLOTS); // louder with every filled bay
        }
        // Every machine other than the server rack gets full volume.
        return 1f;
    }

    private FoundrySounds() {}
}
