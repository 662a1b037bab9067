package com.valledor.foundry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.color.IItemColor;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-only models: the machines' emissive overlays, the I/O port overlays and the mob bay glow,
 * plus the mob disk tint and the press animation clock.
 */
@SideOnly(Side.CLIENT)
@Mod.EventBusSubscriber(modid = "mechatronics", value = Side.CLIENT)
public final class ClientEmissive {

    private ClientEmissive() {}

    /** The machines that carry an emissive overlay. */
    public static final String[] MACHINES = MachineArt.EMISSIVE;
    private static final String[] FACES = {"front", "back", "left", "right", "top", "bottom"};

    // key = machine, or "machine_active" for the lit overlay.
    private static final Map<String, IBakedModel> BAKED = new HashMap<String, IBakedModel>();

    /**
     * The overlay to draw for this machine; when active, the lit overlay if one was baked, else the plain one.
     */
    public static IBakedModel get(String machine, boolean active) {
        // When active, the lit overlay is tried first; the result is null only if neither key was
        // baked.
        IBakedModel m = active ? BAKED.get(machine + "_active") : null;
        return m != null ? m : BAKED.get(machine);
    }

    // Index = face mode.
    public static final String[] PORTS = {"port_none", "port_input", "port_output", "port_energy", "port_fluid_in", "port_fluid_out"};
    /**
     * Mode 0 never gets an entry because baking starts at index 1, so port(0) returns null and
     * draws a plain panel.
     */
    private static final Map<Integer, IBakedModel> PORT_MODELS = new HashMap<Integer, IBakedModel>();

    /** Mob bay glow models, keyed by the number of filled slots. */
    public static final int BAY_SLOTS = 6;
    /**
     * Seven keys per prefix, i0 to i6 and a0 to a6, because both loops run from 0 to BAY_SLOTS
     * inclusive.
     */
    private static final Map<String, IBakedModel> BAY = new HashMap<String, IBakedModel>(); // i0..i6 and a0..a6
    /** Client ticks between animation frames. */
    private static final int FRAME_TIME = 2;
    /** Ticks added to the counter before picking a frame. */
    private static final int SYNC_OFFSET = 2;
    private static int animTicks = 0;
    /** Frames in the press animation; the last one is the strike. */
    private static final int FRAMES = 16;

    /** The glow model for this bay: the running variant when running and available, else the idle one. */
    public static IBakedModel bayGlow(int filled, boolean running) {
        IBakedModel m = running ? BAY.get("a" + filled) : null;
        return m != null ? m : BAY.get("i" + filled);
    }

    /** The overlay for this face mode, or {@code null} for a plain dark panel. */
    public static IBakedModel port(int mode) { return PORT_MODELS.get(mode); }

    /** Tints the mob disk layers with the captured mob's colours; layers above 1 stay untinted. */
    @SubscribeEvent
    public static void itemColours(ColorHandlerEvent.Item e) {
        e.getItemColors().func_186730_a(new IItemColor() {
            public int func_186726_a(ItemStack stack, int tint) {
                // Layers 0 and 1 index into MobDisks.colours, so that array needs at least two
                // entries.
                if (tint > 1) return 0xFFFFFF;
                ResourceLocation id = MobDisks.of(stack);
                // A disk with no captured mob draws untinted.
                if (id == null) return 0xFFFFFF;
                return MobDisks.colours(id)[tint];
            }
        }, Registry.MOB_DISK);
    }

    @SubscribeEvent
    public static void stitch(TextureStitchEvent.Pre e) {
        // port_none has no texture; it is the mode that draws no overlay.
        for (String n : new String[]{"port_input","port_output","port_energy","port_fluid_in","port_fluid_out"}) {
            e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/" + n));
        }
        for (String n : new String[]{"liquid_calcium_still", "liquid_calcium_flow", "steam_still", "steam_flow",
                "deuterium_still", "deuterium_flow", "tritium_still", "tritium_flow", "helium_still", "helium_flow"}) {
            e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/" + n));
        }
        // Seven texture pairs, e0 to e6, one for each possible fill count including empty.
        for (int n = 0; n <= BAY_SLOTS; n++) {
            e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/mob_bay_front_e" + n));
            e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/mob_bay_front_active_e" + n));
        }
        
        for (String m : MACHINES) {
            for (String face : FACES) {
                // Six face textures per machine, named machine_face_e, matching FACES.
                e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/" + m + "_" + face + "_e"));
            }
            // The lit casing is its own texture.
            e.getMap().func_174942_a(new ResourceLocation("mechatronics", "blocks/" + m + "_front_active_e"));
        }
    }

    @SubscribeEvent
    public static void bake(ModelBakeEvent e) {
        // Each bake clears the maps first, so models from an earlier bake never survive a reload.
        BAKED.clear();
        for (String m : MACHINES) {
            put(m, m + "_emissive");
            put(m + "_active", m + "_active_emissive");
        }
        BAY.clear();
        for (int n = 0; n <= BAY_SLOTS; n++) {
            // Unlike put, this warns for missing active variants too.
            bake(BAY, "i" + n, "mob_bay_glow_" + n);
            bake(BAY, "a" + n, "mob_bay_glow_active_" + n);
        }
        // I/O port overlays; a mode without a model is left as a plain panel.
        PORT_MODELS.clear();
        // A failed load leaves its mode out of the map; port() then returns null for it.
        for (int i = 1; i < PORTS.length; i++) {
            try {
                IModel mdl = ModelLoaderRegistry.getModel(new ResourceLocation("mechatronics", "block/" + PORTS[i]));
                PORT_MODELS.put(i, mdl.bake(mdl.getDefaultState(), DefaultVertexFormats.field_176599_b, ModelLoader.defaultTextureGetter()));
            } catch (Exception ex) { Foundry.logger.warn("Foundry: no port overlay for {}", PORTS[i]); }
        }
        Foundry.logger.info("Foundry: baked {} emissive overlays, {} port overlays", BAKED.size(), PORT_MODELS.size());
    }

    private static void bake(Map<String, IBakedModel> into, String key, String name) {
        try {
            IModel model = ModelLoaderRegistry.getModel(new ResourceLocation("mechatronics", "block/" + name));
            into.put(key, model.bake(model.getDefaultState(), DefaultVertexFormats.field_176599_b, ModelLoader.defaultTextureGetter()));
        } catch (Exception ex) { Foundry.logger.warn("Foundry: no model for {} ({})", name, ex); }
    }

    private static void put(String key, String name) {
        try {
            IModel model = ModelLoaderRegistry.getModel(new ResourceLocation("mechatronics", "block/" + name));
            BAKED.put(key, model.bake(model.getDefaultState(), DefaultVertexFormats.field_176599_b, ModelLoader.defaultTextureGetter()));
        } catch (Exception ex) {
            // The lit variants are allowed to be absent.
            if (!name.contains("_active")) Foundry.logger.warn("Foundry: no emissive overlay for {} ({})", name, ex);
        }
    }

    /** Restart the animation clock whenever the atlas re-stitches. */
    @SubscribeEvent
    public static void stitched(TextureStitchEvent.Post e) { animTicks = 0; }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent e) {
        // Counts only the END phase, so each client tick adds exactly one.
        if (e.phase == TickEvent.Phase.END) animTicks++;
    }

    /**
     * True on the single tick the press animation switches to its last frame.
     */
    public static boolean pressStrikeTick() {
        // SYNC_OFFSET shifts the count before a frame is picked; with animTicks 28, t is 30.
        int t = animTicks + SYNC_OFFSET;
        // t = 30 gives frame 30 / 2 = 15, the last of 16, so this is true once per 32 ticks; odd t
        // never matches, which keeps it to one tick.
        return t % FRAME_TIME == 0 && t / FRAME_TIME % FRAMES == FRAMES - 1;
    }
}
