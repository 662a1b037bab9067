/*
 * Answers Forge's missing-mapping events for blocks and items when a saved world names ids the
 * registry no longer has. Each handler looks only at keys in the foundry or mechatronics domain. A
 * foundry key whose mechatronics twin is registered is remapped to it, a key whose path is in
 * RETIRED is ignored, and the rest keep the event's default action. The block handler and the item
 * handler run the same steps on their own registries, and each logs how many ids it remapped.
 */
package com.valledor.foundry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Keeps worlds built against the mod's old id working.
 *
 * <p>Missing block and item mappings under {@code foundry} are remapped to the same
 * path under {@code mechatronics}. Ids in {@link #RETIRED} that have no such
 * replacement are ignored instead.</p>
 */
@Mod.EventBusSubscriber(modid = "mechatronics")
public final class LegacyIds {

    public static final String OLD_DOMAIN = "foundry";

    /**
     * Paths of blocks and items the old mod registered that no longer exist; their
     * missing mappings are ignored.
     */
    private static final Set<String> RETIRED = new HashSet<>(Arrays.asList(
        "liquid_calcium_bucket", "silicon_wafer",
        "module_research", "module_magnet", "module_haste", "module_night_vision",
        "module_regeneration", "module_repulsion",
        "anchor_plate", "big_concrete_bricks", "blank_server_panel", "brushed_steel",
        "cable_conduit", "cable_run", "cable_tray", "catwalk", "catwalk_mesh",
        "concrete_bricks_dark", "concrete_panel", "concrete_pillar",
        "concrete_rough", "concrete_slab", "concrete_small_bricks", "concrete_tile",
        "conduit_panel", "corroded_steel", "corrugated_roof", "corrugated_sheet",
        "cracked_concrete", "dark_plating", "data_screen", "emergency_lamp",
        "fan_grille", "floor_drain", "floor_tile",
        "gauge_cluster", "grate", "grate_bars",
        "hazard_chevron", "hazard_concrete", "hazard_lamp", "heavy_grate",
        "indicator_panel", "industrial_beam", "industrial_lamp", "insulated_panel",
        "insulation_panel", "junction_box",
        "louvre_vent", "mesh_grid", "neon_blue", "neon_green", "neon_red",
        "perforated_sheet", "pipe_bundle", "pipe_wall",
        "reactor_glow", "rebar_concrete", "reinforced_concrete",
        "ribbed_panel", "riveted_panel", "riveted_steel", "rubber_mat",
        "rust_panel", "rusted_steel", "scaffold_deck", "scaffold_frame",
        "sheet_metal", "sodium_lamp", "steel_drum", "steel_grating",
        "switch_panel", "tread_plate", "valve_panel", "vent_duct", "vent_panel",
        "warning_strobe", "warning_tape", "wire_mesh"));

    /**
     * Checks the path only, so a given path gets the same answer in both domains.
     */
    public static boolean retired(String path) { return RETIRED.contains(path); }

    /**
     * The carried-over id for any {@code foundry} resource location, or null if it
     * doesn't belong to the old domain.
     */
    public static ResourceLocation moved(ResourceLocation old) {
        // Returns null for null and for every other domain, including mechatronics itself, so
        // mechatronics keys are never remapped and are only ignored when retired. For example,
        // foundry:wrench becomes mechatronics:wrench.
        if (old == null || !OLD_DOMAIN.equals(old.func_110624_b())) return null;
        return new ResourceLocation("mechatronics", old.func_110623_a());
    }

    // -- Blocks -----------------------------------------------------------------

    private static boolean ours(ResourceLocation rl) {
        String domain = rl.func_110624_b();
        // Mechatronics keys are admitted too, so their retired paths can be ignored even though
        // moved never maps them.
        return OLD_DOMAIN.equals(domain) || "mechatronics".equals(domain);
    }

    @SubscribeEvent
    public static void blocks(RegistryEvent.MissingMappings<Block> event) {
        int moved = 0;
        for (RegistryEvent.MissingMappings.Mapping<Block> mapping : event.getAllMappings()) {
            if (!ours(mapping.key)) continue;

            ResourceLocation now = moved(mapping.key);
            // The containsKey check makes an unregistered target count as no match, and the
            // mapping then falls through to the retired test.
            Block block = now == null || !ForgeRegistries.BLOCKS.containsKey(now) ? null : ForgeRegistries.BLOCKS.getValue(now);
            if (block != null) {
                mapping.remap(block);
                moved++;
            } else if (RETIRED.contains(mapping.key.func_110623_a())) {
                // A retired path with no registered twin, such as foundry:catwalk, is marked
                // ignored instead of being left unhandled.
                mapping.ignore();
            }
        }
        // Only remaps are counted and logged; ignored ids are not.
        if (moved > 0) Foundry.logger.info("Carried {} block ids over from " + OLD_DOMAIN, moved);
    }

    // -- Items ------------------------------------------------------------------

    @SubscribeEvent
    public static void items(RegistryEvent.MissingMappings<Item> event) {
        // Same steps as blocks, run against the item registry. For example, foundry:wrench remaps
        // to the mechatronics:wrench item when that item is registered.
        int moved = 0;
        for (RegistryEvent.MissingMappings.Mapping<Item> mapping : event.getAllMappings()) {
            if (!ours(mapping.key)) continue;
            ResourceLocation now = moved(mapping.key);
            Item item = now == null || !ForgeRegistries.ITEMS.containsKey(now) ? null : ForgeRegistries.ITEMS.getValue(now);
            if (item != null) {
                mapping.remap(item);
                moved++;
            } else if (RETIRED.contains(mapping.key.func_110623_a())) {
                mapping.ignore();
            }
        }
        if (moved > 0) Foundry.logger.info("Carried {} item ids over from " + OLD_DOMAIN, moved);
    }

    /**
     * No instances are made. Every member is static, and the handlers are reached through the
     * class-level subscriber annotation.
     */
    private LegacyIds() {}
}
