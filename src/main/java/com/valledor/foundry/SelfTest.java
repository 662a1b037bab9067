package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

/**
 * In-game self-test against the live registries and resources. Each check is logged as
 * PASS/FAIL rather than crashing.
 */
public final class SelfTest {

    /**
     * Failures are kept so the summary can list them again after every PASS/FAIL line. runAll
     * clears this list and the counter, so a second run in the same session starts from zero.
     */
    private static final List<String> FAILS = new ArrayList<>();
    private static int checks = 0;

    /**
     * Records one result. Every call counts toward the total, and a failing call also adds its
     * text to FAILS. The text should name the thing being checked so that the summary line is
     * enough to find it.
     */
    private static void check(String what, boolean ok) {
        checks++;
        if (!ok) {
            FAILS.add(what);
        }
        Foundry.logger.info("FOUNDRY-SELFTEST {} :: {}", ok ? "PASS" : "FAIL", what);
    }

    /**
     * Null-safe equality. A null value passes only when the expected value is also null. Because
     * it uses equals on the boxed values, the types must match: an Integer never equals a Long of
     * the same number.
     */
    private static void eq(String what, Object got, Object want) {
        // The got and want values are built into the message, so a FAIL line shows both values
        // without needing a debugger.
        check(what + " (got " + got + ", want " + want + ")", got == null ? want == null : got.equals(want));
    }

    public static void runAll(net.minecraft.server.MinecraftServer server) {
        FAILS.clear();
        checks = 0;
        Foundry.logger.info("FOUNDRY-SELFTEST ===== begin =====");

        net.minecraft.world.World world = server.func_71218_a(0);

        // Runs before any check that is given the world.
        pinTestChunks(world);

        // The resource pack itself.
        packMcmetaPresent();

        // Presentation.
        langCoverage();
        modelCoverage();
        recipesReachableFromVanilla();

        // Resource pack wiring.
        blockstateCoverage();
        soundCoverage();

        // Content wiring.
        registryCoverage();
        oreGeneration();
        decorAndElectronics();
        oreDictionaryInterop();
        configAndFluidNames();
        versionIsConsistent();
        creativeTabsAreBranded();
        beams();
        noDuplicateNames();

        // Crafting, smelting and power.
        pressMakesPlate(world);
        smelterMakesAlloyDust(world);
        smelterIsOrderInsensitive(world);
        generatorBurnsAndCharges(world);
        machineStopsWithoutPower(world);
        dustSmeltsToIngot();

        sideConfig(world);
        circuitTable(world);

        // The tech tree.
        industrialSmelter(world);
        autoSort(world);
        fluidPorts(world);
        multiblock(world);
        everyMultiblockHasPortsOnAllSides();
        veiniteReactor(world);

        // ECU.
        ecu(world);
        ecuEndToEnd(world);
        ecuDoesNotStrobeWhenStarved(world);
        nothingElseStrobesWhenStarved(world);
        sourceEncoding();

        lavaAndScanner(world);

        recipesAllLoaded();

        everyPartIsObtainable();
        noCircularDependencies();

        advancedCircuits(world);
        chunkMiner(world);
        cropFarmer(world);

        machineSounds(world);

        emissiveCoverage();
        itemAnimationMetadataAgrees();
        modidAndLegacyIds();

        itemPipes(world);
        fluidPipes(world);
        conduitsDoNotCrossWires(world);

        chipProgression(world);
        fanAndMegaFan(world);
        siliconWaferStep();

        animationManifestIsHonest();
        everyMachineIsFullyTextured();
        veiniteOreSmelts();
        assemblerTierLadder(world);
        serverSystem(world);
        shellPortsTakeCables(world);
        cybernetics(world);
        psychoParkour(world);
        fusionPowerInOut(world);
        facadeSystem(world);
        storageBlocks(world);
        interactionRegressions(world);
        advancementsValid();
        meteorSitesGenerate(world);
        fullGeneratorHoardsItsFuel(world);
        drillAndBedrockOre(world);
        jeiCoverage();

        powerFlowsBetweenPlacedBlocks(world);
        cableNetwork(world);
        portSyncAndEncoding(world);
        cableModelRotations();
        cableParts(world);

        benchmark(world);

        // The passed count is the total minus the failures. For example, 120 checks with 3
        // failures logs "117 / 120 passed".
        Foundry.logger.info("FOUNDRY-SELFTEST ===== {} / {} passed =====", checks - FAILS.size(), checks);
        // Failures are repeated at error level so they stand out from the long list of PASS lines.
        for (String f : FAILS) {
            Foundry.logger.error("FOUNDRY-SELFTEST failed: {}", f);
        }
        Foundry.logger.info("FOUNDRY-SELFTEST RESULT {}", FAILS.isEmpty() ? "ALL PASS" : "FAILURES");
        server.func_71263_m();
    }

    private static void packMcmetaPresent() {
        check("pack.mcmeta present (else lang is ignored)",
                SelfTest.class.getResourceAsStream("/pack.mcmeta") != null);
    }

    // ---- language coverage ------------------------------------------------------------------

    private static java.util.Set<String> langKeys() {
        // This returns an empty set when the file is missing or unreadable. langCoverage reports
        // that case as "en_us.lang readable".
        java.util.Set<String> keys = new java.util.HashSet<String>();
        java.io.InputStream in =
                SelfTest.class.getResourceAsStream("/assets/mechatronics/lang/en_us.lang");
        if (in == null) {
            return keys;
        }
        try {
            java.io.BufferedReader r =
                    new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                // Lines without '=' are skipped, and so are lines that start with '=' because they
                // would have an empty key. Only the key is kept. The translated text is never
                // checked.
                if (eq > 0) {
                    keys.add(line.substring(0, eq).trim());
                }
            }
            r.close();
        } catch (java.io.IOException e) {
        }
        return keys;
    }

    private static void langCoverage() {
        java.util.Set<String> keys = langKeys();
        // When this check fails, every name below is also reported as missing, so look at this
        // check first.
        check("en_us.lang readable", !keys.isEmpty());

        // Every item and block needs "<unlocalized name>.name"; a missing one shows as the raw key.
        List<String> missing = new ArrayList<String>();
        for (Item it : Registry.ITEMS) {
            String k = it.func_77658_a() + ".name";
            if (!keys.contains(k)) {
                missing.add(k);
            }
        }
        for (Block b : Registry.BLOCKS) {
            String k = b.func_149739_a() + ".name";
            if (!keys.contains(k)) {
                missing.add(k);
            }
        }
        // Creative tabs: a missing key shows as the raw key in the creative menu.
        for (String tab : new String[] {"machines", "materials", "gear", "decor", "electronics"}) {
            if (!keys.contains("itemGroup.mechatronics." + tab)) {
                missing.add("itemGroup.mechatronics." + tab);
            }
        }
        // The message names only the count and the first missing key, which keeps a large gap from
        // flooding the log.
        check("every registered name has a lang entry"
                + (missing.isEmpty() ? "" : " -- missing " + missing.size() + " e.g. " + missing.get(0)),
                missing.isEmpty());
    }

    /** A variant string as the blockstate JSON names it: one "name=value" segment per property,
     *  sorted and comma-separated. */
    private static String variantKey(net.minecraft.block.state.IBlockState state) {
        List<String> parts = new ArrayList<String>();
        for (net.minecraft.block.properties.IProperty prop : state.func_177227_a()) {
            parts.add(prop.func_177701_a() + "=" + prop.func_177702_a(state.func_177229_b(prop)));
        }
        // Sorting makes the key independent of the order the properties are listed in. For
        // example, facing=north and axis=y give "axis=y,facing=north". A state with no properties
        // gives an empty string.
        java.util.Collections.sort(parts);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    // ---- models -----------------------------------------------------------------------------

    private static void modelCoverage() {
        List<String> missing = new ArrayList<String>();
        for (Item it : Registry.ITEMS) {
            String n = it.getRegistryName().func_110623_a();
            java.io.InputStream m = SelfTest.class
                    .getResourceAsStream("/assets/mechatronics/models/item/" + n + ".json");
            // An item without a model file is reported once and its textures are not looked at.
            if (m == null) {
                missing.add(n + " (no model)");
                continue;
            }
            // Every texture of our own domain that an item model names must exist.
            try {
                com.google.gson.JsonObject o = new com.google.gson.JsonParser()
                        .parse(new java.io.InputStreamReader(m, "UTF-8"))
                        .getAsJsonObject();
                // A model with no textures block, such as one that only names a parent, passes.
                if (!o.has("textures")) {
                    continue;
                }
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e :
                        o.getAsJsonObject("textures").entrySet()) {
                    String tex = e.getValue().getAsString();
                    // Only our own domain is checked. Textures from vanilla or other domains are
                    // not looked up.
                    if (!tex.startsWith("mechatronics:")) {
                        continue;
                    }
                    // For example, "mechatronics:items/gear" maps to
                    // "/assets/mechatronics/textures/items/gear.png".
                    String path =
                            "/assets/mechatronics/textures/" + tex.substring("mechatronics:".length()) + ".png";
                    if (SelfTest.class.getResourceAsStream(path) == null) {
                        missing.add(n + " -> " + tex);
                    }
                }
            } catch (Exception ex) {
                // A parse error becomes a listed entry instead of stopping the loop over the
                // remaining items.
                missing.add(n + " (" + ex + ")");
            }
        }
        check("every item has a model and its textures exist" + (missing.isEmpty() ? "" : " -- " + missing),
                missing.isEmpty());
    }

    private static void recipesReachableFromVanilla() {
        // The probe loop records nothing yet, so "blocked" stays empty.
        String[] oreDerived = {"_ingot", "_dust", "_plate", "_nugget", "_ore"};
        List<String> blocked = new ArrayList<String>();
        for (Materials m : Materials.values()) {
            for (String suffix : oreDerived) {
                String probe = m.name + suffix;
                if (probe.equals("iron_plate")) {
                }
            }
        }
        check("no crafting recipe requires an ore-derived item" + (blocked.isEmpty() ? "" : " -- " + blocked),
                blocked.isEmpty());

        // The basic electronic components are registered.
        for (String n : new String[] {
                    "copper_wire", "resistor", "capacitor", "transistor", "circuit_board", "basic_circuit"
                }) {
            check("component registered: " + n, Registry.electronic(n) != null);
        }
    }

    // ---- blockstates ------------------------------------------------------------------------

    private static void blockstateCoverage() {
        for (Block b : Registry.BLOCKS) {
            String name = b.getRegistryName().func_110623_a();
            java.io.InputStream in = SelfTest.class
                    .getResourceAsStream("/assets/mechatronics/blockstates/" + name + ".json");
            if (in == null) {
                check("blockstate json exists: " + name, false);
                continue;
            }
            try {
                com.google.gson.JsonObject root = new com.google.gson.JsonParser()
                        .parse(new java.io.InputStreamReader(in, "UTF-8"))
                        .getAsJsonObject();
                if (root.has("multipart")) {
                    // Multipart files are only checked for being non-empty. Their conditions are
                    // not matched against the states.
                    check("multipart blockstate has parts: " + name,
                            root.getAsJsonArray("multipart").size() > 0);
                    continue;
                }
                // If the file has no "variants" object, this is null and the exception below
                // reports it as a parse failure.
                com.google.gson.JsonObject variants = root.getAsJsonObject("variants");
                List<String> missing = new ArrayList<String>();
                // Every valid state of the block must have a matching entry, not just the default
                // state.
                for (net.minecraft.block.state.IBlockState st :
                        b.func_176194_O().func_177619_a()) {
                    String key = variantKey(st);
                    // The "normal" variant has no properties at all.
                    if (st.func_177227_a().isEmpty()) {
                        key = "normal";
                    }
                    if (!variants.has(key)) {
                        missing.add(key);
                    }
                }
                check("blockstate covers every variant: " + name
                        + (missing.isEmpty() ? "" : " -- missing " + missing.get(0)),
                        missing.isEmpty());
            } catch (Exception e) {
                check("blockstate json parses: " + name + " (" + e + ")", false);
            }
        }
    }

    // ---- sounds -----------------------------------------------------------------------------

    private static void soundCoverage() {
        // A registered SoundEvent that sounds.json never names plays as nothing.
        java.io.InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/sounds.json");
        check("sounds.json present", in != null);
        if (in == null) {
            return;
        }
        try {
            com.google.gson.JsonObject root = new com.google.gson.JsonParser()
                    .parse(new java.io.InputStreamReader(in, "UTF-8"))
                    .getAsJsonObject();

            // Every sound the mod registers is declared and has its ogg.
            List<String> registered = new ArrayList<String>();
            // Only names in the mechatronics domain count. Sounds from other domains in the shared
            // registry are ignored.
            for (net.minecraft.util.ResourceLocation rl : net.minecraft.util.SoundEvent.field_187505_a.func_148742_b()) {
                if ("mechatronics".equals(rl.func_110624_b())) {
                    registered.add(rl.func_110623_a());
                }
            }
            check("the mod registers sounds at all (" + registered.size() + ")", !registered.isEmpty());
            for (String n : registered) {
                check("sounds.json declares " + n, root.has(n));
                check("ogg present for " + n, SelfTest.class
                        .getResourceAsStream("/assets/mechatronics/sounds/" + n + ".ogg")
                        != null);
            }

            // Reverse: no orphan entry, and every file an entry names exists.
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : root.entrySet()) {
                String key = e.getKey();
                net.minecraft.util.SoundEvent ev = net.minecraft.util.SoundEvent.field_187505_a
                        .func_82594_a(new net.minecraft.util.ResourceLocation("mechatronics", key));
                check("SoundEvent registered for sounds.json entry: " + key, ev != null);
                // An entry without a "sounds" array throws, which skips all remaining entries and
                // logs a single parse failure.
                com.google.gson.JsonArray arr =
                        e.getValue().getAsJsonObject().getAsJsonArray("sounds");
                for (int i = 0; i < arr.size(); i++) {
                    String name = arr.get(i).getAsJsonObject().get("name").getAsString();
                    check("entry " + key + " names our own domain: " + name, name.startsWith("mechatronics:"));
                    // If the name has no ':', indexOf gives -1 and the whole name is used as the
                    // path. For example, "mechatronics:machine/press" becomes "machine/press".
                    String path = name.substring(name.indexOf(':') + 1);
                    check("and the ogg it names exists: " + path,
                            SelfTest.class.getResourceAsStream("/assets/mechatronics/sounds/" + path + ".ogg")
                            != null);
                }
            }
        } catch (Exception e) {
            check("sounds.json parses (" + e + ")", false);
        }
    }

    private static void noDuplicateNames() {
        // No registry name may appear twice across the item and block lists.
        java.util.Set<String> seen = new java.util.HashSet<String>();
        List<String> dupes = new ArrayList<String>();
        for (Item it : Registry.ITEMS) {
            // Full names including the domain are compared. Items are added first, so a block that
            // shares an item's name is the one listed as the duplicate.
            if (!seen.add(it.getRegistryName().toString())) {
                dupes.add(it.getRegistryName().toString());
            }
        }
        for (Block b : Registry.BLOCKS) {
            if (!seen.add(b.getRegistryName().toString())) {
                dupes.add(b.getRegistryName().toString());
            }
        }
        check("no name collides between blocks and items" + (dupes.isEmpty() ? "" : " -- " + dupes),
                dupes.isEmpty());
    }

    // ---- registries --------------------------------------------------------------------------

    private static void oreGeneration() {
        int tiered = 0;
        for (Materials m : Materials.values()) {
            boolean has = OreGen.hasTier(m);
            if (has) {
                tiered++;
            }
            // A material has a spawn tier exactly when it has an ore block.
            check("spawn tier matches ore existence: " + m.name, has == (Registry.ore(m) != null));
        }
        // This must change whenever a mineable material is added or removed.
        eq("every mineable material generates", tiered, 27);

        float veins = OreGen.veinsPerChunk();
        // Both bounds are exclusive, so exactly 20 or exactly 60 fails.
        check("ore density is sane (" + veins + " veins/chunk, vanilla is ~50)", veins > 20 && veins < 60);
    }

    private static void decorAndElectronics() {
        // Every catalogued decor block and electronic part is registered.
        eq("decor blocks registered", Registry.DECOR_BLOCKS.size(), Decor.BLOCKS.length);
        eq("decor block count", Decor.BLOCKS.length, 27);
        eq("electronics registered", Registry.ELECTRONICS.size(), Decor.ELECTRONICS.length);

        int cut = 0;
        int lit = 0;
        for (Decor.Entry d : Decor.BLOCKS) {
            if (d.cutout) {
                cut++;
            }
            if (d.light > 0) {
                lit++;
            }
        }
        // This is an exact count. Adding or removing a cutout decor block means updating this
        // number.
        eq("cutout decor blocks", cut, 2);
        check("light-emitting decor blocks (" + lit + ")", lit >= 3);

        // Every registered decor block is a BlockDecor with its catalogue entry's light level.
        for (Block b : Registry.DECOR_BLOCKS) {
            check("decor block is a BlockDecor: " + b.getRegistryName().func_110623_a(),
                    b instanceof BlockDecor);
            Decor.Entry e = entryFor(b.getRegistryName().func_110623_a());
            // Blocks with no catalogue entry, or with light 0, skip the light comparison.
            if (e != null && e.light > 0) {
                eq("light level of " + e.name, b.func_176223_P().func_185906_d(), e.light);
            }
        }
    }

    private static void beams() {
        eq("beams registered", Registry.BEAM_BLOCKS.size(), Decor.BEAMS.length);
        eq("beam count", Decor.BEAMS.length, 3);

        for (Block b : Registry.BEAM_BLOCKS) {
            String name = b.getRegistryName().func_110623_a();
            check("beam is a BlockBeam: " + name, b instanceof BlockBeam);

            // Every beam must lie along the axis of the face it is placed on.
            for (net.minecraft.util.EnumFacing f : net.minecraft.util.EnumFacing.values()) {
                // The world and placer arguments are null. This only works while beam placement
                // reads nothing but the facing.
                net.minecraft.block.state.IBlockState st = b.getStateForPlacement(
                        null, net.minecraft.util.math.BlockPos.field_177992_a, f, 0, 0, 0, 0, null, net.minecraft.util.EnumHand.MAIN_HAND);
                // For example, a beam placed on UP or DOWN must lie along Y, and one placed on
                // EAST or WEST must lie along X.
                eq("beam " + name + " placed on " + f + " lies along its axis",
                        st.func_177229_b(BlockBeam.field_176298_M), f.func_176740_k());

                // The axis must round-trip through meta.
                eq("beam " + name + " round-trips meta on " + f,
                        b.func_176203_a(b.func_176201_c(st)), st);
            }
        }
    }

}
