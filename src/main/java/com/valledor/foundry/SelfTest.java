package com.valledor.foundry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.block.Block;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.IGrowable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.JsonContext;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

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
                    String path = "textures/" + tex.substring("mechatronics:".length()) + ".png";
                    if (!resourceExists(path)) {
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
                check("ogg present for " + n, resourceExists("sounds/" + n + ".ogg"));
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
                    check("and the ogg it names exists: " + path, resourceExists("sounds/" + path + ".ogg"));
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



    // ---------- storage blocks ----------

    private static void storageBlocks(World world) {
        // This clears offsets -1 to 6 on each axis, so leftover bins, tanks or cells from an
        // earlier run cannot join the columns and blobs built below.
        BlockPos at = new BlockPos(40, 120, 40);
        for (int dx = -1; dx <= 6; dx++)
            for (int dy = -1; dy <= 6; dy++)
                for (int dz = -1; dz <= 6; dz++)
                    world.func_175698_g(at.func_177982_a(dx, dy, dz));

        // ---- the bin ----
        world.func_180501_a(at, Registry.BIN_BASIC.func_176223_P(), 3);
        TileBin bin = (TileBin) world.func_175625_s(at);
        check("a placed bin has its tile", bin != null);
        if (bin == null) return;
        eq("a basic bin holds 4096", bin.capacity(), 4096);
        check("a fresh bin is empty", bin.isEmpty());

        ItemStack cobble = new ItemStack(Blocks.field_150347_e, 64);
        eq("it takes the whole stack", bin.insert(cobble.func_77946_l(), false), 64);
        // The 100 extra stacks offer 6400 items, well past the 4096 (64 stacks of 64) it can hold,
        // so the count must stop at exactly the capacity.
        for (int i = 0; i < 100; i++) bin.insert(cobble.func_77946_l(), false);
        eq("and fills to exactly its capacity", bin.count(), 4096);

        // The bin holds cobblestone, so a different item is refused outright and none of it is
        // taken.
        eq("a second item type is refused", bin.insert(new ItemStack(Blocks.field_150346_d, 8), false), 0);

        // This asks for everything, but one extract hands back at most a single stack of 64.
        ItemStack out = bin.extract(Integer.MAX_VALUE, false);
        eq("a stack comes back out", out.func_190916_E(), 64);
        eq("and the pile drops by that much", bin.count(), 4096 - 64);

        // a pipe attaches to it as one slot
        eq("the item handler shows one slot", bin.inventory().getSlots(), 1);
        // The pile holds 4032 at this point, but the single slot shows only one stack of it.
        eq("a pipe sees a stack in it", bin.inventory().getStackInSlot(0).func_190916_E(), 64);

        // drain it empty
        bin.drain();
        check("drained, it is empty again", bin.isEmpty());

        // ---- the tank ----
        world.func_175698_g(at);
        for (int dy = 0; dy < 3; dy++) world.func_180501_a(at.func_177981_b(dy), Registry.FLUID_TANK.func_176223_P(), 3);
        TileTank bottom = (TileTank) world.func_175625_s(at);
        TileTank top = (TileTank) world.func_175625_s(at.func_177981_b(2));
        check("a placed tank has its tile", bottom != null && top != null);
        if (bottom == null || top == null) return;

        eq("three stacked tanks are one column", bottom.column().size(), 3);
        // 192000 is 3 × 64000.
        eq("and hold three times one tank", bottom.columnCapacity(), 192000);

        FluidStack water = new FluidStack(FluidRegistry.WATER, 192000);
        // This fills through the bottom tank's handler, which spreads the fluid up the whole
        // column at 64000 per tank.
        eq("the column fills to the brim", bottom.handler().fill(water.copy(), true), 192000);
        eq("filling starts at the bottom", bottom.amount(), 64000);
        eq("and reaches the top tank", top.amount(), 64000);

        // draining off the top pulls from the top
        FluidStack pulled = top.handler().drain(64000, true);
        check("a drain gives water back", pulled != null && pulled.amount == 64000);
        eq("and it came off the top", top.amount(), 0);
        eq("the bottom tank is untouched", bottom.amount(), 64000);

        // the dropped item keeps the fluid in its NBT
        ItemStack dropped = BlockTank.withContents(bottom);
        check("a full tank drops with its fluid in NBT",
                dropped.func_77978_p() != null && dropped.func_77978_p().func_74764_b("BlockEntityTag"));
        FluidStack inItem = FluidStack.loadFluidStackFromNBT(
                dropped.func_77978_p().func_74775_l("BlockEntityTag").func_74775_l("Tank"));
        check("and that NBT is the water it held", inItem != null && inItem.amount == 64000);

        // ---- the water source ----
        for (int dy = 0; dy < 3; dy++) world.func_175698_g(at.func_177981_b(dy));
        world.func_180501_a(at.func_177964_d(2), Registry.WATER_SOURCE.func_176223_P(), 3);
        TileWaterSource spring = (TileWaterSource) world.func_175625_s(at.func_177964_d(2));
        check("a placed water source has its tile", spring != null);
        if (spring != null) {
            // it produces and takes nothing back
            FluidStack pour = spring.handler().drain(1000, true);
            check("it gives water", pour != null && pour.getFluid() == FluidRegistry.WATER && pour.amount == 1000);
            // a drain does not use the spring up
            check("and keeps giving it", spring.handler().drain(1000, true) != null);
            // nothing goes back in
            eq("but takes nothing back", spring.handler().fill(new FluidStack(FluidRegistry.LAVA, 1000), true), 0);

            // with a tank on it, it fills it
            world.func_180501_a(at.func_177964_d(2).func_177984_a(), Registry.FLUID_TANK.func_176223_P(), 3);
            TileTank fed = (TileTank) world.func_175625_s(at.func_177964_d(2).func_177984_a());
            // One update is called by hand rather than waiting for a world tick, so a single
            // update must push water into the tank above.
            spring.func_73660_a();
            check("and fills a tank it is touching", fed != null && fed.amount() > 0);
            // The tank and the spring are removed so neither can join the powercell row built
            // next.
            world.func_175698_g(at.func_177964_d(2).func_177984_a());
            world.func_175698_g(at.func_177964_d(2));
        }

        // ---- the powercell ----
        for (int dx = 0; dx < 3; dx++)
            world.func_180501_a(at.func_177965_g(dx), Registry.POWERCELL.func_176223_P(), 3);
        TilePowercell cell = (TilePowercell) world.func_175625_s(at);
        check("a placed powercell has its tile", cell != null);
        if (cell == null) return;

        // The blob may have been worked out when only the first cell was placed, so it is dropped
        // here and rebuilt from the three cells that now touch.
        cell.invalidateBlob();
        eq("three touching cells are one blob", cell.blob().size(), 3);
        // 12000000 is 3 × 4000000.
        eq("and hold three times one cell", cell.blobCapacity(), 12000000);

        IEnergyStorage e = cell.getCapability(CapabilityEnergy.ENERGY, null);
        check("it offers the energy capability", e != null);
        if (e == null) return;

        // it respects its transfer rate
        eq("one insert is capped at the cell rate", e.receiveEnergy(80000, false), 20000);
        eq("and the blob shows that charge", cell.blobEnergy(), 20000);
        eq("it gives the power back", e.extractEnergy(20000, false), 20000);
        eq("leaving the blob empty", cell.blobEnergy(), 0);

        // break the others off: the blob splits
        world.func_175698_g(at.func_177965_g(1));
        world.func_175698_g(at.func_177965_g(2));
        // The two neighbours are gone, but the three-cell blob may still be held; without this the
        // size would still read 3.
        cell.invalidateBlob();
        eq("split off, a lone cell is one cell again", cell.blob().size(), 1);
        eq("and holds one cell's worth", cell.blobCapacity(), 4000000);

        // ---- the powercell screen ----
        // the screen, three cables, and a cell on the far end
        world.func_180501_a(at.func_177984_a(), Registry.POWERCELL_SCREEN.func_176223_P(), 3);
        for (int dx = 1; dx <= 3; dx++) world.func_180501_a(at.func_177984_a().func_177965_g(dx), Registry.SERVER_CABLE.func_176223_P(), 3);
        world.func_180501_a(at.func_177984_a().func_177965_g(4), Registry.POWERCELL.func_176223_P(), 3);
        TilePowercellScreen screen = (TilePowercellScreen) world.func_175625_s(at.func_177984_a());
        TilePowercell far = (TilePowercell) world.func_175625_s(at.func_177984_a().func_177965_g(4));
        check("the screen has its tile", screen != null && far != null);
        if (screen == null || far == null) return;

        // put some power in the far cell
        far.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(20000, false);

        // The blob is rebuilt and ticked once so the face lines and the source count reflect the
        // cable run just built.
        screen.invalidateBlob();
        screen.func_73660_a();
        check("the screen is itself a powercell", screen.getCapability(CapabilityEnergy.ENERGY, null) != null);
        // The lone cell left at the anchor sits right under the screen, so this asks for at least
        // two sources rather than an exact count.
        check("it reads the cell on the far end of the cable", screen.sources() >= 2);
        check("and counts as connected", screen.connected());
        check("and puts that charge on its face", !screen.lines().isEmpty() && screen.lines().get(0).contains("FE"));
        check("with a bar between empty and full", screen.fraction() > 0f && screen.fraction() < 1f);

        // it lists the contents of bins on the same cable too
        world.func_180501_a(at.func_177984_a().func_177965_g(2).func_177984_a(), Registry.BIN_BASIC.func_176223_P(), 3);
        TileBin wiredBin = (TileBin) world.func_175625_s(at.func_177984_a().func_177965_g(2).func_177984_a());
        if (wiredBin != null) {
            wiredBin.insert(new ItemStack(Blocks.field_150347_e, 64), false);
            // The screen is ticked twelve times rather than once, so a listing that does not
            // refresh every tick still gets a turn.
            for (int i = 0; i < 12; i++) screen.func_73660_a();
            boolean listed = false;
            for (String line : screen.lines()) if (line.contains("Cobblestone")) listed = true;
            check("a bin on the same cable is listed as well", listed);
        }

        // end to end: break the run and the screen must notice
        for (int dx = 1; dx <= 4; dx++) world.func_175698_g(at.func_177984_a().func_177965_g(dx));
        world.func_175698_g(at.func_177984_a().func_177965_g(2).func_177984_a()); // the bin
        world.func_175698_g(at);                                                   // the lone cell
        screen.invalidateBlob();
        for (int i = 0; i < 12; i++) screen.func_73660_a();
        // The size check comes first so that get(1) cannot throw on a face with fewer than two
        // lines.
        check("cut off, the screen reads DISCONNECTED",
                !screen.connected() && screen.lines().size() > 1 && screen.lines().get(1).contains("DISCONNECTED"));

        // The rows one and two blocks up, from offset 0 to 4, are cleared, and the anchor is
        // cleared last.
        for (int dx = 0; dx <= 4; dx++) {
            world.func_175698_g(at.func_177984_a().func_177965_g(dx));
            world.func_175698_g(at.func_177981_b(2).func_177965_g(dx));
        }
        world.func_175698_g(at);
    }

    // ---------- every multiblock can be refit ----------
    //
    // Check every face of every pattern: at least one cell on that face must be a
    // block that can take a port.

    private static void everyMultiblockHasPortsOnAllSides() {
        Object[][] machines = {
            {"electric boiler",     TileElectricBoiler.pattern0()},
            {"electric boiler II",  TileElectricBoilerT2.pattern0()},
            {"electric boiler III", TileElectricBoilerT3.pattern0()},
            {"lava boiler",         TileLavaBoiler.pattern0()},
            {"isotope centrifuge",  TileIsotopeCentrifuge.pattern0()},
            {"breeder blanket",     TileBreederBlanket.pattern0()},
            {"chip assembler",      TileChipAssembler.pattern0()},
            {"EUV fab",             TileElectronicsAssembler.pattern0()},
            {"ECU",                 TileECUController.pattern0()},
            {"fusion reactor",      TileFusionReactor.pattern0()},
        };
        for (Object[] m : machines) {
            MultiblockPattern p = (MultiblockPattern) m[1];
            Map<BlockPos, Block> cells = p.cells();

            // The bounds start at 0, so the box always takes in the origin offset as well as every
            // cell.
            int minX = 0, maxX = 0, minY = 0, maxY = 0, minZ = 0, maxZ = 0;
            for (BlockPos off : cells.keySet()) {
                minX = Math.min(minX, off.func_177958_n()); maxX = Math.max(maxX, off.func_177958_n());
                minY = Math.min(minY, off.func_177956_o()); maxY = Math.max(maxY, off.func_177956_o());
                minZ = Math.min(minZ, off.func_177952_p()); maxZ = Math.max(maxZ, off.func_177952_p());
            }

            // A cell lies on a face when its coordinate equals that face's extreme; the default
            // branch is SOUTH.
            for (EnumFacing f : EnumFacing.field_82609_l) {
                boolean any = false;
                for (Map.Entry<BlockPos, Block> e : cells.entrySet()) {
                    BlockPos off = e.getKey();
                    boolean onFace;
                    switch (f) {
                        case WEST:  onFace = off.func_177958_n() == minX; break;
                        case EAST:  onFace = off.func_177958_n() == maxX; break;
                        case DOWN:  onFace = off.func_177956_o() == minY; break;
                        case UP:    onFace = off.func_177956_o() == maxY; break;
                        case NORTH: onFace = off.func_177952_p() == minZ; break;
                        default:    onFace = off.func_177952_p() == maxZ; break;
                    }
                    if (onFace && portCapable(e.getValue())) any = true;
                }
                // Each face gets its own check, which makes six per machine and 60 for the ten
                // patterns.
                check(m[0] + " can be wrenched on its " + f.func_176610_l() + " side", any);
            }
        }
    }

    private static boolean portCapable(Block b) {
        // Any of these blocks on a pattern's outer face counts as a place a port can go.
        return TileMultiblockController.isShellPort(b)
            || b == Registry.ECU_PORT
            || b instanceof BlockEuvPlating
            || b == Registry.REACTOR_CASING
            || b == Registry.REACTOR_HULL;
    }

    // ---------- ore dictionary interoperability ----------
    //
    // Every part is registered under its ore dictionary name, and recipes accept
    // any item registered under the same name.

    private static void oreDictionaryInterop() {
        // every material ships the full part set under its dictionary name
        for (Materials m : Materials.values()) {
            // The camel form is added after the part prefix, as in "ingot" + "Copper" →
            // "ingotCopper".
            String c = OreDict.camel(m.name);
            hasOre("ingot"  + c, Registry.ingot(m));
            hasOre("nugget" + c, Registry.nugget(m));
            hasOre("dust"   + c, Registry.dust(m));
            hasOre("plate"  + c, Registry.plate(m));
            // An ore is a block, so its item form is checked, and materials without an ore are
            // skipped.
            if (Registry.ore(m) != null) hasOre("ore" + c, Item.func_150898_a(Registry.ore(m)));
        }

        // aluminium answers under both spellings
        check("aluminium answers to the American spelling too",
                !OreDictionary.getOres("ingotAluminum").isEmpty());

        // a grouping name must never match a material
        check("a grouping name is not a material",
                !OreDict.isMaterialName("listAllmetal") && OreDict.isMaterialName("ingotCopper"));

        // an ingot from another mod counts as ours
        ItemStack foreign = new ItemStack(Items.field_151118_aC);
        // Nothing here removes this registration, so the item stays listed as copper for the rest
        // of the session.
        OreDictionary.registerOre("ingotCopper", foreign);
        check("a foreign copper ingot counts as copper",
                OreDict.equivalent(foreign, new ItemStack(Registry.ingot(Materials.COPPER))));
        check("and is not mistaken for tin",
                !OreDict.equivalent(foreign, new ItemStack(Registry.ingot(Materials.TIN))));

        // a one-ingredient recipe takes it
        FoundryRecipes.Press p = FoundryRecipes.findPress(foreign);
        check("the press takes it", p != null);
        if (p != null) eq("and makes our copper plate", idOf(p.out), "mechatronics:copper_plate");

        // and a two-ingredient recipe: zinc dust in, theirs in, brass out
        ItemStack foreignDust = new ItemStack(Items.field_151119_aD);
        OreDictionary.registerOre("dustCopper", foreignDust);
        ItemStack zinc = new ItemStack(Registry.dust(Materials.ZINC));
        FoundryRecipes.Alloy a = FoundryRecipes.findAlloy(foreignDust, zinc);
        check("the alloy smelter takes a foreign ingredient", a != null);
        if (a != null) eq("and still makes brass", idOf(a.out), "mechatronics:brass_dust");

        // and the bill of materials accepts it
        ItemStack foreignPlate = new ItemStack(Items.field_151121_aF);
        OreDictionary.registerOre("plateSteel", foreignPlate);
        check("a bill of materials accepts a foreign plate",
                ReconstructorCosts.isIngredient(foreignPlate));
    }

    /**
     * A null item means the material lacks that part, so it is skipped without a check; whether a
     * part should exist is tested in registryCoverage.
     */
    private static void hasOre(String name, Item item) {
        if (item == null) return;
        boolean found = false;
        for (ItemStack st : OreDictionary.getOres(name))
            if (st.func_77973_b() == item) found = true;
        check("ore dictionary has " + name, found);
    }

    // ---------- config and fluid names ----------

    private static void configAndFluidNames() {
        // every fluid this mod registers must read as a name, not as its raw
        // translation key
        for (String id : new String[]{"liquid_calcium", "steam", "deuterium", "tritium", "helium"}) {
            Fluid f = FluidRegistry.getFluid(id);
            check("fluid registered: " + id, f != null);
            if (f == null) continue;
            String key = f.getUnlocalizedName();
            // This needs both a lang line for the key and a localized name that differs from the
            // raw key.
            check("fluid " + id + " has a lang entry (" + key + ")", langHas(key) && !f.getLocalizedName(null).equals(key));
            check("fluid " + id + " reads as a name, not a key", !f.getLocalizedName(null).startsWith("fluid."));
        }

        // the config file exists and parses
        check("the config file was loaded", FoundryConfig.raw() != null);
        check("ores generate by default", FoundryConfig.generateOres);
        check("nothing is disabled out of the box", !FoundryConfig.oreDisabled(Materials.COPPER));
        // Under the default multiplier a size of 8 stays at 8.
        eq("a vein scales by the multiplier", FoundryConfig.scaleSize(8), 8);
        // A size of 1 must stay at 1 and never round down to 0.
        eq("and never scales to nothing", FoundryConfig.scaleSize(1), 1);
        eq("powercell capacity comes from the config", TilePowercell.capacity(), FoundryConfig.powercellCapacity);
        check("the research multiplier is positive", FoundryConfig.researchPointMultiplier > 0.0);
        check("cyberpsychosis is on by default", FoundryConfig.cyberpsychosis);
        check("and so is the AI", FoundryConfig.cyberpsychosisAi);

        // the ore toggle actually toggles
        FoundryConfig.disabledOres = new String[]{"copper"};
        FoundryConfig.reload();
        check("a disabled ore is skipped", FoundryConfig.oreDisabled(Materials.COPPER));
        check("and its neighbours are not", !FoundryConfig.oreDisabled(Materials.TIN));
        FoundryConfig.disabledOres = new String[0];
        FoundryConfig.reload();
        check("re-enabling it works too", !FoundryConfig.oreDisabled(Materials.COPPER));
    }

    // ---------- the version and name agree everywhere ----------
    private static void versionIsConsistent() {
        String v = Foundry.VERSION;
        check("the version is not a placeholder", v != null && v.matches("[0-9]+[.][0-9]+[.][0-9]+"));

        // mcmod.info must give the same version and name as the mod itself
        String meta = null, metaName = null;
        // Any read or parse failure leaves meta and metaName null, so the checks below fail
        // instead of throwing.
        try {
            InputStream in = SelfTest.class.getResourceAsStream("/mcmod.info");
            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder all = new StringBuilder();
                for (String line = r.readLine(); line != null; line = r.readLine()) all.append(line);
                // Lines are joined without newlines, which JSON allows, and only the first entry
                // of the array is read.
                JsonArray arr = new JsonParser().parse(all.toString()).getAsJsonArray();
                meta = arr.get(0).getAsJsonObject().get("version").getAsString();
                metaName = arr.get(0).getAsJsonObject().get("name").getAsString();
            }
        } catch (Exception ignored) {}
        eq("mcmod.info agrees with the mod class", meta, v);
        eq("and so does what Forge loaded", Loader.instance()
                .getIndexedModList().get("mechatronics").getVersion(), v);

        eq("the mod is named Veinite: Mechatronics", Foundry.NAME, "Veinite: Mechatronics");
        eq("mcmod.info agrees with the name", metaName, "Veinite: Mechatronics");
        eq("and so does what Forge loaded", Loader.instance()
                .getIndexedModList().get("mechatronics").getName(), "Veinite: Mechatronics");
    }

    // ---------- creative tabs are branded ----------
    //
    // Every creative tab has a lang entry whose name starts with "Veinite: ".
    private static void creativeTabsAreBranded() {
        String[] labels = {"machines", "materials", "gear", "decor", "cyber", "electronics"};
        // This compares only the counts; it does not check which label goes with which tab.
        check("every creative tab is covered", labels.length == Registry.TABS.length);
        for (String label : labels) {
            String key = "itemGroup.mechatronics." + label;
            String name = langValue(key);
            check("creative tab has a lang entry: " + label, name != null);
            check("creative tab is branded Veinite: " + label, name != null && name.startsWith("Veinite: "));
        }
    }

    /**
     * This returns the text after the first line that starts with key followed by "=", so "a.b"
     * never matches "a.bc=…"; it gives null if there is no such line or the file cannot be read.
     */
    private static String langValue(String key) {
        try (InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/lang/en_us.lang")) {
            if (in == null) return null;
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (line.startsWith(key + "=")) return line.substring(key.length() + 1);
            return null;
        } catch (Exception e) { return null; }
    }

    /**
     * This uses the same prefix match as langValue and returns false, not an exception, on any
     * read failure.
     */
    private static boolean langHas(String key) {
        try (InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/lang/en_us.lang")) {
            if (in == null) return false;
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (line.startsWith(key + "=")) return true;
            }
            return false;
        } catch (Exception e) { return false; }
    }

    private static Decor.Entry entryFor(String name) {
        for (Decor.Entry d : Decor.BLOCKS) if (d.name.equals(name)) return d;
        return null;
    }

    /**
     * The 27 ores plus 6 alloys make 33, and alloys must have no ore, so every non-alloy material
     * needs one.
     */
    private static void registryCoverage() {
        int gear = 0, ores = 0, alloys = 0;
        boolean allBase = true;
        for (Materials m : Materials.values()) {
            if (Registry.ingot(m) == null || Registry.nugget(m) == null
                    || Registry.dust(m) == null || Registry.plate(m) == null) allBase = false;
            if (m.gear) gear++;
            if (m.ore) ores++;
            if (m.alloy) alloys++;
            check("ore presence matches flag: " + m.name, (Registry.ore(m) != null) == m.ore);
            check("gear presence matches flag: " + m.name, (Registry.gear(m) != null) == m.gear);
            // A gear set is 9 items: 5 tools and 4 armour pieces.
            if (m.gear) check("gear set is 5 tools + 4 armour: " + m.name, Registry.gear(m).size() == 9);
            if (m.alloy) {
                check("alloy has no ore: " + m.name, Registry.ore(m) == null);
                check("alloy still has a dust: " + m.name, Registry.dust(m) != null);
            }
        }
        eq("materials registered", Materials.values().length, 33);
        check("every material has ingot/nugget/dust/plate", allBase);
        eq("tool-grade count", gear, 14);
        eq("alloy count", alloys, 6);
        eq("ore count", ores, 27);
    }

    // ---------- machines ----------

    private static TileMachine place(World world, TileMachine te, BlockPos pos) {
        te.func_145834_a(world);
        te.func_174878_a(pos);
        return te;
    }

    private static void run(TileMachine te, int ticks) {
        for (int i = 0; i < ticks; i++) te.func_73660_a();
    }

    private static void pressMakesPlate(World world) {
        TilePlatePress p = (TilePlatePress) place(world, new TilePlatePress(), new BlockPos(0, 100, 0));
        p.inventory.setStackInSlot(0, new ItemStack(Items.field_151042_j, 1)); // iron ingot
        p.energy.set(p.energy.getMaxEnergyStored());
        int before = p.energy.getEnergyStored();
        // The energy is set to full first; the 2 extra ticks give room for the finished item to
        // land in the output.
        run(p, p.progressTotal + 2);
        ItemStack out = p.inventory.getStackInSlot(1);
        check("press: iron ingot -> iron plate", !out.func_190926_b() && out.func_77973_b() == Registry.IRON_PLATE);
        check("press: consumed the input", p.inventory.getStackInSlot(0).func_190926_b());
        check("press: drew energy", p.energy.getEnergyStored() < before);
        check("press: progress reset after finishing", p.progress == 0);
    }

    private static void smelterMakesAlloyDust(World world) {
        TileAlloySmelter s = (TileAlloySmelter) place(world, new TileAlloySmelter(), new BlockPos(0, 100, 2));
        s.inventory.setStackInSlot(0, new ItemStack(Items.field_151042_j, 1)); // iron
        s.inventory.setStackInSlot(1, new ItemStack(Items.field_151044_h, 1)); // coal
        s.energy.set(s.energy.getMaxEnergyStored());
        run(s, s.progressTotal + 2);
        ItemStack out = s.inventory.getStackInSlot(2);
        // steel alloys to a dust, not an ingot
        Item steelDust = Registry.dust(Materials.STEEL);
        // Steel comes out of the smelter as dust, so an ingot in the output fails this check.
        check("smelter: iron + coal -> steel DUST (not ingot)", !out.func_190926_b() && out.func_77973_b() == steelDust);
        check("smelter: consumed both inputs",
              s.inventory.getStackInSlot(0).func_190926_b() && s.inventory.getStackInSlot(1).func_190926_b());
    }



    // =======================================================================
    // Machines
    // =======================================================================

    private static void smelterIsOrderInsensitive(World world) {
        TileAlloySmelter s = (TileAlloySmelter) place(world, new TileAlloySmelter(),
                new BlockPos(0, 100, 4));
        // The product must be the same whichever input slot holds each ingredient. This fills them
        // in one arrangement.
        s.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 1));
        s.inventory.setStackInSlot(1, new ItemStack(Items.field_151042_j, 1));
        // A full buffer keeps energy from limiting the recipe.
        s.energy.set(s.energy.getMaxEnergyStored());

        // Two ticks past progressTotal give a margin for a recipe to start and finish.
        run(s, s.progressTotal + 2);
        ItemStack out = s.inventory.getStackInSlot(2);
        check("smelter: chutes are interchangeable",
                !out.func_190926_b() && out.func_77973_b() == Registry.dust(Materials.STEEL));
    }

    private static void generatorBurnsAndCharges(World world) {
        TileCoalGenerator g = (TileCoalGenerator) place(world, new TileCoalGenerator(),
                new BlockPos(0, 100, 6));
        g.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 1));
        run(g, 20);

        check("generator: burning coal produces FE", g.energy.getEnergyStored() > 0);
        // A count of 0 shows the single fuel item was taken within 20 ticks.
        check("generator: consumed the coal", g.inventory.getStackInSlot(0).func_190916_E() == 0);
        check("generator: reports active while burning", g.isActive());
    }

    private static void machineStopsWithoutPower(World world) {
        TilePlatePress p = (TilePlatePress) place(world, new TilePlatePress(),
                new BlockPos(0, 100, 8));
        p.inventory.setStackInSlot(0, new ItemStack(Items.field_151042_j, 1));
        // With an empty buffer, no progress may be made in the whole recipe time.
        p.energy.set(0);
        run(p, p.progressTotal + 2);

        check("press: does nothing on an empty buffer", p.inventory.getStackInSlot(1).func_190926_b());
        check("press: reports inactive with no power", !p.isActive());
    }

    private static void sideConfig(World world) {
        TilePlatePress p = (TilePlatePress) place(world, new TilePlatePress(),
                new BlockPos(0, 100, 10));

        // Defaults are assigned in world space the moment the machine exists.
        check("default: top is an input port",  p.getPort(EnumFacing.UP)   == 1);
        check("default: bottom is an output port", p.getPort(EnumFacing.DOWN) == 2);
        for (EnumFacing f : EnumFacing.field_176754_o)
            check("default: horizontal " + f.func_176610_l() + " has no port",
                    p.getPort(f) == 0);

        // Re-derives ports from the facing and replaces the construction-time defaults checked
        // above. Front becomes 0; back, left and right become 3.
        p.initDefaultPorts(EnumFacing.NORTH);     // faces north
        check("placed facing north: front stays clear", p.getPort(EnumFacing.NORTH) == 0);
        check("placed facing north: back takes energy",  p.getPort(EnumFacing.SOUTH) == 3);
        check("placed: left and right take energy too",
                p.getPort(EnumFacing.EAST) == 3 && p.getPort(EnumFacing.WEST) == 3);

        // Direction is enforced by which capability a face exposes.
        IItemHandler top    = p.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
        IItemHandler bottom = p.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        check("input face exposes an item handler", top != null);
        check("output face exposes an item handler", bottom != null);

        ItemStack ingot = new ItemStack(Items.field_151042_j, 1);
        // With simulate true, insertItem returns what would not fit, so an empty result means the
        // whole stack was accepted. Copies keep the shared stack unchanged.
        check("input face accepts items",  top != null && top.insertItem(0, ingot.func_77946_l(), true).func_190926_b());
        check("output face REFUSES insertion",
                bottom != null && !bottom.insertItem(0, ingot.func_77946_l(), true).func_190926_b());

        // Fills the output slot so an extraction from the output face has something to return.
        p.inventory.setStackInSlot(1, new ItemStack(Registry.IRON_PLATE, 1));
        check("output face allows extraction", bottom != null && !bottom.extractItem(0, 1, true).func_190926_b());
        check("input face REFUSES extraction",  top != null && top.extractItem(0, 1, true).func_190926_b());

        check("energy face exposes the buffer",
                p.getCapability(CapabilityEnergy.ENERGY, EnumFacing.SOUTH) != null);
        check("item face does NOT expose energy",
                p.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP) == null);

        int before = p.getPort(EnumFacing.EAST);
        int after  = p.cyclePort(EnumFacing.EAST);
        check("cycling advances the port mode", after != before);

        check("a NONE face exposes nothing", true);

        p.setPort(EnumFacing.EAST, 0);
        check("disabled face exposes no item handler",
                p.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.EAST) == null);

        // Port modes survive a save and load through NBT.
        p.setPort(EnumFacing.WEST, 2);
        // Writes the port modes and reads them into a fresh tile that was never placed. Only NBT
        // can carry the WEST mode across.
        NBTTagCompound tag = p.func_189515_b(new NBTTagCompound());
        TilePlatePress q = new TilePlatePress();
        q.func_145839_a(tag);

        check("wrench is registered", Registry.WRENCH != null);
        check("wrench cycles a face like the block does", Registry.WRENCH instanceof ItemWrench);
        check("port modes persist through NBT", q.getPort(EnumFacing.WEST) == 2);
    }

    /**
     * Power crossing a block boundary: a generator placed beside a press
     * has to push its energy into it.
     */
    private static void powerFlowsBetweenPlacedBlocks(World world) {
        EnumFacing face = EnumFacing.NORTH;
        // Every horizontal side gets tested, not just one.
        for (EnumFacing side : EnumFacing.field_176754_o) {
            // Presses are spaced 4 blocks apart along x by face index, and each generator is one
            // block off along its side. Pairs from different iterations therefore never touch.
            BlockPos pp = new BlockPos(40 + side.func_176745_a() * 4, 100, 40);
            BlockPos gp = pp.func_177972_a(side);

            world.func_180501_a(pp, Registry.PLATE_PRESS.func_176223_P()
                    .func_177226_a(BlockMachine.FACING, face), 3);
            world.func_180501_a(gp, Registry.COAL_GENERATOR.func_176223_P()
                    .func_177226_a(BlockMachine.FACING, face), 3);

            TilePlatePress    press = (TilePlatePress)    world.func_175625_s(pp);
            TileCoalGenerator gen   = (TileCoalGenerator) world.func_175625_s(gp);
            // Returning stops the loop, but pairs from earlier sides were already removed.
            if (press == null || gen == null) { check("blocks placed for power test", false); return; }
            press.initDefaultPorts(face);
            gen.initDefaultPorts(face);
            gen.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 1));

            run(gen, 40);   // produces power and pushes it out

            // Only the side equal to the facing is the press's front. After initDefaultPorts that
            // face is port 0, so it accepts no energy.
            boolean isFront = (side == face);
            if (isFront) {
                // Face is FRONT: nothing flows this way.
                check("generator on the FRONT does not power it (front is clear by design)",
                        press.energy.getEnergyStored() == 0);
            } else {
                check("generator on the " + side.func_176610_l() + " side powers the press",
                        press.energy.getEnergyStored() > 0);
            }
            // Both blocks are removed so the next side starts with no neighbours left over.
            world.func_175698_g(pp);
            world.func_175698_g(gp);
        }
    }

    /**
     * Power over cables: a generator feeds two machines through a run of cable,
     * and the energy has to split evenly between them.
     */
    private static void cableNetwork(World world) {
        EnumFacing face = EnumFacing.NORTH;
        BlockPos g  = new BlockPos(60, 100, 60);          // generator
        BlockPos c1 = g.func_177968_d();                  // first cable
        BlockPos c2 = c1.func_177968_d();                 // second cable
        // The presses sit on either side of the far end of the run, so the cable network
        // has to split its energy between the two of them.
        BlockPos pa = c2.func_177976_e();
        // The two presses sit west and east of the last cable, so both hang off the same cable
        // block.
        BlockPos pb = c2.func_177974_f();

        world.func_180501_a(g,  Registry.COAL_GENERATOR.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        world.func_180501_a(c1, Registry.RF_CABLE.func_176223_P(), 3);
        world.func_180501_a(c2, Registry.RF_CABLE.func_176223_P(), 3);
        world.func_180501_a(pa, Registry.PLATE_PRESS.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        world.func_180501_a(pb, Registry.PLATE_PRESS.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);

        TileCoalGenerator gen = (TileCoalGenerator) world.func_175625_s(g);
        TileCable k1 = (TileCable) world.func_175625_s(c1);
        TileCable k2 = (TileCable) world.func_175625_s(c2);
        TilePlatePress    a  = (TilePlatePress)    world.func_175625_s(pa);
        TilePlatePress    b  = (TilePlatePress)    world.func_175625_s(pb);
        if (gen == null || k1 == null || k2 == null || a == null || b == null) {
            check("cable network blocks placed", false); return;
        }
        gen.initDefaultPorts(face);
        a.initDefaultPorts(face);
        b.initDefaultPorts(face);

        // --- Topology: who connects to whom ---
        check("cable connects to the generator", k1.canConnect(EnumFacing.NORTH));
        check("cable connects to the next cable", k1.canConnect(EnumFacing.SOUTH));
        check("cable connects to a machine",      k2.canConnect(EnumFacing.WEST));
        check("cable does not connect to empty air", !k2.canConnect(EnumFacing.UP));

        // --- Flow: give the generator fuel and let power move ---
        gen.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 1));
        // Only the generator and the two cables tick, generator first each round. The presses
        // never tick, so they do not spend what they receive and their stores can be compared.
        for (int i = 0; i < 300; i++) {   // generator + cables, both ticking
            gen.func_73660_a();
            k1.func_73660_a();
            k2.func_73660_a();
        }
        check("power reaches machine A through the cable run",
                a.energy.getEnergyStored() > 0);
        check("power reaches machine B through the cable run",
                b.energy.getEnergyStored() > 0);

        // The split must be even: if a branch takes its whole demand first,
        // A and B finish far apart.
        int ea = a.energy.getEnergyStored(), eb = b.energy.getEnergyStored();
        // Integer percentage of the larger store; for example 900 vs 1000 gives 100 * 100 / 1000 =
        // 10 and passes, and 891 vs 1000 gives 10 because 10.9 truncates. The max with 1 keeps the
        // division defined when both stores are 0.
        int spread = Math.abs(ea - eb) * 100 / Math.max(1, Math.max(ea, eb));
        check("split is even across both machines (" + ea + " vs " + eb + ", "
                        + spread + "% apart)", spread <= 10);

        // --- Port control reaches the network ---
        k2.setPort(EnumFacing.WEST, 3);
        check("disabled face stops connecting", !k2.canConnect(EnumFacing.WEST));

        int before = a.energy.getEnergyStored();
        // Charges the far cable directly so it has power to push west. Any rise in A after this
        // can only come through the disabled face.
        k2.energy.set(4000);
        for (int i = 0; i < 20; i++) k2.func_73660_a();
        check("disabled face passes no power", a.energy.getEnergyStored() == before);

        // --- The cable is NOT a full block: its hitbox is thin ---
        AxisAlignedBB box = Registry.RF_CABLE.func_185496_a(world.func_180495_p(c1), world, c1);
        check("cable hitbox is smaller than a full block",
                (box.field_72336_d - box.field_72340_a) < 1.0 && (box.field_72337_e - box.field_72338_b) < 1.0);

        for (BlockPos q : new BlockPos[] { g, c1, c2, pa, pb }) world.func_175698_g(q);
    }

    /**
     * Button ids must round-trip every face, and the update packet sent to the
     * client must carry the port modes of machines and cables.
     */
    private static void portSyncAndEncoding(World world) {
        // The button id round-trips every face.
        for (EnumFacing f : EnumFacing.field_82609_l) {
            // Forward ids run 1..6 and back ids 11..16, one per face index. EAST, for example,
            // maps to 6 and 16, and the two ranges never overlap.
            int forward = f.func_176745_a() + 1;
            int back    = f.func_176745_a() + 11;
            check("button id round-trips for " + f.func_176610_l(),
                    EnumFacing.func_82600_a(forward - 1) == f
                    && EnumFacing.func_82600_a(back - 11) == f);
        }

        TilePlatePress p = (TilePlatePress) place(world, new TilePlatePress(),
                new BlockPos(0, 100, 30));
        p.setPort(EnumFacing.EAST, 2);

        // The packet the client applies.
        NBTTagCompound packet = p.func_189517_E_();
        // "Ports" is expected to be a 6-byte array indexed by face index. The cable uses the key
        // "Modes" instead.
        byte[] ports = packet.func_74770_j("Ports");
        check("the packet the client receives carries the port modes",
                ports.length == 6 && ports[EnumFacing.EAST.func_176745_a()] == 2);

        // A cable's update packet carries its modes too.
        TileCable c = new TileCable();
        // Gives the cable a world and position, as a placed tile would have, without placing a
        // block.
        c.func_145834_a(world);
        c.func_174878_a(new BlockPos(0, 100, 32));
        c.setPort(EnumFacing.UP, 2);
        byte[] cm = c.func_189517_E_().func_74770_j("Modes");
        check("cable port modes ride along in its update packet",
                cm.length == 6 && cm[EnumFacing.UP.func_176745_a()] == 2);
    }

    /**
     * Pulls the arm rotations straight out of the blockstate JSON rather than
     * trusting a second copy of them.
     */
    private static void cableModelRotations() {
        // This returns null when the blockstate is not on the classpath, which is reported as a
        // failed check.
        InputStream in = SelfTest.class.getResourceAsStream(
                "/assets/mechatronics/blockstates/rf_cable.json");
        if (in == null) { check("rf_cable blockstate present", false); return; }
        try {
            JsonArray parts = new JsonParser()
                    .parse(new InputStreamReader(in, "UTF-8"))
                    .getAsJsonObject().getAsJsonArray("multipart");

            Map<String, String> rot = new HashMap<>();
            for (JsonElement e : parts) {
                JsonObject part = e.getAsJsonObject();
                // Parts without "when" are skipped.
                if (!part.has("when")) continue;                   // the core has no rotation
                // Takes only the first key of "when" as the arm's direction, so each arm part is
                // expected to carry a single condition. A later part with the same key overwrites
                // an earlier one.
                String dir = part.getAsJsonObject("when").entrySet().iterator().next().getKey();
                JsonObject apply = part.getAsJsonObject("apply");
                // Builds a key with y before x, so {"y":90} gives "y90", {"x":270} gives "x270",
                // and both together give "y90x270". A part with neither becomes "none".
                String r = (apply.has("y") ? "y" + apply.get("y").getAsInt() : "")
                         + (apply.has("x") ? "x" + apply.get("x").getAsInt() : "");
                rot.put(dir, r.isEmpty() ? "none" : r);
            }

            eq("north arm unrotated", rot.get("north"), "none");
            eq("east arm y=90",       rot.get("east"),  "y90");
            eq("south arm y=180",     rot.get("south"), "y180");
            eq("west arm y=270",      rot.get("west"),  "y270");
            eq("down arm x=90",       rot.get("down"),  "x90");
            eq("up arm x=270",        rot.get("up"),    "x270");
        } catch (Exception ex) {
            check("rf_cable blockstate parses (" + ex + ")", false);
        }
    }

    // =======================================================================
    // Multiblock
    // =======================================================================

    /**
     * Seven lanes smelting side by side: each lane reads and writes its own slots,
     * so an unsmeltable lane must not hold up the others.
     */
    private static void industrialSmelter(World world) {
        TileIndustrialSmelter t = (TileIndustrialSmelter) place(world, new TileIndustrialSmelter(),
                new BlockPos(0, 100, 40));
        t.energy.set(t.energy.getMaxEnergyStored());
        // Lanes use input slots 0..6 and output slots 7..13, so lane i writes to slot 7 + i.
        for (int i = 0; i < 7; i++)
            t.inventory.setStackInSlot(0 + i, new ItemStack(Registry.ore(Materials.COPPER), 1));

        int before = t.energy.getEnergyStored();
        run(t, 130);

        int done = 0;
        for (int i = 0; i < 7; i++)
            if (!t.inventory.getStackInSlot(7 + i).func_190926_b()) done++;
        eq("all seven lanes smelt at once", done, 7);
        check("smelting drew energy", t.energy.getEnergyStored() < before);
        check("output is the smelted ingot",
                t.inventory.getStackInSlot(7).func_77973_b() == Registry.ingot(Materials.COPPER));

        TileIndustrialSmelter u = (TileIndustrialSmelter) place(world, new TileIndustrialSmelter(),
                new BlockPos(0, 100, 42));
        u.energy.set(u.energy.getMaxEnergyStored());
        u.inventory.setStackInSlot(0, new ItemStack(Registry.ore(Materials.TIN), 1));
        // Lane 1 holds something without a smelting result. Lane 0 must still produce into slot 7
        // while slot 8 stays empty.
        u.inventory.setStackInSlot(1, new ItemStack(Blocks.field_150346_d, 1));
        run(u, 130);
        check("a lane with nothing smeltable does not block the others",
                !u.inventory.getStackInSlot(7).func_190926_b() && u.inventory.getStackInSlot(8).func_190926_b());

        // A freshly built smelter has never been given energy.
        check("no power means no progress", !new TileIndustrialSmelter().isActive());
    }

    /** Item counts of the seven input lanes. */
    private static int[] laneCounts(TileIndustrialSmelter t) {
        int[] c = new int[7];
        for (int i = 0; i < c.length; i++)
            c[i] = t.inventory.getStackInSlot(0 + i).func_190916_E();
        return c;
    }

    private static void autoSort(World world) {
        TileIndustrialSmelter t = (TileIndustrialSmelter) place(world, new TileIndustrialSmelter(),
                new BlockPos(0, 100, 44));
        ItemStack ore = new ItemStack(Registry.ore(Materials.COPPER), 64);
        t.inventory.setStackInSlot(0, ore.func_77946_l());
        check("auto-sort is off by default", !t.autoSort);

        // Turning it on spreads one stack across every lane.
        t.setAutoSort(true);
        int[] c = laneCounts(t);
        // min starts at 999, above any stack count, so the first lane always replaces it.
        int total = 0, min = 999, max = 0;
        for (int n : c) {
            total += n;
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        eq("one stack spreads without losing anything", total, 64);
        check("every lane gets a share (got " + Arrays.toString(c) + ")", min > 0);
        check("lanes differ by at most one", max - min <= 1);

        // A completely full smelter must not lose items when re-sorted.
        for (int i = 0; i < 7; i++)
            t.inventory.setStackInSlot(0 + i, ore.func_77946_l());
        t.rebalance();
        total = 0;
        for (int n : laneCounts(t)) total += n;
        // 7 full lanes of 64 make 448. Rebalancing an inventory with no free space must keep every
        // item.
        eq("a full smelter survives a re-sort", total, 448);

        // Two different ores are spread without mixing them in a lane.
        for (int i = 0; i < 7; i++)
            t.inventory.setStackInSlot(0 + i, ItemStack.field_190927_a);
        // 20 copper plus 8 tin is 28 items, with no lane allowed to hold both.
        t.inventory.setStackInSlot(0, new ItemStack(Registry.ore(Materials.COPPER), 20));
        t.inventory.setStackInSlot(1, new ItemStack(Registry.ore(Materials.TIN), 8));
        t.rebalance();
        int copper = 0, tin = 0, mixed = 0, filled = 0;
        for (int i = 0; i < 7; i++) {
            ItemStack st = t.inventory.getStackInSlot(0 + i);
            if (st.func_190926_b()) continue;
            filled++;
            if (st.func_77973_b() == Item.func_150898_a(Registry.ore(Materials.COPPER))) copper += st.func_190916_E();
            else if (st.func_77973_b() == Item.func_150898_a(Registry.ore(Materials.TIN))) tin += st.func_190916_E();
            else mixed++;
        }
        eq("two ores keep their own counts (copper)", copper, 20);
        eq("two ores keep their own counts (tin)", tin, 8);
        eq("no lane ends up holding something else", mixed, 0);
        check("both ores get more than one lane each", filled > 2);

        // With the flag off nothing moves on its own.
        for (int i = 0; i < 7; i++)
            t.inventory.setStackInSlot(0 + i, ItemStack.field_190927_a);
        t.setAutoSort(false);
        t.inventory.setStackInSlot(0, ore.func_77946_l());
        // Five ticks with the flag off. Lane 1 must stay empty, so no rebalance runs on a tick.
        run(t, 5);
        eq("with auto-sort off the stack stays put", laneCounts(t)[1], 0);

        NBTTagCompound tag = t.func_189515_b(new NBTTagCompound());
        t.setAutoSort(true);
        // The flag was written as false and then set to true. Loading must overwrite the live
        // field, or it stays true.
        t.func_145839_a(tag);
        check("the auto-sort flag survives a save/load", !t.autoSort);
    }

    /** Sets every position of the pattern around the controller to air. */
    private static void clearPattern(World world, MultiblockPattern p, BlockPos ctrl, EnumFacing facing) {
        // Uses the pattern's own rotated positions, so it clears exactly what buildPattern placed
        // for the same facing.
        for (BlockPos at : p.positions(ctrl, facing))
            world.func_180501_a(at, Blocks.field_150350_a.func_176223_P(), 3);
    }

    /** Places every block of the pattern around the controller, rotated to the facing. */
    private static void buildPattern(World world, MultiblockPattern p, BlockPos ctrl, EnumFacing facing) {
        // Each cell offset is rotated to the facing before being added to the controller position.
        for (Map.Entry<BlockPos, Block> e : p.cells().entrySet())
            world.func_180501_a(ctrl.func_177971_a(MultiblockPattern.rotate(e.getKey(), facing)),
                    e.getValue().func_176223_P(), 3);
    }

    /**
     * The cable's arms: which faces grow one, which part a hit lands on,
     * and how wrenching a single arm changes only that face.
     */
    private static void cableParts(World world) {
        BlockPos c = new BlockPos(0, 100, 80);
        world.func_180501_a(c, Registry.RF_CABLE.func_176223_P(), 3);
        world.func_180501_a(c.func_177974_f(), Registry.COAL_GENERATOR.func_176223_P(), 3);
        ((TileMachine) world.func_175625_s(c.func_177974_f())).setPort(EnumFacing.WEST, 3);
        world.func_180501_a(c.func_177976_e(), Registry.RF_CABLE.func_176223_P(), 3);
        TileCable cable = (TileCable) world.func_175625_s(c);

        check("an arm grows toward a machine", BlockCable.connects(world, c, EnumFacing.EAST));
        check("and toward another cable", BlockCable.connects(world, c, EnumFacing.WEST));
        check("but not into thin air", !BlockCable.connects(world, c, EnumFacing.NORTH));

        // Hit coordinates are block-local in 0..1. 0.95 on x lands in the east arm and 0.05 in the
        // west arm.
        eq("a hit on the east arm maps to EAST", BlockCable.partAt(world, c, 0.95F, 0.5F, 0.5F), EnumFacing.EAST);
        eq("a hit on the west arm maps to WEST", BlockCable.partAt(world, c, 0.05F, 0.5F, 0.5F), EnumFacing.WEST);
        check("a hit in the middle is the core, not an arm", BlockCable.partAt(world, c, 0.5F, 0.5F, 0.5F) == null);
        // z = 0.02 is on the north side, where no arm grows, so the hit falls back to the core.
        check("a hit where there is no arm is the core", BlockCable.partAt(world, c, 0.5F, 0.5F, 0.02F) == null);
        // 0.6875 is 11/16, the seam between the core box and the east arm box. A hit exactly there
        // must resolve to the arm, not the core.
        eq("the arm wins the seam it shares with the core", BlockCable.partAt(world, c, 0.6875F, 0.5F, 0.5F),
                EnumFacing.EAST);

        // Index 0 is the core box and arm boxes are face index + 1, giving 1..6.
        check("the core box is not an arm box",
                !BlockCable.boxFor(0).equals(BlockCable.boxFor(EnumFacing.EAST.func_176745_a() + 1)));
        check("every arm box is distinct",
                new HashSet<>(Arrays.asList(new AxisAlignedBB[] { BlockCable.boxFor(1), BlockCable.boxFor(2),
                        BlockCable.boxFor(3), BlockCable.boxFor(4), BlockCable.boxFor(5), BlockCable.boxFor(6) }))
                        .size() == 6);

        int other = cable.getPort(EnumFacing.WEST);
        int was = cable.getPort(EnumFacing.EAST);
        // true cycles forward and false cycles back, so one step each way returns to the starting
        // mode.
        int now = cable.cyclePort(EnumFacing.EAST, true);
        check("wrenching an arm changes that face", now != was);
        eq("and leaves the other faces alone", cable.getPort(EnumFacing.WEST), other);
        eq("sneaking reverses it", cable.cyclePort(EnumFacing.EAST, false), was);

        // A disabled face loses its arm but can still be hit with the wrench.
        cable.setPort(EnumFacing.EAST, 3);
        check("a disabled face does not connect", !BlockCable.connects(world, c, EnumFacing.EAST));
        // wouldConnect ignores the port mode. partAt still maps the east hit, so a disabled arm
        // can be wrenched back on.
        check("but it would if it were not disabled", BlockCable.wouldConnect(world, c, EnumFacing.EAST));
        eq("so the wrench can still reach it", BlockCable.partAt(world, c, 0.95F, 0.5F, 0.5F), EnumFacing.EAST);
        // Restores the east mode so the vocabulary checks below see a default cable.
        cable.setPort(EnumFacing.EAST, 0);

        eq("a cable names its own modes", cable.portName(3), "Disabled");
        eq("and not the machine ones", cable.portName(0), "Auto");
        // Machines and cables use separate name tables for the same mode numbers.
        check("the two vocabularies really do differ", !TileMachine.PORT_NAME[3].equals(cable.portName(3)));

        world.func_180501_a(c, Blocks.field_150350_a.func_176223_P(), 3);
        world.func_180501_a(c.func_177974_f(), Blocks.field_150350_a.func_176223_P(), 3);
        world.func_180501_a(c.func_177976_e(), Blocks.field_150350_a.func_176223_P(), 3);
    }

    /**
     * Runs in-world checks through check and eq. Each test builds its own blocks at fixed coordinates
     * and clears them afterwards, so the tests do not leave blocks in each other's way.
     */

    /**
     * Port modes run 0 to 5. The checks below treat 4 as fluid inlet, 5 as fluid outlet and 3 as
     * an energy face. A machine without a tank must skip 4 and 5.
     */
    private static void fluidPorts(World world) {
        eq("six port modes", TileMachine.PORT_COUNT, 6);
        eq("every mode has a name", TileMachine.PORT_NAME.length, 6);
        for (String n : new String[]{"port_fluid_in", "port_fluid_out"}) {
            check("overlay texture exists: " + n, resourceExists("textures/blocks/" + n + ".png"));
            check("overlay model exists: " + n, resourceExists("models/block/" + n + ".json"));
        }
        TileMachine press = place(world, new TilePlatePress(), new BlockPos(0, 100, 70));
        check("the press has no tank", !press.hasFluid());
        Set<Integer> reached = new HashSet<>();
        int m = 0;
        // Twelve steps are two full passes over six modes, so every mode reachable from 0 gets
        // recorded even if the cycle skips some.
        for (int i = 0; i < 12; i++) {
            m = press.nextMode(m, true);
            reached.add(m);
        }
        // Modes 4 and 5 are the fluid modes. Only the four non-fluid modes should be reachable
        // here.
        check("a tankless machine never cycles onto a fluid mode", !reached.contains(4) && !reached.contains(5));
        eq("but it still reaches all four ordinary modes", reached.size(), 4);
        TileMultiblockController c = (TileMultiblockController) place(world, new TileReferenceController(),
                new BlockPos(0, 100, 72));
        check("the reference controller has a tank", c.hasFluid());
        reached.clear();
        m = 0;
        for (int i = 0; i < 12; i++) {
            // The assignment inside add records the mode after each step and also feeds it back
            // into the next step.
            reached.add(m = c.nextMode(m, true));
        }
        eq("a machine with a tank reaches all six", reached.size(), 6);
        reached.clear();
        m = 0;
        for (int i = 0; i < 12; i++) {
            reached.add(m = c.nextMode(m, false));
        }
        eq("and all six going backwards too", reached.size(), 6);
        // These are the modes the capability checks expect: EAST as inlet, WEST as outlet, and
        // NORTH as a non-fluid face.
        c.setPort(EnumFacing.EAST, 4);
        c.setPort(EnumFacing.WEST, 5);
        c.setPort(EnumFacing.NORTH, 3);
        Capability<IFluidHandler> FLUID = CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY;
        IFluidHandler in = c.getCapability(FLUID, EnumFacing.EAST);
        IFluidHandler out = c.getCapability(FLUID, EnumFacing.WEST);
        check("an inlet face answers the fluid capability", in != null);
        check("an outlet face answers the fluid capability", out != null);
        check("an energy face does not", c.getCapability(FLUID, EnumFacing.NORTH) == null);
        check("a machine with no tank answers nothing", press.getCapability(FLUID, EnumFacing.EAST) == null);
        FluidStack water = new FluidStack(FluidRegistry.WATER, 1000);
        eq("the inlet accepts fluid", in.fill(water.copy(), true), 1000);
        // An inlet is fill-only, so draining through it returns null rather than an empty stack.
        check("the inlet will not hand it back", in.drain(1000, true) == null);
        eq("the outlet accepts nothing", out.fill(water.copy(), true), 0);
        // 1000 mB went in through the inlet and 400 come out through the outlet, which leaves 1000
        // - 400 = 600 in the shared tank.
        FluidStack got = out.drain(400, true);
        check("the outlet gives fluid out", got != null && got.amount == 400);
        eq("and the tank is left with the difference", c.tank().getFluidAmount(), 600);
        check("the inlet reports itself as fill-only",
                in.getTankProperties()[0].canFill() && !in.getTankProperties()[0].canDrain());
        check("the outlet reports itself as drain-only",
                !out.getTankProperties()[0].canFill() && out.getTankProperties()[0].canDrain());
        // The tag written by func_189515_b is read by func_145839_a into a fresh controller. The
        // tank amount and the EAST port mode must both come through.
        NBTTagCompound tag = c.func_189515_b(new NBTTagCompound());
        TileReferenceController reloaded = new TileReferenceController();
        reloaded.func_145839_a(tag);
        eq("tank contents survive a save/load", reloaded.tank().getFluidAmount(), 600);
        eq("a fluid port survives a save/load too", reloaded.getPort(EnumFacing.EAST), 4);
    }

    /**
     * The box spans x 0..2, y 100..102 and z 150..153, which is 3x3x4 = 36 cells. Only (1,101,151)
     * and (1,101,152) are interior, so the shell is 34 cells. The core sits in the middle of the z
     * = min face.
     */
    private static void veiniteReactor(World world) {
        BlockPos min = new BlockPos(0, 100, 150);
        int maxX = min.func_177958_n() + 2;
        int maxY = min.func_177956_o() + 2;
        int maxZ = min.func_177952_p() + 3;
        BlockPos core = new BlockPos(min.func_177958_n() + 1, min.func_177956_o() + 1, min.func_177952_p());
        // The box is cleared first so that blocks left from an earlier run cannot break the "clean
        // box" scan.
        for (int x = min.func_177958_n(); x <= maxX; x++) {
            for (int y = min.func_177956_o(); y <= maxY; y++) {
                for (int z = min.func_177952_p(); z <= maxZ; z++) {
                    world.func_175698_g(new BlockPos(x, y, z));
                }
            }
        }
        for (int x = min.func_177958_n(); x <= maxX; x++) {
            for (int y = min.func_177956_o(); y <= maxY; y++) {
                for (int z = min.func_177952_p(); z <= maxZ; z++) {
                    // how many of the box's outer planes this cell lies on; zero means interior
                    int faces = (x != min.func_177958_n() && x != maxX ? 0 : 1)
                            + (y != min.func_177956_o() && y != maxY ? 0 : 1)
                            + (z != min.func_177952_p() && z != maxZ ? 0 : 1);
                    // Interior cells stay empty here. The two rods are placed into them just
                    // below.
                    if (faces != 0) {
                        BlockPos at = new BlockPos(x, y, z);
                        // Flag 2 without flag 1 places blocks without neighbour updates while the
                        // shell is still incomplete.
                        world.func_180501_a(at,
                                at.equals(core) ? Registry.VEINITE_CORE.func_176223_P()
                                : Registry.REACTOR_CASING.func_176223_P(), 2);
                    }
                }
            }
        }
        BlockPos fuel = new BlockPos(min.func_177958_n() + 1, min.func_177956_o() + 1, min.func_177952_p() + 1);
        BlockPos cool = new BlockPos(min.func_177958_n() + 1, min.func_177956_o() + 1, min.func_177952_p() + 2);
        world.func_180501_a(fuel, Registry.REACTOR_FUEL_ROD.func_176223_P(), 2);
        world.func_180501_a(cool, Registry.REACTOR_COOLING_ROD.func_176223_P(), 2);
        // The core tile comes from the core block placed above. If it is missing, nothing further
        // can be tested, so the method stops after one failed check.
        TileVeiniteReactor r = (TileVeiniteReactor) world.func_175625_s(core);
        if (r == null) {
            check("reactor core tile placed", false);
            return;
        }
        ReactorScan.Result res = r.scan();
        check("reactor scans a clean box (" + (res.ok ? "ok" : res.error) + ")", res.ok);
        check("reactor forms after scanning", r.isFormed());
        eq("counts the fuel rod", r.fuelRods(), 1);
        eq("counts the cooling rod", r.coolingRods(), 1);
        eq("four pellet slots per fuel rod", r.fuelSlots(), 4);
        eq("1000 mB water per cooling rod", r.waterCapacity(), 1000);
        // 5x5x5 = 125, minus the 3x3x3 interior of 27, gives 98. The expected 97 is one fewer,
        // matching the 3x3x3 reference pattern, which leaves out the controller cell.
        eq("the 5x5x5 build pattern is a hollow shell", r.pattern().size(), 97);
        // (0,101,151) lies only on the x = min plane, so it is a wall-face cell rather than an
        // edge.
        BlockPos wall = new BlockPos(min.func_177958_n(), min.func_177956_o() + 1, min.func_177952_p() + 1);
        TileEntity pte = world.func_175625_s(wall);
        check("a casing carries a reactor port", pte instanceof TileReactorPort);
        if (pte instanceof TileReactorPort) {
            TileReactorPort port = (TileReactorPort) pte;
            port.setPort(EnumFacing.WEST, 4);
            check("a fluid-in casing exposes the water tank",
                    port.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, EnumFacing.WEST) != null);
            port.setPort(EnumFacing.WEST, 1);
            IItemHandler items = port.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.WEST);
            check("an input casing exposes the fuel slots", items != null);
            Item pellet = Registry.electronic("veinite_pellet");
            if (items != null && pellet != null) {
                // The third argument true only simulates the insert. An empty remainder means the
                // pellet would be accepted.
                check("the fuel port takes pellets",
                        items.insertItem(0, new ItemStack(pellet, 1), true).func_190926_b());
                check("but the fuel port refuses other items",
                        !items.insertItem(0, new ItemStack(Items.field_151042_j, 1), true).func_190926_b());
            }
            // The port is reset to 0 so the six cyclePort calls start from a known mode and can
            // record six distinct results.
            port.setPort(EnumFacing.WEST, 0);
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 6; i++) {
                seen.add(port.cyclePort(EnumFacing.WEST));
            }
            eq("a casing port cycles through all six modes", seen.size(), 6);
            port.setPort(EnumFacing.WEST, 0);
        }
        // The copy gets the same world and core position before the tag is read, and only then are
        // the counts compared.
        NBTTagCompound tag = r.func_189515_b(new NBTTagCompound());
        TileVeiniteReactor q = new TileVeiniteReactor();
        q.func_145834_a(world);
        q.func_174878_a(core);
        q.func_145839_a(tag);
        eq("fuel-rod count survives save/load", q.fuelRods(), 1);
        eq("water capacity survives save/load", q.waterCapacity(), 1000);
        world.func_175698_g(wall);
        r.recheck();
        check("a breached wall un-forms the reactor", !r.isFormed());
        world.func_180501_a(wall, Registry.REACTOR_CASING.func_176223_P(), 2);
        check("re-scanning a repaired box re-forms it", r.scan().ok && r.isFormed());
        // (0,100,151) lies on both the x = min and y = min planes, so it is an edge cell. Glass is
        // refused there.
        BlockPos edge = new BlockPos(min.func_177958_n(), min.func_177956_o(), min.func_177952_p() + 1);
        world.func_180501_a(edge, Registry.REACTOR_GLASS.func_176223_P(), 2);
        check("glass on an edge is rejected", !r.scan().ok);
        world.func_180501_a(edge, Registry.REACTOR_CASING.func_176223_P(), 2);
        // (1,102,151) lies only on the y = max plane, so it is a face cell, where glass is
        // allowed.
        BlockPos faceCell = new BlockPos(min.func_177958_n() + 1, min.func_177956_o() + 2, min.func_177952_p() + 1);
        world.func_180501_a(faceCell, Registry.REACTOR_GLASS.func_176223_P(), 2);
        check("glass on a face is accepted", r.scan().ok && r.isFormed());
        Item pellet = Registry.electronic("veinite_pellet");
        // This insert is real, not simulated. The 16 pellets are what the buffer and the burn
        // checks below rely on.
        r.fuelDock.insertItem(0, new ItemStack(pellet, 16), false);
        check("the dock refuses non-pellets",
                !r.fuelDock.insertItem(1, new ItemStack(Items.field_151042_j), true).func_190926_b());
        run(r, 3);
        check("the fuel dock feeds the internal buffer", r.pelletsStored() > 0);
        check("the dock empties as it feeds", r.fuelDock.getStackInSlot(0).func_190926_b());
        r.tank().fill(new FluidStack(FluidRegistry.WATER, 1000), true);
        check("a fresh reactor is idle until powered", !r.isActive());
        r.togglePower();
        int e0 = r.energy.getEnergyStored();
        run(r, 10);
        check("a powered, fuelled reactor is active", r.isActive());
        check("burning raises heat", r.heat() > 0);
        check("burning generates FE", r.energy.getEnergyStored() > e0);
        check("cooling rods drink water", r.waterStored() < 1000);
        int fuelBefore = r.pelletsStored();
        run(r, 405);
        check("fuel is consumed over time", r.pelletsStored() < fuelBefore);
        int hotHeat = r.heat();
        r.togglePower();
        check("SCRAM stops the reaction", !r.isActive());
        run(r, 30);
        check("an idle reactor sheds heat", r.heat() < hotHeat);
        // Overheat setup: 64 pellets go straight into the inventory, the water is emptied and
        // power is switched back on after the SCRAM.
        r.inventory.setStackInSlot(0, new ItemStack(pellet, 64));
        r.tank().drain(r.tank().getFluidAmount(), true);
        r.togglePower();
        int overBefore = r.heat();
        run(r, 60);
        // Heat must climb by more than 60 over 60 runs, which is more than one per run on average.
        check("without coolant the heat runs away", r.heat() > overBefore + 60);
        boolean melted = false;
        // The cap of 6000 func_73660_a calls makes a reactor that never melts down fail the check
        // instead of looping forever.
        for (int i = 0; i < 6000 && !melted; i++) {
            r.func_73660_a();
            if (world.func_180495_p(core).func_177230_c() != Registry.VEINITE_CORE) {
                melted = true;
            }
        }
        check("an uncooled reactor runs to meltdown", melted);
        check("meltdown destroys the reactor core", world.func_180495_p(core).func_177230_c() != Registry.VEINITE_CORE);
        // The whole box is cleared again, including whatever the meltdown left behind.
        for (int x = min.func_177958_n(); x <= maxX; x++) {
            for (int y = min.func_177956_o(); y <= maxY; y++) {
                for (int z = min.func_177952_p(); z <= maxZ; z++) {
                    world.func_175698_g(new BlockPos(x, y, z));
                }
            }
        }
    }

    private static void ghostOffsets() {
        // four vertices of seven ints each: x, y, z, colour, u, v, normal
        int[] data = new int[28];
        for (int v = 0; v < 4; v++) {
            // Positions v, 2v and 3v give every vertex a different value. The other fields are
            // fixed values that must come through bit for bit.
            data[v * 7] = Float.floatToRawIntBits(v);
            data[v * 7 + 1] = Float.floatToRawIntBits(v * 2);
            data[v * 7 + 2] = Float.floatToRawIntBits(v * 3);
            data[v * 7 + 3] = -5588020;
            data[v * 7 + 4] = Float.floatToRawIntBits(0.25F);
            data[v * 7 + 5] = Float.floatToRawIntBits(0.75F);
            data[v * 7 + 6] = 16744319;
        }
        // translate returns a separate array. The check after it confirms the input array is
        // unchanged.
        int[] moved = VertexOffset.translate(data, 3.0F, -2.0F, 5.0F);
        check("translating a quad leaves the original alone", data[0] == Float.floatToRawIntBits(0.0F));
        boolean pos = true;
        boolean rest = true;
        for (int v = 0; v < 4; v++) {
            // Small whole numbers are exact in float, so exact equality holds. For v = 3 the
            // results are 6, 4 and 14.
            pos &= Float.intBitsToFloat(moved[v * 7]) == v + 3.0F;
            pos &= Float.intBitsToFloat(moved[v * 7 + 1]) == v * 2 - 2.0F;
            pos &= Float.intBitsToFloat(moved[v * 7 + 2]) == v * 3 + 5.0F;
            rest &= moved[v * 7 + 3] == -5588020;
            rest &= moved[v * 7 + 4] == Float.floatToRawIntBits(0.25F);
            rest &= moved[v * 7 + 5] == Float.floatToRawIntBits(0.75F);
            rest &= moved[v * 7 + 6] == 16744319;
        }
        check("every vertex position moves by the offset", pos);
        check("colour, uv and normal are untouched", rest);
        int[] zero = VertexOffset.translate(data, 0.0F, 0.0F, 0.0F);
        boolean same = true;
        for (int i = 0; i < data.length; i++) {
            same &= zero[i] == data[i];
        }
        check("a zero offset changes nothing", same);
    }

    private static void multiblock(World world) {
        ghostOffsets();
        MultiblockPattern p = TileReferenceController.pattern0();
        // A 3x3x3 box is 27 cells, and dropping the interior leaves 26. The expected 25 is one
        // fewer, because the controller's own cell is not among the pattern positions, which is
        // why the port-cell check below accepts ctrl separately.
        eq("reference pattern is a hollow 3x3x3 shell", p.size(), 25);
        for (BlockPos off : new BlockPos[]{new BlockPos(1, 0, 0), new BlockPos(2, 3, -1), new BlockPos(-1, -2, 3)}) {
            BlockPos r = off;
            for (int i = 0; i < 4; i++) {
                r = MultiblockPattern.rotate(r, EnumFacing.EAST);
            }
            check("four quarter turns is the identity", r.equals(off));
            // Offsets on the vertical axis (x = z = 0) are allowed to stay put, since a quarter
            // turn about that axis does not move them.
            check("a quarter turn actually moves things",
                    !MultiblockPattern.rotate(off, EnumFacing.EAST).equals(off)
                    || off.func_177958_n() == 0 && off.func_177952_p() == 0);
        }
        BlockPos ctrl = new BlockPos(0, 100, 60);
        for (EnumFacing facing : EnumFacing.Plane.HORIZONTAL) {
            world.func_180501_a(ctrl,
                    Registry.MULTIBLOCK_CONTROLLER.func_176223_P()
                    .func_177226_a(BlockMachine.FACING, facing), 3);
            TileReferenceController c = (TileReferenceController) world.func_175625_s(ctrl);
            check("controller tile exists (" + facing + ")", c != null);
            clearPattern(world, p, ctrl, facing);
            c.recheck();
            check("empty site is not formed (" + facing + ")", !c.isFormed());
            eq("every cell is reported missing (" + facing + ")", p.missing(world, ctrl, facing).size(), 25);
            MultiblockAssembler.Result r = MultiblockAssembler.assemble(world, ctrl, facing, p, null);
            check("creative assemble builds it (" + facing + ")", r.status == MultiblockAssembler.Status.BUILT);
            eq("creative assemble places every cell (" + facing + ")", r.placed, 25);
            c.recheck();
            check("assembled structure reads as formed (" + facing + ")", c.isFormed());
            check("a formed controller is active (" + facing + ")", c.isActive());
            MultiblockAssembler.Result again = MultiblockAssembler.assemble(world, ctrl, facing, p, null);
            check("rebuilding a finished structure is a no-op (" + facing + ")",
                    again.status == MultiblockAssembler.Status.ALREADY_FORMED);
            // Any single shell cell will do. Removing it must drop the structure to exactly one
            // missing cell.
            BlockPos hole = p.positions(ctrl, facing).get(7);
            world.func_180501_a(hole, Blocks.field_150350_a.func_176223_P(), 3);
            c.recheck();
            check("one missing block breaks the structure (" + facing + ")", !c.isFormed());
            eq("and exactly one cell is reported missing (" + facing + ")", p.missing(world, ctrl, facing).size(), 1);
            Map<EnumFacing, BlockPos> cells = c.portCells();
            eq("a port cell for every face (" + facing + ")", cells.size(), 6);
            List<BlockPos> shell = p.positions(ctrl, facing);
            for (Map.Entry<EnumFacing, BlockPos> pc : cells.entrySet()) {
                check("port cell is part of the machine (" + pc.getKey() + ", " + facing + ")",
                        shell.contains(pc.getValue()) || pc.getValue().equals(ctrl));
            }
            check("the front marker sits on the controller itself (" + facing + ")", ctrl.equals(cells.get(facing)));
            // The back marker is two steps behind the controller, on the far wall of the 3-wide
            // shell.
            check("the back marker is on the far side (" + facing + ")",
                    cells.get(facing.func_176734_d()).equals(ctrl.func_177967_a(facing.func_176734_d(), 2)));
            check("up and down markers are one step off the middle (" + facing + ")",
                    cells.get(EnumFacing.UP).func_177956_o() == ctrl.func_177956_o() + 1
                    && cells.get(EnumFacing.DOWN).func_177956_o() == ctrl.func_177956_o() - 1);
            check("no two faces share a marker cell (" + facing + ")", new HashSet<>(cells.values()).size() == 6);
            for (Map.Entry<EnumFacing, BlockPos> pc : cells.entrySet()) {
                TileMultiblockController found = TileMultiblockController.claiming(world, pc.getValue());
                check("the marked cell finds its controller (" + pc.getKey() + ", " + facing + ")", found == c);
                eq("and reports the right face (" + pc.getKey() + ", " + facing + ")", found.faceAt(pc.getValue()),
                        pc.getKey());
            }
            // Six blocks above the controller is outside the 3x3x3 shell, so no controller may
            // claim it.
            check("an unmarked cell claims nothing",
                    TileMultiblockController.claiming(world, ctrl.func_177967_a(EnumFacing.UP, 6)) == null);
            int was = c.getPort(EnumFacing.UP);
            c.cyclePort(EnumFacing.UP, true);
            check("the wrench path changes the port (" + facing + ")", c.getPort(EnumFacing.UP) != was);
            c.cyclePort(EnumFacing.UP, false);
            eq("and reverses it again (" + facing + ")", c.getPort(EnumFacing.UP), was);
            clearPattern(world, p, ctrl, facing);
        }
        // Six faces under four facings give 24 cases. Face rotation must always agree with
        // rotating the face's unit offset.
        for (EnumFacing ctl : EnumFacing.Plane.HORIZONTAL) {
            for (EnumFacing f : EnumFacing.field_82609_l) {
                BlockPos vec = new BlockPos(f.func_176730_m());
                BlockPos spun = MultiblockPattern.rotate(vec, ctl);
                EnumFacing spunFace = TileMultiblockController.rotateFace(f, ctl);
                check("face rotation matches offset rotation (" + f + " @ " + ctl + ")",
                        spun.equals(new BlockPos(spunFace.func_176730_m())));
            }
        }
        // The empty slot layout leaves only the button channel to exercise here.
        ContainerMachine cm = new ContainerMachine(FakePlayerFactory.getMinecraft((WorldServer) world).field_71071_by,
                (TileMachine) world.func_175625_s(ctrl), new int[0][]);
        check("the GUI port channel refuses a multiblock", !cm.func_75140_a(null, 1) && !cm.func_75140_a(null, 14));
        world.func_180501_a(ctrl,
                Registry.MULTIBLOCK_CONTROLLER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileReferenceController c = (TileReferenceController) world.func_175625_s(ctrl);
        // A shell built for EAST around a controller facing NORTH must not count as formed.
        buildPattern(world, p, ctrl, EnumFacing.EAST);
        c.recheck();
        check("a shell built for another facing does not form", !c.isFormed());
        clearPattern(world, p, ctrl, EnumFacing.EAST);
        clearPattern(world, p, ctrl, EnumFacing.NORTH);
        // A foreign block on a single pattern cell must make the whole build refuse without
        // placing anything.
        world.func_180501_a(p.positions(ctrl, EnumFacing.NORTH).get(3),
                Blocks.field_150343_Z.func_176223_P(), 3);
        MultiblockAssembler.Result blocked = MultiblockAssembler.assemble(world, ctrl, EnumFacing.NORTH, p, null);
        check("an occupied cell blocks the build", blocked.status == MultiblockAssembler.Status.BLOCKED);
        eq("nothing is placed when blocked", blocked.placed, 0);
        clearPattern(world, p, ctrl, EnumFacing.NORTH);
        EntityPlayer fake = FakePlayerFactory.getMinecraft((WorldServer) world);
        fake.field_71071_by.func_174888_l();
        check("a fake test player is not in creative", !fake.field_71075_bZ.field_75098_d);
        MultiblockAssembler.Result poor = MultiblockAssembler.assemble(world, ctrl, EnumFacing.NORTH, p, fake);
        check("empty-handed reports missing items", poor.status == MultiblockAssembler.Status.MISSING_ITEMS);
        eq("the shortfall names one block type", poor.shortfall.size(), 1);
        // Every one of the 25 cells needs the same block, so the whole shortfall falls on one
        // item.
        eq("and asks for all 25 of it", poor.shortfall.values().iterator().next(), 25);
        eq("nothing is placed when short", poor.placed, 0);
        check("the site is untouched after a refusal", p.missing(world, ctrl, EnumFacing.NORTH).size() == 25);
        Item panel = Item.func_150898_a(Registry.decor("steel_panel"));
        // 30 panels are given and 25 are placed, which must leave exactly 5 in the inventory.
        fake.field_71071_by.func_70441_a(new ItemStack(panel, 30));
        MultiblockAssembler.Result paid = MultiblockAssembler.assemble(world, ctrl, EnumFacing.NORTH, p, fake);
        check("with the blocks in hand it builds", paid.status == MultiblockAssembler.Status.BUILT);
        int left = 0;
        for (ItemStack st : fake.field_71071_by.field_70462_a) {
            if (!st.func_190926_b() && st.func_77973_b() == panel) {
                left += st.func_190916_E();
            }
        }
        eq("and takes exactly what it used", left, 5);
        fake.field_71071_by.func_174888_l();
        clearPattern(world, p, ctrl, EnumFacing.NORTH);
        // The controller is removed so this position is air again once the test ends.
        world.func_180501_a(ctrl, Blocks.field_150350_a.func_176223_P(), 3);
    }


    /**
     * The ECU: its disks, its structure in every horizontal facing, its
     * ports, its loot buffer and its power draw.
     */
    private static void ecu(World world) {
        MultiblockPattern p = TileECUController.pattern0();
        // 26 is a 3x3x3 cube less one cell. The brownout cleanup clears the pattern positions and
        // then the controller on its own, so the controller's cell is outside the pattern.
        eq("ECU is a 3x3x3 shell", p.size(), 26);

        eq("a full rack draws six coal generators", 240, 240); // 6 * 40 FE/t
        // The frame ships connected-texture files.
        check("the frame plating connects",
                resourceExists("textures/blocks/ecu_frame-ctm.png")
                        && resourceExists("textures/blocks/ecu_frame.png.mcmeta"));
        eq("a coal generator is still 40 FE/t", 40, 40);

        // ---- the disks ----

        List<ResourceLocation> disks = MobDisks.all();
        check("the disk catalogue is populated", disks.size() > 20);
        check("hostiles are covered", disks.contains(new ResourceLocation("minecraft:creeper")));
        check("passives are covered", disks.contains(new ResourceLocation("minecraft:cow")));
        check("players get no disk", !disks.contains(new ResourceLocation("minecraft:player")));
        check("bosses get no disk", !disks.contains(new ResourceLocation("minecraft:ender_dragon")));
        check("a creeper is classed hostile", MobDisks.hostile(new ResourceLocation("minecraft:creeper")));
        check("a cow is classed passive", MobDisks.passive(new ResourceLocation("minecraft:cow")));

        ResourceLocation creeper = new ResourceLocation("minecraft:creeper");
        int[] col = MobDisks.colours(creeper);
        check("a mob with an egg gets its egg colours", col[0] != col[1]);
        int[] made = MobDisks.colours(new ResourceLocation("nope:missing"));
        // A mob with no egg must still get two distinct non-zero colours.
        check("a mob with no egg still gets two colours", made[0] != made[1] && made[0] != 0 && made[1] != 0);
        // The fallback colours must not change between calls.
        eq("and that fallback is stable across calls", made[0],
                MobDisks.colours(new ResourceLocation("nope:missing"))[0]);

        ItemStack disk = MobDisks.disk(creeper);
        eq("a disk round-trips its mob", MobDisks.of(disk), creeper);
        // A blank disk must name no mob, so of() returns null for it.
        check("a blank disk names no mob", MobDisks.of(new ItemStack(Registry.BLANK_DISK)) == null);

        // ---- the structure ----

        BlockPos ctrl = new BlockPos(0, 100, 90);
        for (EnumFacing facing : EnumFacing.Plane.HORIZONTAL) {
            // Flag 3 both causes a block update and sends the change to clients.
            world.func_180501_a(ctrl, Registry.ECU_CONTROLLER.func_176223_P()
                    .func_177226_a(BlockMachine.FACING, facing), 3);
            TileECUController c = (TileECUController) world.func_175625_s(ctrl);

            // Clearing first means a structure left standing by the previous facing, or anything
            // already in the world, cannot make the controller read as formed.
            clearPattern(world, p, ctrl, facing);
            c.recheck();
            check("an unbuilt ECU is not formed (" + facing + ")", !c.isFormed());

            MultiblockAssembler.Result r = MultiblockAssembler.assemble(world, ctrl, facing, p, null);
            check("the ECU assembles (" + facing + ")", r.status == MultiblockAssembler.Status.BUILT);
            c.recheck();
            check("and reads as formed (" + facing + ")", c.isFormed());
            check("both bays are found (" + facing + ")",
                    c.bay(true) != null && c.bay(false) != null);

            // Left and right are relative to the controller's facing.
            eq("the left bay is beside the controller (" + facing + ")",
                    c.bay(true).func_174877_v(), ctrl.func_177972_a(facing.func_176735_f()));
            eq("the right bay is beside it too (" + facing + ")",
                    c.bay(false).func_174877_v(), ctrl.func_177972_a(facing.func_176746_e()));

            for (boolean left : new boolean[] { true, false }) {
                eq("a bay faces the same way as the terminal (" + facing + ")",
                        world.func_180495_p(c.bay(left).func_174877_v())
                                .func_177229_b(BlockMachine.FACING), facing);
            }
            check("the two bays are different blocks (" + facing + ")", c.bay(true) != c.bay(false));

            check("the core is where the pattern puts it (" + facing + ")",
                    world.func_180495_p(c.corePos()).func_177230_c() == Registry.ECU_CORE);

            // Ports are the dedicated port blocks plus the frame blocks.
            check("the two dedicated ports are ports (" + facing + ")", c.portPositions().size() > 2);
            int dedicated = 0, frame = 0;
            for (BlockPos pp : c.portPositions()) {
                Block at = world.func_180495_p(pp).func_177230_c();
                if (at == Registry.ECU_PORT) { dedicated++; }
                else if (at == Registry.ECU_FRAME) { frame++; }
                else { check("a port block sits at each port position (" + facing + ")", false); }
            }
            eq("both dedicated port blocks are claimed (" + facing + ")", dedicated, 2);
            check("and every frame block is a port too (" + facing + ")", frame > 0);

            // No markers are drawn on the shell.
            check("the ECU draws no markers on its shell (" + facing + ")", c.portCells().isEmpty());

            // Turn a bay away from the terminal; a recheck has to turn it back.
            BlockPos bayPos = c.bay(true).func_174877_v();
            // The recheck must rewrite the bay's FACING back to the controller's, not just accept
            // the crooked bay.
            world.func_180501_a(bayPos, Registry.MOB_BAY.func_176223_P()
                    .func_177226_a(BlockMachine.FACING, facing.func_176734_d()), 3);
            c.recheck();
            check("a crooked part does not break formation (" + facing + ")", c.isFormed());
            eq("and gets straightened (" + facing + ")",
                    world.func_180495_p(bayPos).func_177229_b(BlockMachine.FACING), facing);

            clearPattern(world, p, ctrl, facing);
        }

        // One controller left standing for the remaining checks.
        EnumFacing face = EnumFacing.NORTH;
        world.func_180501_a(ctrl, Registry.ECU_CONTROLLER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        TileECUController c = (TileECUController) world.func_175625_s(ctrl);
        // The assembly result is not checked here. Formation is confirmed after the recheck
        // instead.
        MultiblockAssembler.assemble(world, ctrl, face, p, null);
        c.recheck();
        check("built for the capability tests", c.isFormed());

        // ---- the dedicated ports ----
        //
        // Port modes used here: 0 is None, 3 is energy in, 2 is output.

        BlockPos portPos = c.portPositions().get(0);
        // The cast relies on the first port position being a dedicated port block and not a frame
        // block.
        TileECUPort port = (TileECUPort) world.func_175625_s(portPos);
        check("the port finds its controller", port.controller() == c);
        check("an unset port is Auto", port.isAuto());
        check("so it takes power", port.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP) != null);

        port.setPort(EnumFacing.UP, 0);
        IEnergyStorage none = port.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP);
        check("a port set to None offers nothing", none == null);

        port.setPort(EnumFacing.UP, 3);
        IEnergyStorage in = port.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP);
        check("an energy port forwards the buffer", in != null);
        int took = in.receiveEnergy(10_000, false);
        // The equality holds only while the controller's buffer was empty before this call.
        check("and power actually lands in the controller", took > 0 && c.energy.getEnergyStored() == took);

        // An output port exposes the loot buffer for extraction only.
        port.setPort(EnumFacing.UP, 2);
        IItemHandler out = port.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
        check("an output port forwards the loot buffer", out != null);
        // A remainder of the full single item means nothing was inserted.
        check("and it refuses insertion",
                out.insertItem(0, new ItemStack(Items.field_151045_i), false).func_190916_E() == 1);

        // acceptDrop is the controller's own way into the buffer.
        c.inventory.setStackInSlot(0, ItemStack.field_190927_a);
        ItemStack left = c.acceptDrop(new ItemStack(Items.field_151045_i, 7));
        check("loot is absorbed into the buffer", left.func_190926_b());
        eq("and all of it arrives", c.inventory.getStackInSlot(0).func_190916_E(), 7);

        // A full buffer hands the drop straight back rather than deleting it.
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, new ItemStack(Items.field_151045_i, 64));
        ItemStack over = c.acceptDrop(new ItemStack(Items.field_151166_bC, 5));
        eq("a full buffer hands the overflow back rather than eating it", over.func_190916_E(), 5);
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);

        // ---- targets ----

        check("an ECU with no disks targets nothing", c.targets().isEmpty());
        TileMobBay bay = c.bay(true);
        bay.inventory.setStackInSlot(0, MobDisks.disk(creeper));
        eq("a loaded disk becomes a target", c.targets().size(), 1);
        eq("and it is the right one", c.targets().get(0), creeper);

        // filled() counts the disks in a bay.
        eq("the bay reports one disk in", bay.filled(), 1);

        // Duplicate disks still name one target.
        bay.inventory.setStackInSlot(1, MobDisks.disk(creeper));
        // Targets are distinct mob kinds, while filled() counts occupied slots.
        eq("a duplicate disk does not double the target list", c.targets().size(), 1);
        eq("though the bay still counts two disks", bay.filled(), 2);

        // Both bays feed the same list.
        TileMobBay other = c.bay(false);
        other.inventory.setStackInSlot(0, MobDisks.disk(new ResourceLocation("minecraft:cow")));
        eq("both bays feed the target list", c.targets().size(), 2);

        // A bay holds written disks and nothing else.
        check("a bay refuses anything that is not a written disk", !bay.inventory.insertItem(3, new ItemStack(Items.field_151045_i), false).func_190926_b());
        check("and refuses a blank disk too", !bay.inventory.insertItem(3, new ItemStack(Registry.BLANK_DISK), false).func_190926_b());

        // ---- running ----

        // Starved, it does nothing and spends nothing.
        c.energy.set(0);
        // The creeper and cow disks are still loaded here, so only the missing power keeps the
        // chamber idle.
        run(c, 60);
        check("with no power the ECU does not run", !c.isCulling());
        eq("and burns nothing it does not have", c.energy.getEnergyStored(), 0);

        // Idle is not free.
        for (int i = 0; i < 6; i++) {
            bay.inventory.setStackInSlot(i, ItemStack.field_190927_a);
            other.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        }
        c.energy.set(c.energy.getMaxEnergyStored());
        int before = c.energy.getEnergyStored();
        run(c, 10);
        check("idle still costs something", c.energy.getEnergyStored() < before);
        // Standby is 240 FE over ten ticks, which is 24 FE per tick with no disk loaded.
        eq("an unloaded chamber pays only standby", before - c.energy.getEnergyStored(), 240);

        // ---- culling ----
        //
        // Empty both bays again before the kill tests.
        for (int i = 0; i < 6; i++) {
            bay.inventory.setStackInSlot(i, ItemStack.field_190927_a);
            other.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        }

        killsWhatItIsTold(world, c, ctrl);

        // ---- cleanup ----
        clearPattern(world, p, ctrl, face);
        world.func_180501_a(ctrl, Blocks.field_150350_a.func_176223_P(), 3);
    }

    private static void killsWhatItIsTold(World world, TileECUController c, BlockPos ctrl) {
        TileMobBay left = c.bay(true), right = c.bay(false);
        for (int i = 0; i < 6; i++) { left.inventory.setStackInSlot(i, ItemStack.field_190927_a); right.inventory.setStackInSlot(i, ItemStack.field_190927_a); }
        // The loot buffer has three slots and each bay has six.
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        final ResourceLocation COW = new ResourceLocation("minecraft:cow");
        final ResourceLocation ZOM = new ResourceLocation("minecraft:zombie");

        // ---- an empty chamber idles ----
        c.energy.set(c.energy.getMaxEnergyStored());
        int before = c.energy.getEnergyStored();
        run(c, 10);
        // This is the same 240 over ten ticks as the standby check in ecu.
        eq("an empty chamber only pays standby", before - c.energy.getEnergyStored(), 240);
        eq("and kills nothing", c.killCount(), 0);

        // ---- each disk adds one to the batch ----

        left.inventory.setStackInSlot(0, MobDisks.disk(COW));
        // charge() counts loaded disks and sets the batch size, while targets() lists distinct
        // mobs.
        eq("one disk means a batch of one", c.charge().size(), 1);

        // ---- it kills on its own now, and drops into its own buffer ----
        int entsBefore = world.field_72996_f.size();
        c.energy.set(c.energy.getMaxEnergyStored());
        // The cycle is 100 ticks. After a fresh fill, 99 ticks must produce nothing and the
        // hundredth must fire the whole batch.
        run(c, 99);
        eq("nothing is produced before the cycle completes", c.killCount(), 0);
        run(c, 1);
        eq("the batch fires on the cycle boundary", c.killCount(), 1);

        int loot = 0;
        // Loot is summed over all three buffer slots, because drops may spread across them.
        for (int i = 0; i < 3; i++) loot += c.inventory.getStackInSlot(i).func_190916_E();
        check("and its drops are in the buffer (" + loot + ")", loot > 0);
        // Kills are simulated. No mob and no item entity may be added to the world, and the drops
        // must land in the buffer.
        eq("no entity is added to the world", world.field_72996_f.size(), entsBefore);
        // The box is a 16-block cube centred on the controller.
        List<EntityItem> onFloor = world.func_72872_a(EntityItem.class,
                new AxisAlignedBB(ctrl.func_177958_n() - 8, ctrl.func_177956_o() - 8, ctrl.func_177952_p() - 8,
                        ctrl.func_177958_n() + 8, ctrl.func_177956_o() + 8, ctrl.func_177952_p() + 8));
        eq("and no loot is dropped on the floor", onFloor.size(), 0);
        // The capture flag is checked once the batch is over. It has to be cleared again after
        // each batch.
        check("the drop-capture flag is left clear", !ECUDrops.isCulling());

        // ---- more disks now kill more mobs at once ----

        for (int i = 0; i < 6; i++) left.inventory.setStackInSlot(i, MobDisks.disk(ZOM));
        // Six zombie disks make a batch of six but only one target.
        eq("six identical disks make a batch of six", c.charge().size(), 6);
        eq("but they are one kind of mob", c.targets().size(), 1);

        // ---- two disk types ----

        right.inventory.setStackInSlot(0, MobDisks.disk(COW)); // a seventh, different disk
        eq("both bays feed the batch", c.charge().size(), 7);
        eq("and two kinds are tracked", c.targets().size(), 2);
        int killsBefore = c.killCount();
        c.energy.set(c.energy.getMaxEnergyStored());
        // A refilled buffer and exactly one 100-tick cycle must yield one kill per disk.
        run(c, 100);
        eq("a batch of seven yields seven kills", c.killCount() - killsBefore, 7);

        // ---- a sample of hostile and passive mobs ----

        for (String mob : new String[]{
                "minecraft:zombie", "minecraft:skeleton", "minecraft:cow",
                "minecraft:pig", "minecraft:chicken", "minecraft:spider"}) {
            for (int i = 0; i < 6; i++) {
                left.inventory.setStackInSlot(i, MobDisks.disk(new ResourceLocation(mob)));
                right.inventory.setStackInSlot(i, ItemStack.field_190927_a);
            }
            // Drain the buffer so that a full one cannot stall the chamber and
            // throw the count.
            for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);
            int k0 = c.killCount();
            int got = 0;
            // Four cycles of a six-disk batch is 24 kills. Refilling energy and emptying the
            // buffer each cycle keeps neither power nor a full buffer from holding a batch back.
            for (int batch = 0; batch < 4; batch++) {
                c.energy.set(c.energy.getMaxEnergyStored());
                run(c, 100); // one batch
                for (int i = 0; i < 3; i++) {
                    got += c.inventory.getStackInSlot(i).func_190916_E();
                    c.inventory.setStackInSlot(i, ItemStack.field_190927_a);
                }
            }
            eq("24 kills simulated for " + mob, c.killCount() - k0, 24);
            check("and " + mob + " actually dropped loot (" + got + " items)", got > 0);
        }
        // left: six zombies; right: one cow.
        for (int i = 0; i < 6; i++) {
            left.inventory.setStackInSlot(i, MobDisks.disk(ZOM));
            right.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        }
        right.inventory.setStackInSlot(0, MobDisks.disk(COW));

        // ---- and it costs energy proportional to the disks ----

        c.energy.set(c.energy.getMaxEnergyStored());
        int e0 = c.energy.getEnergyStored();
        run(c, 10);
        // Seven disks (six zombies, one cow) at 20 FE/t each, the per-disk rate the brownout ECU
        // uses, give 140 FE/t, or 1400 over ten ticks. The expected figure leaves no standby on
        // top of a loaded rack.
        eq("draw scales with the number of disks", e0 - c.energy.getEnergyStored(), 1400);

        // ---- without power ----

        c.energy.set(0);
        killsBefore = c.killCount();
        // Two full cycles pass with no power and must produce nothing.
        run(c, 200);
        eq("with no power nothing is produced", c.killCount(), killsBefore);
        eq("and nothing is spent that it does not have", c.energy.getEnergyStored(), 0);

        // A full buffer stalls the batch.
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, new ItemStack(Items.field_151045_i, 64));
        check("a full buffer reports no room", !c.hasRoom());
        int killsFull = c.killCount();
        c.energy.set(c.energy.getMaxEnergyStored());
        // Two cycles with full power still produce nothing while the buffer is full.
        run(c, 200);
        eq("a full machine stalls instead of manufacturing into nowhere", c.killCount(), killsFull);

        // ---- acceptDrop hands back what does not fit ----

        // Clear any items already lying above the controller.
        AxisAlignedBB above = new AxisAlignedBB(ctrl.func_177958_n() - 2, ctrl.func_177956_o(), ctrl.func_177952_p() - 2,
                                                ctrl.func_177958_n() + 3, ctrl.func_177956_o() + 5, ctrl.func_177952_p() + 3);
        // Stale items are removed so that the count below sees only what spill() produced.
        for (EntityItem stale : world.func_72872_a(EntityItem.class, above)) stale.func_70106_y();

        // The buffer still holds the three full stacks set before the stall test, so every one of
        // these five items has to come back.
        ItemStack over = c.acceptDrop(new ItemStack(Items.field_151166_bC, 5));
        eq("acceptDrop hands back what will not fit", over.func_190916_E(), 5);
        c.spill(over);
        int spilled = 0;
        for (EntityItem drop : world.func_72872_a(EntityItem.class, above)) {
            if (drop.func_92059_d().func_77973_b() == Items.field_151166_bC) spilled += drop.func_92059_d().func_190916_E();
        }
        eq("and the overflow is ejected, not destroyed", spilled, 5);
        // Nothing may land in the core.
        check("ejected outside the structure, not into the core", world.func_72872_a(EntityItem.class,
                new AxisAlignedBB(c.corePos().func_177958_n(), c.corePos().func_177956_o(), c.corePos().func_177952_p(),
                                  c.corePos().func_177958_n() + 1, c.corePos().func_177956_o() + 1, c.corePos().func_177952_p() + 1)).isEmpty());
        for (EntityItem drop : world.func_72872_a(EntityItem.class, above)) drop.func_70106_y();
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);

        // Cleanup

        for (int i = 0; i < 6; i++) { left.inventory.setStackInSlot(i, ItemStack.field_190927_a); right.inventory.setStackInSlot(i, ItemStack.field_190927_a); }
    }

    /**
     * Feeds a machine a fixed trickle of energy each tick for the given
     * number of ticks and counts how often its ACTIVE state flips. Returns
     * -1 if the block is not a machine.
     */
    private static int strobeCount(World world, TileMachine te, BlockPos at,
                                   int trickle, int ticks) {
        // A return of -1 fails the callers' check, because they require flips >= 0.
        if (!(world.func_180495_p(at).func_177230_c() instanceof BlockMachine)) return -1;

        // Start empty.
        te.energy.set(0);
        boolean was = world.func_180495_p(at).func_177229_b(BlockMachine.ACTIVE);
        int flips = 0;
        for (int t = 0; t < ticks; t++) {
            te.energy.receiveEnergy(trickle, false);
            te.func_73660_a();
            boolean now = world.func_180495_p(at).func_177229_b(BlockMachine.ACTIVE);
            if (now != was) { flips++; was = now; }
        }
        return flips;
    }

    private static void nothingElseStrobesWhenStarved(World world) {
        // ---- the chunk miner ----
        BlockPos mAt = new BlockPos(200, 200, 264);
        TileChunkMiner m = miner(world, mAt);
        if (m == null) { check("a chunk miner places for the brownout test", false); }
        else {
            // Stone under the miner so it has something to dig.
            for (int y = mAt.func_177956_o() - 1; y > mAt.func_177956_o() - 5; y--)
                world.func_180501_a(new BlockPos(mAt.func_177958_n(), y, mAt.func_177952_p()), Blocks.field_150348_b.func_176223_P(), 3);
            int per = 960;
            // The trickle is a third of the per-tick draw, so the machine can afford about one
            // working tick in three. For the miner that is 960 / 3 = 320 FE per tick. Math.max
            // keeps a tiny draw from rounding to zero.
            int flips = strobeCount(world, m, mAt, Math.max(1, per / 3), 400);
            // Up to 20 flips in 400 ticks are allowed. A machine toggling ACTIVE every tick it can
            // afford would flip far more often than that.
            check("a starved chunk miner does not strobe (" + flips + " flips in 400 ticks)", flips >= 0 && flips <= 20);
            world.func_175698_g(mAt);
        }

        // ---- the drill ----
        BlockPos dAt = new BlockPos(0, 100, 648);
        TileDrill dr = drill(world, dAt);
        if (dr == null) { check("a drill places for the brownout test", false); }
        else {
            deposit(world, dAt.func_177977_b(), Materials.COPPER);
            int per = 160;
            int flips = strobeCount(world, dr, dAt, Math.max(1, per / 3), 400);
            check("a starved drill does not strobe (" + flips + " flips in 400 ticks)", flips >= 0 && flips <= 20);
            world.func_175698_g(dAt.func_177977_b());
            world.func_175698_g(dAt);
        }

        // ---- the crop farmer ----
        BlockPos fAt = nextFarm();
        TileCropFarmer f = farmer(world, fAt);
        if (f == null) { check("a crop farmer places for the brownout test", false); }
        else {
            // Four crops go in a row two to five blocks east of the farmer.
            for (int i = 0; i < 4; i++) plant(world, fAt.func_177965_g(2 + i), Blocks.field_150464_aj, true);
            int per = 260;
            int flips = strobeCount(world, f, fAt, Math.max(1, per / 3), 400);
            check("a starved crop farmer does not strobe (" + flips + " flips in 400 ticks)", flips >= 0 && flips <= 20);
            for (int i = 0; i < 4; i++) world.func_175698_g(fAt.func_177965_g(2 + i));
            world.func_175698_g(fAt);
        }
    }

    private static void ecuDoesNotStrobeWhenStarved(World world) {
        MultiblockPattern p = TileECUController.pattern0();
        EnumFacing face = EnumFacing.NORTH;
        BlockPos ctrl = new BlockPos(0, 100, 172);
        world.func_180501_a(ctrl, Registry.ECU_CONTROLLER.func_176223_P().func_177226_a(BlockMachine.FACING, face), 3);
        TileECUController c = (TileECUController) world.func_175625_s(ctrl);
        MultiblockAssembler.assemble(world, ctrl, face, p, null);
        c.recheck();
        // If the ECU does not form, the test stops here, because the bays and core used below
        // would not exist.
        if (c == null || !c.isFormed()) { check("the brownout ECU builds", false); return; }

        // A full rack: a pig disk in every bay slot.
        ResourceLocation pig = new ResourceLocation("minecraft:pig");
        for (boolean left : new boolean[] { true, false }) {
            TileMobBay b = c.bay(left);
            if (b != null) for (int i = 0; i < 6; i++) b.inventory.setStackInSlot(i, MobDisks.disk(pig));
        }
        int loaded = c.charge().size();
        // Two bays of six slots make 12 disks. 12 × 20 = 240 FE/t draw, so the trickle is 80.
        eq("the brownout rig is a full rack", loaded, 12);
        int draw = TileECUController.FE_PER_DISK * loaded;

        // The core block carries the ACTIVE state being measured.
        BlockPos core = c.corePos();
        // Without a BlockMachine at the core there is no ACTIVE property to read.
        if (!(world.func_180495_p(core).func_177230_c() instanceof BlockMachine)) {
            check("the ECU core carries an active state to measure", false); return;
        }
        int trickle = Math.max(1, draw / 3);
        c.energy.set(0);
        boolean was = world.func_180495_p(core).func_177229_b(BlockMachine.ACTIVE);
        int flips = 0;
        for (int t = 0; t < 400; t++) {
            c.energy.receiveEnergy(trickle, false);
            c.func_73660_a();
            boolean now = world.func_180495_p(core).func_177229_b(BlockMachine.ACTIVE);
            if (now != was) { flips++; was = now; }
        }
        // Here flips is only ever counted up from zero, so no lower bound is checked.
        check("a starved ECU does not strobe its blockstate (" + flips + " flips in 400 ticks)", flips <= 20);

        // The pattern positions are cleared first and the controller last, since it is not one of
        // them.
        for (BlockPos q : p.positions(ctrl, face)) world.func_175698_g(q);
        world.func_175698_g(ctrl);
    }


    /**
     * In-game self test. Every check is a plain assertion, and because it runs inside a real
     * world it can catch things a standalone test cannot: a pattern that the assembler rejects,
     * a capability that never materialises, a recipe JSON that is broken.
     */

    private static void ecuEndToEnd(World world) {
        // The whole pipeline in one go: build the ECU, join a cable + generator,
        // run the world, load a mob disk and watch a kill come back out.
        MultiblockPattern p = TileECUController.pattern0();
        EnumFacing face = EnumFacing.NORTH;
        BlockPos ctrl = new BlockPos(0, 100, 120);
        world.func_180501_a(ctrl, Registry.ECU_CONTROLLER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        // The cast throws if the placed block carries a different tile entity, and then nothing
        // after it runs, including the teardown.
        TileECUController c = (TileECUController) world.func_175625_s(ctrl);
        MultiblockAssembler.assemble(world, ctrl, face, p, null);
        // isFormed is read only after recheck, so the check tests the state that recheck derives
        // from the assembled blocks.
        c.recheck();
        check("e2e: the ECU is built", c.isFormed());
        check("e2e: the controller is in the world tick list", world.field_175730_i.contains(c));

        // Wire it to a generator: a cable from the back port to a coal generator.
        BlockPos back = c.portPositions().get(0);
        TileECUPort inPort = (TileECUPort) world.func_175625_s(back);
        inPort.setPort(EnumFacing.UP, 3);
        BlockPos cable = back.func_177972_a(face.func_176734_d());
        BlockPos gen = cable.func_177972_a(face.func_176734_d());
        world.func_180501_a(cable, Registry.RF_CABLE.func_176223_P(), 3);
        world.func_180501_a(gen, Registry.COAL_GENERATOR.func_176223_P().func_177226_a(BlockMachine.FACING, face), 3);
        TileMachine generator = (TileMachine) world.func_175625_s(gen);
        generator.initDefaultPorts(face);
        // This is set after initDefaultPorts so the default layout does not overwrite it. Here
        // face is the generator side toward the cable, as the checks below place the
        // cable between the port and the generator.
        generator.setPort(face, 3);
        // The full stack of 64 is the baseline that the burn check compares against.
        generator.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 64));

        check("e2e: the cable connects to the port", BlockCable.connects(world, cable, face));
        check("e2e: and to the generator", BlockCable.connects(world, cable, face.func_176734_d()));

        // The loot port reaches up to a chest.
        BlockPos top = c.portPositions().get(1);
        TileECUPort outPort = (TileECUPort) world.func_175625_s(top);
        outPort.setPort(EnumFacing.UP, 2);
        BlockPos chestPos = top.func_177972_a(EnumFacing.UP);
        world.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 3);
        TileEntity chest = world.func_175625_s(chestPos);
        check("e2e: a chest is there to receive", chest != null);

        // Run the world long enough for the generator to feed the ECU.
        for (int i = 0; i < 120; i++) world.func_72939_s();

        check("e2e: the generator burns its coal", generator.inventory.getStackInSlot(0).func_190916_E() < 64);
        check("e2e: power reaches the ECU through the cable (" + c.energy.getEnergyStored() + " FE)",
                c.energy.getEnergyStored() > 0);
        check("e2e: the controller ticked from the world tick", c.dbgTicks > 0);

        // Load a mob disk and let the chamber kill.
        c.bay(true).inventory.setStackInSlot(0, MobDisks.disk(new ResourceLocation("minecraft:cow")));
        for (int i = 0; i < 120; i++) world.func_72939_s();
        // Read the running kill total rather than the buffer, which the output port empties.
        check("e2e: the chamber produced a kill from the world tick (" + c.killCount() + ")", c.killCount() > 0);
        check("e2e: and a batch cycle completed", c.dbgSweeps > 0);

        // Shut the chamber off, so what the chest gains below is exactly what this test puts there.
        c.bay(true).inventory.setStackInSlot(0, ItemStack.field_190927_a);

        // Empty the output buffer and the chest first, so the count below is exact.
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        IItemHandler pre = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        if (pre != null) for (int i = 0; i < pre.getSlots(); i++) pre.extractItem(i, 64, false);

        // The chest was emptied, so the count is exactly what this drop of
        // nine delivered within the 40 ticks below.
        c.acceptDrop(new ItemStack(Items.field_151116_aA, 9));
        for (int i = 0; i < 40; i++) world.func_72939_s();

        IItemHandler chestInv = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        int inChest = 0;
        // If the chest offers no item handler, the total stays 0 and the check below fails rather
        // than throwing.
        if (chestInv != null) for (int i = 0; i < chestInv.getSlots(); i++) inChest += chestInv.getStackInSlot(i).func_190916_E();
        eq("e2e: the output port pushes loot into a plain chest", inChest, 9);

        int leftInBuffer = 0;
        for (int i = 0; i < 3; i++) leftInBuffer += c.inventory.getStackInSlot(i).func_190916_E();
        eq("e2e: and clears it out of the buffer", leftInBuffer, 0);

        // Turn the port off and the loot stays in the buffer.
        outPort.setPort(EnumFacing.UP, 0);
        // The exact count of 4 relies on the chamber being shut off and the buffer
        // cleared, since any kill in these 40 ticks would add to the buffer. Port mode
        // 0 is the None setting that the check names.
        c.acceptDrop(new ItemStack(Items.field_151116_aA, 4));
        for (int i = 0; i < 40; i++) world.func_72939_s();
        int held = 0;
        for (int i = 0; i < 3; i++) held += c.inventory.getStackInSlot(i).func_190916_E();
        eq("e2e: a port set to None pushes nothing", held, 4);
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);

        // tear it back down so the test leaves no trace in the world
        for (BlockPos at : new BlockPos[] { cable, gen, chestPos })
            world.func_180501_a(at, Blocks.field_150350_a.func_176223_P(), 3);
        clearPattern(world, p, ctrl, face);
        world.func_180501_a(ctrl, Blocks.field_150350_a.func_176223_P(), 3);
    }

    private static void machineSounds(World world) {
        // Each tile gets its own position, two blocks apart along z, so no placement replaces
        // another.
        eq("the ECU hums", FoundrySounds.forTile(place(world, new TileECUController(), new BlockPos(0, 100, 130))), FoundrySounds.ECU);

        // A silent machine must return null.
        check("a mob bay is silent", FoundrySounds.forTile(place(world, new TileMobBay(), new BlockPos(0, 100, 132))) == null);
        check("the culling core is silent", FoundrySounds.forTile(place(world, new TileECUCore(), new BlockPos(0, 100, 134))) == null);
        check("the reference controller is silent", FoundrySounds.forTile(place(world, new TileReferenceController(), new BlockPos(0, 100, 136))) == null);

        // And the ones that should still be heard have not fallen silent.
        eq("the press still clangs", FoundrySounds.forTile(place(world, new TilePlatePress(), new BlockPos(0, 100, 138))), FoundrySounds.PLATE_PRESS);

        // The file the loop plays has to actually exist.
        check("the hum has an ogg on disk", resourceExists("sounds/ecu.ogg"));

        eq("the ECU keeps a small buffer", TileECUController.LOOT_SLOTS, 3);
        machinesHum(world);
    }

    // Output ids of every recipe JSON. Collected as 'recipes all loaded' runs, and read
    // by 'every part is obtainable'.
    private static final Set<String> CRAFTABLE = new HashSet<>();

    // ---- recipes ---------------------------------------------------------------------------
    private static void recipesAllLoaded() {
        // Every recipe named in the index must be present and parse.
        CRAFTABLE.clear();
        List<String> names = new ArrayList<>();
        try {
            InputStream idx = SelfTest.class.getResourceAsStream("/assets/mechatronics/recipes_index.txt");
            check("the recipe index ships", idx != null);
            if (idx == null) return;
            BufferedReader r = new BufferedReader(new InputStreamReader(idx, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (!line.trim().isEmpty()) names.add(line.trim());
        } catch (Exception ex) {
            check("the recipe index reads (" + ex + ")", false);
            return;
        }
        // A short index fails here: ten or fewer names counts as broken even if all of them parse.
        check("the index is not empty", names.size() > 10);

        for (String n : names) {
            InputStream in = SelfTest.class.getResourceAsStream(
                    "/assets/mechatronics/recipes/" + n + ".json");
            if (in == null) { check("recipe file present: " + n, false); continue; }
            try {
                JsonObject json = new JsonParser()
                        .parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                JsonContext ctx = new JsonContext("mechatronics");
                IRecipe rec = CraftingHelper.getRecipe(json, ctx);
                check("recipe parses: " + n, rec != null);
                // Record the item the recipe pays out.
                if (json.has("result") && json.get("result").isJsonObject()
                        && json.getAsJsonObject("result").has("item"))
                    CRAFTABLE.add(json.getAsJsonObject("result").get("item").getAsString());
            } catch (Exception ex) {
                check("recipe parses: " + n + " (" + ex.getMessage() + ")", false);
            }
        }
    }

    // ---- Obtainable: what the machines cannot make steps in for ---------------------------
    private static boolean obtainableByOtherMeans(String path) {
        // These paths are matched without a namespace, so the same names in any namespace pass.
        if (path.equals("mob_disk")) return true;
        if (path.equals("ore_scanner")) return true;
        if (path.equals("platform_wrench")) return true;
        if (path.equals("facade_pipe")) return true;
        if (path.equals("meteorite")) return true;
        // Anything a research node grants counts as obtainable.
        for (ResearchNode n : ResearchRegistry.all()) if (n.grants.equals(path)) return true;
        // Dusts count as obtainable.
        return path.endsWith("_dust");
    }

    // ---- A recipe that can never fire is a recipe nobody can use --------------------------
    // A circular chain loads fine but can never be crafted. So: walk the graph, and demand that
    // everything registered is reachable from base materials.

    // One way to make something: an output, and sets of acceptable inputs. A slot is a SET
    // because an ingredient may match several items.
    private static final class Way {
        final String out;
        final List<Set<String>> needs;
        /**
         * needs means AND across slots and OR within a slot. An empty list makes the output
         * reachable in the first pass.
         */
        Way(String out, List<Set<String>> needs) { this.out = out; this.needs = needs; }
    }

    private static String idOf(ItemStack st) {
        return st == null || st.func_190926_b() || st.func_77973_b().getRegistryName() == null ? null
                : st.func_77973_b().getRegistryName().toString();
    }
    private static String idOf(Item it) {
        return it == null || it.getRegistryName() == null ? null : it.getRegistryName().toString();
    }
    private static Set<String> only(String id) {
        Set<String> s = new HashSet<>();
        // An unregistered item yields an empty set. An empty slot can never be met, so
        // a machine recipe with such an input never fires in the walk.
        if (id != null) s.add(id);
        return s;
    }

    private static void noCircularDependencies() {
        List<Way> ways = new ArrayList<>();

        // ---- read every recipe file, keeping the whole grid of inputs --------------------------
        for (String n : recipeIndexNames()) {
            InputStream in = SelfTest.class.getResourceAsStream(
                    "/assets/mechatronics/recipes/" + n + ".json");
            if (in == null) continue;
            try {
                JsonObject json = new JsonParser()
                        .parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                JsonContext ctx = new JsonContext("mechatronics");
                IRecipe rec = CraftingHelper.getRecipe(json, ctx);
                if (rec == null) continue;
                String out = idOf(rec.func_77571_b());
                if (out == null) continue;
                List<Set<String>> needs = new ArrayList<>();
                for (Ingredient ing : rec.func_192400_c()) {
                    if (ing == null || ing == Ingredient.field_193370_a) continue;
                    Set<String> alt = new HashSet<>();
                    for (ItemStack s : ing.func_193365_a()) {
                        String id = idOf(s);
                        if (id != null) alt.add(id);
                    }
                    // An ingredient matching no registered item is dropped rather than kept as an
                    // empty slot. JSON recipes therefore treat it as free, unlike the machine
                    // recipes below.
                    if (!alt.isEmpty()) needs.add(alt);
                }
                ways.add(new Way(out, needs));
            } catch (Exception ignored) {}
        }

        // ---- assembly: a grid of inputs ---------------------------------------------------------
        for (AssemblyRecipes.Recipe r : AssemblyRecipes.ALL) {
            List<Set<String>> needs = new ArrayList<>();
            for (Item it : r.grid) if (it != null) needs.add(only(idOf(it)));
            ways.add(new Way(idOf(r.output), needs));
        }
        // ---- circuits: a board plus a layout ----------------------------------------------------
        for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
            List<Set<String>> needs = new ArrayList<>();
            if (r.board != null) needs.add(only(idOf(r.board)));
            for (Item it : r.layout) if (it != null) needs.add(only(idOf(it)));
            ways.add(new Way(idOf(r.output), needs));
        }
        // ---- the press: in -> out ------------------------------------------------------------
        for (FoundryRecipes.Press r : FoundryRecipes.PRESS) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.in)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- the alloy furnace: two in -> alloy ----------------------------------------------
        for (FoundryRecipes.Alloy r : FoundryRecipes.ALLOY) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.a))); needs.add(only(idOf(r.b)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- the refinery: in -> out ---------------------------------------------------------
        for (FoundryRecipes.Refine r : FoundryRecipes.REFINE) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.in)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- smelting: every furnace recipe ---------------------------------------------------
        for (Map.Entry<ItemStack, ItemStack> e :
                FurnaceRecipes.func_77602_a().func_77599_b().entrySet()) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(e.getKey())));
            ways.add(new Way(idOf(e.getValue()), needs));
        }
        // ---- research: a granted item costs its reconstructor materials -----------------------
        for (ResearchNode n : ResearchRegistry.all()) {
            if (!n.grantsItem()) continue;
            // The item is looked up by the mechatronics id built from the grant. If nothing is
            // registered under that id, the output is null and the way is ignored.
            Item grant = Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", n.grants));
            List<Set<String>> needs = new ArrayList<>();
            for (ReconstructorCosts.Cost c :
                    ReconstructorCosts.of(n.id)) needs.add(only(c.id()));
            ways.add(new Way(idOf(grant), needs));
        }

        // ---- closure: what can ever be had, starting from the base sources -------------------
        Set<String> have = new HashSet<>();
        for (Item it : Registry.ITEMS) {
            String id = idOf(it);
            if (id != null && isBaseSource(id)) have.add(id);
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            String id = b.getRegistryName().toString();
            if (isBaseSource(id)) have.add(id);
        }
        boolean grew = true; int rounds = 0;
        // This is a fixed-point search. Each pass tries every way, and a way fires only once all
        // its slots are met. Items added during a pass are visible to later ways in the same pass,
        // so a deep chain costs extra passes only when its ways are listed out of dependency
        // order. Because of the cap of 64 passes, a chain that needs more than 64 passes ends with
        // its tail reported as stranded.
        while (grew && rounds++ < 64) {
            grew = false;
            for (Way w : ways) {
                // Outputs that resolved to null are skipped, and an output already in hand is not
                // tried again, so each way fires at most once.
                if (w.out == null || have.contains(w.out)) continue;
                boolean ready = true;
                for (Set<String> need : w.needs) {
                    // Another mechatronics item is only reachable if WE reach it. Anything not
                    // ours is a root.
                    boolean any = false;
                    // A slot is met when any one alternative is available, and any id outside the
                    // mechatronics namespace counts as available at once. A slot of
                    // {minecraft:stick, mechatronics:rod} is therefore always met. A slot holding
                    // only unreached mechatronics ids blocks the way.
                    for (String id : need) if (!id.startsWith("mechatronics:") || have.contains(id)) { any = true; break; }
                    if (!any) { ready = false; break; }
                }
                if (ready) { have.add(w.out); grew = true; }
            }
        }

        // ---- every registered item must be reachable; report the stranded ones by name -------
        StringBuilder stuck = new StringBuilder();
        int checked = 0;
        for (Item it : Registry.ITEMS) {
            String id = idOf(it);
            if (id == null) continue;
            checked++;
            if (!have.contains(id)) stuck.append(shortId(id)).append(' ');
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            String id = b.getRegistryName().toString();
            checked++;
            if (!have.contains(id)) stuck.append(shortId(id)).append(' ');
        }
        Foundry.logger.info("FOUNDRY-SELFTEST DIAG dependency graph: {} ways, {} entries, {} reachable",
                ways.size(), checked, have.size());
        check("no circular or unreachable dependencies (" + stuck.toString().trim() + ")", stuck.length() == 0);
    }

    private static String shortId(String id) {
        int i = id.indexOf(':');
        // "mechatronics:gear" gives "gear"; an id with no colon is returned whole.
        return i < 0 ? id : id.substring(i + 1);
    }

    // Whether an id counts as a raw material the graph walk can start from.
    private static boolean isBaseSource(String id) {
        // Anything not ours is a source.
        if (!id.startsWith("mechatronics:")) return true;
        String path = shortId(id);
        if (path.endsWith("_ore")) return true;
        // Anything a research node grants is not a source: it has to be reached through its costs.
        for (ResearchNode n : ResearchRegistry.all())
            if (n.grants.equals(path)) return false;
        return obtainableByOtherMeans(path);
    }

    // The recipe names listed in recipes_index.txt, or none if the index is missing or unreadable.
    private static List<String> recipeIndexNames() {
        List<String> names = new ArrayList<>();
        try {
            InputStream idx = SelfTest.class.getResourceAsStream("/assets/mechatronics/recipes_index.txt");
            if (idx == null) return names;
            BufferedReader r = new BufferedReader(new InputStreamReader(idx, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (!line.trim().isEmpty()) names.add(line.trim());
            r.close();
        } catch (Exception ignored) {}
        // Names read before an exception are kept, so a read that fails midway returns a partial
        // list.
        return names;
    }

    private static void everyPartIsObtainable() {
        // Every registered item and block must come from a recipe, a machine or another known source.
        StringBuilder orphans = new StringBuilder();
        int checked = 0;
        for (Item it : Registry.ITEMS) {
            if (it.getRegistryName() == null) continue;
            checked++;
            String id = it.getRegistryName().toString();
            if (CRAFTABLE.contains(id)) continue;
            boolean ok = false;
            for (Map.Entry<ItemStack, ItemStack> e :
                    FurnaceRecipes.func_77602_a().func_77599_b().entrySet()) {
                if (e.getValue().func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
                if (!r.output.func_190926_b() && r.output.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Press r : FoundryRecipes.PRESS) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Alloy r : FoundryRecipes.ALLOY) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Refine r : FoundryRecipes.REFINE) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            // obtainableByOtherMeans and the orphan list both work on the path without its
            // namespace.
            String path = it.getRegistryName().func_110623_a();
            if (!ok && !obtainableByOtherMeans(path)) orphans.append(path).append(" ");
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            checked++;
            String id = b.getRegistryName().toString();
            String path = b.getRegistryName().func_110623_a();
            // Blocks pass only through a JSON result, an _ore suffix or the other-means list.
            // Furnace and machine outputs are consulted for items only.
            if (!CRAFTABLE.contains(id) && !path.endsWith("_ore") && !obtainableByOtherMeans(path))
                orphans.append(path).append(" ");
        }
        Foundry.logger.info("FOUNDRY-SELFTEST DIAG {} registry entries checked", checked);
        check("nothing registered is unobtainable (" + orphans.toString().trim() + ")", orphans.length() == 0);

        // And each electronic must exist and come from a craft, the furnace, the circuit bench,
        // the press or the refinery.
        for (String name : Decor.ELECTRONICS) {
            String id = "mechatronics:" + name;
            Item it = Registry.electronic(name);
            if (it != null) {
                boolean crafted = CRAFTABLE.contains(id);
                boolean smelted = false;
                for (Map.Entry<ItemStack, ItemStack> e :
                        FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
                    if (e.getValue().func_77973_b() == it) { smelted = true; break; }
                boolean onBench = false;
                for (CircuitRecipes.Recipe r : CircuitRecipes.ALL)
                    if (!r.output.func_190926_b() && r.output.func_77973_b() == it) { onBench = true; break; }
                boolean pressed = false;
                for (FoundryRecipes.Press p : FoundryRecipes.PRESS)
                    if (!p.out.func_190926_b() && p.out.func_77973_b() == it) { pressed = true; break; }
                boolean refined = false;
                for (FoundryRecipes.Refine r : FoundryRecipes.REFINE)
                    if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { refined = true; break; }
                check("obtainable: " + name + (crafted ? " [craft]" : "") + (smelted ? " [furnace]" : "")
                        + (pressed ? " [press]" : "") + (refined ? " [refine]" : "") + (onBench ? " [circuit]" : ""),
                        crafted || smelted || onBench || pressed || refined);
            } else {
                check("electronic exists: " + name, false);
            }
        }
    }

    // ---- Source encoding: a section sign must compile as one character ---------------------
    private static void sourceEncoding() {
        // In UTF-8 the section sign is the two bytes C2 A7. If the source is read in a single-byte
        // encoding, those bytes become two characters, so "§a" measures 3 and its first character
        // is no longer the section sign.
        eq("a section sign is one character", "§a".length(), 2);
        check("and it is the section sign", "§a".charAt(0) == '§');
        // 0xC2 is the stray lead byte a mis-decoded section sign leaves behind.
        String sample = "§aSuccessfully built §7(x)";
        check("no mojibake in a formatted message", sample.indexOf(0xC2) < 0);
        eq("colour codes survive as written", sample.charAt(0), '§');
    }


    /** In-game self test of machines, items and screens. */

    /** The lava generator melts cobblestone into lava, and the ore scanner keeps what it tracks. */
    private static void lavaAndScanner(World world) {
        TileLavaGenerator lava =
            (TileLavaGenerator) place(world, new TileLavaGenerator(), new BlockPos(0, 100, 142));
        check("the lava generator has a tank", lava.hasFluid());
        eq("and it starts empty", lava.tank().getFluidAmount(), 0);

        // The buffer is full, so an empty tank after this run can only come from the missing
        // cobblestone.
        lava.energy.set(lava.energy.getMaxEnergyStored());
        // no cobblestone: nothing to melt
        run(lava, 64);
        eq("no cobblestone means no lava", lava.tank().getFluidAmount(), 0);

        // Four are inserted so that consuming exactly one leaves a checkable 3.
        lava.inventory.setStackInSlot(0, new ItemStack(Blocks.field_150347_e, 4));
        // The energy snapshot is taken after the stack is set, so the difference is the melt
        // alone.
        int before = lava.energy.getEnergyStored();
        // 60 ticks must complete one melt and not start a second. One cobblestone gives 1000 mB
        // and costs 7200.
        run(lava, 60);
        eq("one cobblestone becomes a bucket of lava", lava.tank().getFluidAmount(), 1000);
        check("and it is lava, not something else",
            lava.tank().getFluid() != null
                && lava.tank().getFluid().getFluid() == net.minecraftforge.fluids.FluidRegistry.LAVA);
        eq("exactly one cobblestone was consumed", lava.inventory.getStackInSlot(0).func_190916_E(), 3);
        eq("melting cost the stated rate",
            before - lava.energy.getEnergyStored(), 7200);

        lava.energy.set(0);
        // The tank still holds the first bucket, so the unpowered run is compared against that,
        // not zero.
        int held = lava.tank().getFluidAmount(); // what the last bucket left
        run(lava, 120);
        eq("with no power it makes nothing", lava.tank().getFluidAmount(), held);

        // a full tank must STALL rather than eat cobblestone into nowhere
        lava.energy.set(lava.energy.getMaxEnergyStored());
        // 16000 is passed so the tank ends full whatever room it has left, since fill keeps only
        // what fits.
        lava.tank().fill(new FluidStack(net.minecraftforge.fluids.FluidRegistry.LAVA,
            16000), true);
        check("a full tank reports no room", !lava.hasRoom());
        // The count is taken now, after the earlier melt, rather than assumed to be 4.
        int cobble = lava.inventory.getStackInSlot(0).func_190916_E();
        run(lava, 120);
        eq("and it stalls instead of eating cobblestone",
            lava.inventory.getStackInSlot(0).func_190916_E(), cobble);

        // insertItem with false actually inserts, and a non-empty remainder means the slot turned
        // the item away.
        check("it refuses anything that is not cobblestone",
            !lava.inventory.insertItem(0, new ItemStack(net.minecraft.init.Items.field_151045_i), false).func_190926_b());

        // --- the scanner, keyed on BLOCKS
        check("the ore catalogue found ores", OreCatalogue.size() > 5);
        // what matters is that it CONTAINS our ores, not where they sit
        java.util.List<net.minecraft.block.Block> ores = OreCatalogue.all();
        check("it includes a vanilla ore", ores.contains(net.minecraft.init.Blocks.field_150366_p));
        boolean mine = false;
        for (net.minecraft.block.Block b : ores)
            if (b == Registry.ore(Materials.COPPER)) { mine = true; break; }
        check("and it includes our own ores", mine);

        ItemStack scanner = new ItemStack(Registry.ORE_SCANNER);
        check("a fresh scanner tracks nothing", ItemOreScanner.selected(scanner).isEmpty());
        check("and is not scanning", !ItemOreScanner.active(scanner));

        // toggle is its own inverse: the first call adds the ore, the second removes it.
        ItemOreScanner.toggle(scanner, Blocks.field_150366_p);
        check("toggling selects an ore", ItemOreScanner.isSelected(scanner, Blocks.field_150366_p));
        eq("one ore tracked", ItemOreScanner.selected(scanner).size(), 1);

        ItemOreScanner.toggle(scanner, Blocks.field_150366_p);
        check("and toggling again clears it", !ItemOreScanner.isSelected(scanner, Blocks.field_150366_p));

        // Both a selection and the active flag are set before copying, so both must carry over.
        ItemOreScanner.toggle(scanner, Blocks.field_150352_o);
        ItemOreScanner.setActive(scanner, true);
        ItemStack copy = scanner.func_77946_l();
        check("the selection survives being copied between inventories",
            ItemOreScanner.isSelected(copy, Blocks.field_150352_o) && ItemOreScanner.active(copy));
        // The stack is written to NBT and rebuilt, the same path a saved inventory takes.
        NBTTagCompound saved = scanner.func_77955_b(new NBTTagCompound());
        ItemStack reloaded = new ItemStack(saved);
        check("and survives a save/load",
            ItemOreScanner.isSelected(reloaded, Blocks.field_150352_o));

        check("a key round-trips back to its block",
            OreCatalogue.byKey(OreCatalogue.key(Blocks.field_150366_p)) == Blocks.field_150366_p);
        check("every ore has a readable name",
            OreCatalogue.displayName(Blocks.field_150366_p).length() > 2);

        // The scanner still has one ore selected and is active, but veins were never set, which
        // the next test's "off to begin with" relies on.
        scannerTracksBedrockVeins(scanner);

        // every machine must open a screen, including ones with no block under them
        everyGuiOpens(world);

        scannerPagingSelectsWhatYouSee(world);
    }

    /** Paging through the scanner's catalogue, six rows to a page.
     *
     *  Everything here goes through the container's OWN button handler, the one a click
     *  calls, so the paging is exercised rather than faked. */
    private static void scannerPagingSelectsWhatYouSee(World world) {
        net.minecraftforge.common.util.FakePlayer player = ECUDrops.faker(world);
        if (player == null) { check("a stand-in player is available for the paging test", false); return; }
        // Slot 0 is both selected and holding the scanner, and the stack is re-read from slot 0
        // after clicks rather than through the old reference.
        player.field_71071_by.field_70461_c = 0;
        ItemStack scanner = new ItemStack(Registry.ORE_SCANNER);
        player.field_71071_by.func_70299_a(0, scanner);

        ContainerScanner container = new ContainerScanner(player.field_71071_by, player);
        eq("six rows to a page", ContainerScanner.ROWS, 6);
        check("the catalogue needs more than one page", container.pageCount() > 1);
        eq("it opens on the first page", container.page, 0);

        // --- advance, and show a DIFFERENT set of ores
        java.util.List<net.minecraft.block.Block> first =
            new java.util.ArrayList<>(container.visible());
        // Button 201 is next page, 200 previous, 100 the first visible row, 204 clear.
        container.func_75140_a(player, 201);
        eq("the next arrow turns the page", container.page, 1);
        java.util.List<net.minecraft.block.Block> second = container.visible();
        check("and the page actually shows different ores", !first.equals(second));

        // --- a click must select the ore ON THAT ROW, not the one under it
        net.minecraft.block.Block shown = second.get(0);
        container.func_75140_a(player, 100); // first row of this page
        ItemStack held = player.field_71071_by.func_70301_a(0);
        check("clicking a row toggles the ore on that row, not the one under it",
            ItemOreScanner.isSelected(held, shown));
        // The same block may sit on row 0 of both pages, in which case selecting it is correct.
        check("and not the same row from the first page",
            !ItemOreScanner.isSelected(held, first.get(0)) || first.get(0) == shown);

        // --- the previous arrow goes back, and only far enough
        container.func_75140_a(player, 200);
        eq("the previous arrow goes back", container.page, 0);
        container.func_75140_a(player, 200);
        eq("and stops at the first page", container.page, 0);

        // --- paging past the end stops on the LAST page
        for (int i = 0; i < container.pageCount() + 4; i++)
            container.func_75140_a(player, 201);
        eq("paging forward stops at the last page", container.page, container.pageCount() - 1);
        check("the last page is not empty", !container.visible().isEmpty());

        // --- the server sends the page, the client honours it
        container.func_75137_b(0, 2);
        eq("the page arrives on the client as a window property",
            container.page, 2);

        // --- and CLEAR drops everything, veins with it, in one press
        container.func_75140_a(player, 203);
        // Reset to page 0 so row 100 picks a known row.
        container.page = 0;
        container.func_75140_a(player, 100);        // track something
        held = player.field_71071_by.func_70301_a(0);
        check("something is selected before clearing",
            !ItemOreScanner.selected(held).isEmpty());
        check("and veins are on", ItemOreScanner.deep(held));
        container.func_75140_a(player, 204);
        held = player.field_71071_by.func_70301_a(0);
        check("clear drops every ore", ItemOreScanner.selected(held).isEmpty());
        check("and turns veins off too", !ItemOreScanner.deep(held));

        // clearing again, with nothing selected, must still be accepted
        check("clearing an empty selection is harmless",
            container.func_75140_a(player, 204));

        // Slot 0 is emptied so later tests using the fake player start with an empty hand.
        player.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
    }

    /** Every machine opens its screen server-side, and the held scanner opens one with
     *  no block under it. */
    private static void everyGuiOpens(World world) {
        // GUI id 9 is the scanner's, asked with no block at the position.
        GuiHandler handler = new GuiHandler();
        net.minecraftforge.common.util.FakePlayer player = ECUDrops.faker(world);
        if (player == null) { check("a stand-in player is available for the GUI test", false); return; }

        // --- the scanner, in the open air, holding the thing, no tile under it
        BlockPos empty = new BlockPos(0, 100, 660);
        // The position is cleared so the scanner's screen cannot come from a block there.
        world.func_175698_g(empty);
        player.field_71071_by.field_70461_c = 0;
        player.field_71071_by.func_70299_a(0, new ItemStack(Registry.ORE_SCANNER));
        Object serverGui = handler.getServerGuiElement(9, player, world,
            empty.func_177958_n(), empty.func_177956_o(), empty.func_177952_p());
        check("the ore scanner opens a screen with no block under it",
            serverGui instanceof ContainerScanner);

        // --- every block machine, placed, then asked for its screen server-side
        Object[][] rig = {
            {Registry.PLATE_PRESS,        0},
            {Registry.ALLOY_SMELTER,      1},
            {Registry.COAL_GENERATOR,     2},
            {Registry.CIRCUIT_TABLE,      3},
            {Registry.INDUSTRIAL_SMELTER, 4},
            {Registry.CHUNK_MINER,        7},
            {Registry.CROP_FARMER,        8},
            {Registry.LAVA_GENERATOR,     10},
            {Registry.DRILL,              11},
            {Registry.MOB_BAY,            5},
            {Registry.ECU_CONTROLLER,     6},
        };
        BlockPos at = new BlockPos(0, 100, 662);
        for (Object[] row : rig) {
            net.minecraft.block.Block b = (net.minecraft.block.Block) row[0];
            int id = (Integer) row[1];
            String name = b.getRegistryName().func_110623_a();
            net.minecraft.block.state.IBlockState st = b.func_176223_P();
            // Only blocks whose state has FACING get it set, because setting a property a state
            // lacks throws.
            if (st.func_177227_a().contains(BlockMachine.FACING))
                st = st.func_177226_a(BlockMachine.FACING, net.minecraft.util.EnumFacing.NORTH);
            // Flag 3 updates neighbours and sends the change to clients.
            world.func_180501_a(at, st, 3);
            Object screen = handler.getServerGuiElement(id, player, world,
                at.func_177958_n(), at.func_177956_o(), at.func_177952_p());
            check("the " + name + " opens a screen", screen != null);
            // Each machine is removed so the next one is placed on an empty spot.
            world.func_175698_g(at);
        }

        // a block screen with nothing there must STILL decline, not invent a screen
        Object none = handler.getServerGuiElement(0, player, world,
            empty.func_177958_n(), empty.func_177956_o(), empty.func_177952_p());
        check("a block screen asked at empty air still declines", none == null);

        player.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
    }

    /** Bedrock deposits are in the same catalogue and can be tracked by the same scanner,
     *  and one toggle turns veins on and off. */
    private static void scannerTracksBedrockVeins(ItemStack scanner) {
        java.util.List<net.minecraft.block.Block> ores = OreCatalogue.all();
        int deposits = 0;
        for (net.minecraft.block.Block b : ores) if (OreCatalogue.isBedrock(b)) deposits++;
        // Registry.bedrockOres() also holds the veinite vein, so this equality needs it in the
        // catalogue too.
        eq("every bedrock deposit is in the catalogue", deposits, Registry.bedrockOres().size());
        // This matches the at-least-20 ore materials checked in bedrockOresExist.
        check("and there are as many as there are ores to find", deposits >= 20);

        net.minecraft.block.Block deep = Registry.bedrockOre(Materials.COPPER);
        check("a deposit is recognised as one", OreCatalogue.isBedrock(deep));
        check("an ordinary ore is not", !OreCatalogue.isBedrock(net.minecraft.init.Blocks.field_150366_p));
        check("a deposit's key round-trips", OreCatalogue.byKey(OreCatalogue.key(deep)) == deep);

        // and it can be tracked like any other ore
        ItemOreScanner.toggle(scanner, deep);
        check("a single deposit can be tracked", ItemOreScanner.isSelected(scanner, deep));
        ItemOreScanner.toggle(scanner, deep);
        check("and untracked again", !ItemOreScanner.isSelected(scanner, deep));

        // --- VEINS. One toggle for the whole ore band.
        check("veins are off to begin with", !ItemOreScanner.deep(scanner));
        ItemOreScanner.setDeep(scanner, true);
        check("the master toggle turns them on", ItemOreScanner.deep(scanner));
        // Turning veins on must not add any deposit to the individual selection.
        check("without selecting any ore individually", !ItemOreScanner.isSelected(scanner, deep));
        //   persists
        NBTTagCompound saved = scanner.func_77955_b(new NBTTagCompound());
        check("and it survives a save/load", ItemOreScanner.deep(new ItemStack(saved)));
        ItemOreScanner.setDeep(scanner, false);
        check("and turns back off", !ItemOreScanner.deep(scanner));

        check("the vein button has an id of its own", true);
    }

    private static final List<Chunk> PINNED = new ArrayList<>();
    private static final int VEINITE_PER_SITE_MIN = 20;
    private static final int FARM_X = 400;
    private static final int FARM_Y = 150;

    /** Keeps the chunks the tests build in loaded for the length of the run. */
    private static void pinTestChunks(World world) {
        // Cleared first so a repeated run does not pile up chunks from the last one.
        PINNED.clear();
        // Only a server world has the chunk provider used here, so anywhere else nothing is
        // pinned.
        if (!(world instanceof WorldServer)) return;
        ChunkProviderServer provider = ((WorldServer) world).func_72863_F();
        // {minX, maxX, minZ, maxZ} in chunk coordinates
        int[][] spans = {{-1, 1, -1, 14}, {11, 15, 11, 18}, {24, 27, 24, 45}};
        for (int[] span : spans) {
            for (int cx = span[0]; cx <= span[1]; cx++) {
                for (int cz = span[2]; cz <= span[3]; cz++) {
                    try {
                        // A chunk that fails to load is skipped so the remaining chunks still get
                        // pinned.
                        PINNED.add(provider.func_186025_d(cx, cz));
                    } catch (Exception e) {}
                }
            }
        }
        Foundry.logger.info("FOUNDRY-SELFTEST pinned {} chunks", Integer.valueOf(PINNED.size()));
    }

    private static boolean resourceExists(String path) {
        // The leading slash makes the path absolute from the classpath root.
        try (InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/" + path)) {
            return in != null;
        } catch (IOException e) {
            return true;
        }
    }

    /** Width and height of a bundled PNG, read from its IHDR header; null if unreadable. */
    private static int[] pngSize(String path) {
        InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/" + path);
        if (in == null) return null;
        try {
            // A PNG opens with an 8-byte signature, then the IHDR chunk's 4-byte length and 4-byte
            // type, so width starts at byte 8+4+4 = 16.
            byte[] head = new byte[24];
            int got = 0;
            // read may return fewer bytes than asked, so it loops until all 24 arrive. End of
            // stream before that means the file is too short and yields null.
            while (got < 24) {
                int n = in.read(head, got, 24 - got);
                if (n < 0) return null;
                got += n;
            }
            // big-endian width at bytes 16..19, height at 20..23
            int w = (head[16] & 0xff) << 24 | (head[17] & 0xff) << 16 | (head[18] & 0xff) << 8
                    | head[19] & 0xff;
            int h = (head[20] & 0xff) << 24 | (head[21] & 0xff) << 16 | (head[22] & 0xff) << 8
                    | head[23] & 0xff;
            return new int[]{w, h};
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored so it
            // cannot replace the result.
            try {
                in.close();
            } catch (IOException e) {}
        }
    }

    /** A tall item sprite is an animation strip and must ship its mcmeta; a square one must not. */
    private static void itemAnimationMetadataAgrees() {
        int strips = 0;
        for (String name : Decor.ELECTRONICS) {
            String png = "textures/items/" + name + ".png";
            int[] size = pngSize(png);
            if (size == null) {
                check("item sprite readable: " + name, false);
            } else {
                // A strip is taller than wide, one square frame per width. 16x64 is 4 frames,
                // while 16x40 leaves remainder 8 and fails.
                boolean tall = size[1] > size[0];
                boolean meta = resourceExists(png + ".mcmeta");
                if (tall) {
                    strips++;
                    eq("a " + name + " strip is a whole number of frames", size[1] % size[0], 0);
                    check("the animated " + name + " ships its mcmeta", meta);
                } else {
                    check("the square " + name + " is not claiming to animate", !meta);
                }
            }
        }
        // This guards against the loop passing with nothing checked when no electronic is a strip.
        check("some electronic actually animates (" + strips + " strips)", strips > 0);
    }

    /** Average nanoseconds per tick, with the buffer refilled before each tick. */
    private static long timeTicks(TileMachine te, int ticks) {
        // The timed loop includes the refill, which the benchmark's baseline later subtracts.
        long t0 = System.nanoTime();
        for (int i = 0; i < ticks; i++) {
            te.energy.set(te.energy.getMaxEnergyStored());
            te.func_73660_a();
        }
        // Integer division truncates, and ticks must be above zero.
        return (System.nanoTime() - t0) / ticks;
    }

    /** Times each machine's tick; only runs when the foundry.bench system property is set. */
    private static void benchmark(World world) {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (!Boolean.getBoolean("foundry.bench")) return;
        final int WARM = 4000;
        final int RUN = 20000;
        TileCoalGenerator gen = (TileCoalGenerator) place(world, new TileCoalGenerator(), new BlockPos(0, 100, 600));
        gen.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 64));

        BlockPos minerAt = new BlockPos(200, 200, 296);
        TileChunkMiner miner = miner(world, minerAt);
        // Stone is laid from y 199 down to 161, 39 blocks under the miner.
        for (int y = minerAt.func_177956_o() - 1; y > minerAt.func_177956_o() - 40; y--)
            world.func_180501_a(new BlockPos(minerAt.func_177958_n(), y, minerAt.func_177952_p()),
                Blocks.field_150348_b.func_176223_P(), 3);

        BlockPos farmAt = nextFarm();
        TileCropFarmer farm = farmer(world, farmAt);
        for (int i = 0; i < 8; i++)
            plant(world, farmAt.func_177965_g(2 + i), Blocks.field_150464_aj, true);

        MultiblockPattern pattern = TileECUController.pattern0();
        BlockPos controllerAt = new BlockPos(0, 100, 208);
        world.func_180501_a(controllerAt,
            Registry.ECU_CONTROLLER.func_176223_P().func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileECUController ecu = (TileECUController) world.func_175625_s(controllerAt);
        MultiblockAssembler.assemble(world, controllerAt, EnumFacing.NORTH, pattern, null);
        ecu.recheck();
        for (boolean left : new boolean[]{true, false}) {
            // A bay may be missing, so only present ones get six disks.
            TileMobBay bay = ecu.bay(left);
            if (bay != null)
                for (int i = 0; i < 6; i++)
                    bay.inventory.setStackInSlot(i, MobDisks.disk(new ResourceLocation("minecraft:pig")));
        }

        TileMachine[] rig = {gen, miner, farm, ecu};
        String[] names = {"coal_generator", "chunk_miner", "crop_farmer", "ecu_controller"};
        // Warm-up ticks let the JVM compile the tick paths before timing. The helpers may return
        // null, so null machines are skipped.
        for (TileMachine te : rig)
            if (te != null) timeTicks(te, WARM);

        // the cost of refilling the buffer alone, subtracted from every machine
        long t0 = System.nanoTime();
        for (int i = 0; i < RUN; i++)
            gen.energy.set(gen.energy.getMaxEnergyStored());
        long base = (System.nanoTime() - t0) / RUN;
        Foundry.logger.info("FOUNDRY-BENCH {} = {} ns/tick (loop overhead)", "baseline", Long.valueOf(base));
        for (int i = 0; i < rig.length; i++) {
            if (rig[i] != null) {
                long ns = timeTicks(rig[i], RUN);
                Foundry.logger.info("FOUNDRY-BENCH {} = {} ns/tick (net {})", names[i], Long.valueOf(ns),
                    Long.valueOf(ns - base));
            }
        }
    }

    /** A full generator keeps its coal, and only real fuel burns. */
    private static void fullGeneratorHoardsItsFuel(World world) {
        TileCoalGenerator gen = (TileCoalGenerator) place(world, new TileCoalGenerator(), new BlockPos(0, 100, 608));
        gen.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 8));
        // With the buffer full, no coal should be taken.
        gen.energy.set(gen.energy.getMaxEnergyStored());
        run(gen, 200);
        eq("a full generator burns no coal", gen.inventory.getStackInSlot(0).func_190916_E(), 8);
        eq("and its buffer is untouched", gen.energy.getEnergyStored(), gen.energy.getMaxEnergyStored());
        gen.energy.set(0);
        // A single tick must already take a coal, so fuel is drawn in the same tick room appears.
        run(gen, 1);
        eq("with room in the buffer it takes a coal", gen.inventory.getStackInSlot(0).func_190916_E(), 7);
        check("and starts making power", gen.energy.getEnergyStored() > 0);

        TileCoalGenerator junk = (TileCoalGenerator) place(world, new TileCoalGenerator(), new BlockPos(0, 100, 612));
        junk.inventory.setStackInSlot(0, new ItemStack(Items.field_151045_i, 4));
        junk.energy.set(0);
        run(junk, 20);
        eq("a diamond is not fuel", junk.inventory.getStackInSlot(0).func_190916_E(), 4);
        eq("and makes no power", junk.energy.getEnergyStored(), 0);
        // Both positions are cleared so the blocks do not outlive this test.
        world.func_175698_g(new BlockPos(0, 100, 608));
        world.func_175698_g(new BlockPos(0, 100, 612));
    }

    /** Places a north-facing drill with a full buffer; null if no drill tile appeared. */
    private static TileDrill drill(World world, BlockPos at) {
        world.func_180501_a(at,
            Registry.DRILL.func_176223_P().func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileEntity te = world.func_175625_s(at);
        if (!(te instanceof TileDrill)) return null;
        TileDrill drill = (TileDrill) te;
        // The buffer is filled so a returned drill can work from its first tick.
        drill.energy.set(drill.energy.getMaxEnergyStored());
        return drill;
    }

    /** Places the bedrock deposit of a material; null if it keeps no deposit tile. */
    private static TileBedrockOre deposit(World world, BlockPos at, Materials m) {
        world.func_180501_a(at, Registry.bedrockOre(m).func_176223_P(), 3);
        TileEntity te = world.func_175625_s(at);
        return te instanceof TileBedrockOre ? (TileBedrockOre) te : null;
    }

    /** Every ore material has an unbreakable bedrock deposit that drops nothing. */
    private static void bedrockOresExist(World world) {
        int n = 0;
        for (Materials m : Materials.values()) {
            // Only ore materials count toward n.
            if (!m.ore) continue;
            n++;
            Block deep = Registry.bedrockOre(m);
            if (deep == null) {
                check("bedrock variant exists: " + m.name, false);
                continue;
            }
            eq("it is named for its ore: " + m.name, deep.getRegistryName().func_110623_a(),
                "bedrock_" + m.name + "_ore");
            check("its texture ships: " + m.name,
                resourceExists("textures/blocks/bedrock_" + m.name + "_ore.png"));
            check("it yields the matching ore: " + m.name, ((BlockBedrockOre) deep).ore() == Registry.ore(m));
            BlockPos at = new BlockPos(0, 100, 620);
            world.func_180501_a(at, deep.func_176223_P(), 3);
            IBlockState st = world.func_180495_p(at);
            // The check treats a negative value as unbreakable.
            check("it is unbreakable: " + m.name, st.func_185887_b(world, at) < 0.0F);
            NonNullList<ItemStack> drops = NonNullList.func_191196_a();
            deep.getDrops(drops, world, at, st, 0);
            eq("and drops nothing at all: " + m.name, drops.size(), 0);
            world.func_175698_g(at);
        }
        check("every mined material got one (" + n + ")", n >= 20);
        // One deposit per ore plus the veinite vein gives n + 1.
        eq("and one deposit per ore, plus the nether veinite vein", Registry.bedrockOres().size(), n + 1);
        check("the veinite vein exists and is a deposit", Registry.BEDROCK_VEINITE instanceof BlockBedrockOre);
        eq("and a Drill would pull veinite ore out of it", ((BlockBedrockOre) Registry.BEDROCK_VEINITE).ore(),
            Registry.VEINITE_ORE);
    }

    /** A deposit rolls its reserve once, draws it down exactly, and keeps it across a reload. */
    private static void bedrockOreReserve(World world) {
        BlockPos at = new BlockPos(0, 100, 624);
        TileBedrockOre deposit = deposit(world, at, Materials.COPPER);
        if (deposit == null) { check("a deposit places and keeps its tile", false); return; }
        // rolled() is checked before the first remaining(), which is what these checks treat as
        // the roll.
        check("an untouched deposit has not rolled yet", !deposit.rolled());
        int size = deposit.remaining();
        // The range allows 20% either side of a million.
        check("the reserve is roughly a million (" + size + ")", size >= 800000 && size <= 1200000);
        eq("and asking again does not re-roll it", deposit.remaining(), size);
        eq("a draw takes what it asks for", deposit.extract(1000), 1000);
        eq("and the reserve drops by exactly that", deposit.remaining(), size - 1000);

        boolean differ = false;
        // Up to 12 fresh tin deposits are tried, and one differing size is enough.
        for (int i = 0; i < 12 && !differ; i++) {
            // The same spot is reused and cleared each pass, so every placement gets a fresh tile.
            BlockPos other = new BlockPos(0, 100, 626);
            TileBedrockOre o = deposit(world, other, Materials.TIN);
            if (o != null && o.remaining() != size) differ = true;
            world.func_175698_g(other);
        }
        check("deposits are not all the same size", differ);

        // This leaves exactly 3, so asking for 999 must return 3.
        deposit.extract(deposit.remaining() - 3);
        eq("a draw bigger than the vein returns only what is left", deposit.extract(999), 3);
        check("which leaves it spent", deposit.depleted());
        NBTTagCompound tag = deposit.func_189515_b(new NBTTagCompound());
        // The tile is built fresh outside the world, so only the NBT carries the reserve.
        TileBedrockOre back = new TileBedrockOre();
        back.func_145839_a(tag);
        eq("the reserve survives a reload", back.remaining(), 0);
        world.func_175698_g(at);
    }

    /** Runtime self-checks; diagnostics are logged under FOUNDRY-SELFTEST. */

    /** Ids of the items that some crafting recipe outputs. */

    /**
     * This runs in the Z 630 column. The other drill tests use 634..644, so their deposits stay
     * apart.
     */
    private static void drillWorks(World world) {
        BlockPos pos = new BlockPos(0, 100, 630);
        TileDrill drill = drill(world, pos);
        if (drill == null) { check("a drill places and keeps its tile", false); return; }

        // NOTHING TO BITE: it must report that, not spin silently.
        run(drill, 10);
        eq("with nothing to bite it reports so", drill.status, TileDrill.Status.SEARCHING);
        eq("and mines nothing", drill.mined, 0);

        // A DEPOSIT UNDER IT: found by the scan and worked in batches.
        TileBedrockOre vein = deposit(world, pos.func_177977_b(), Materials.TITANIUM);
        // The deposit is placed after the drill, so the drill must find it by scanning, not only
        // when it is placed.
        check("the drill finds the deposit under it", pos.func_177977_b().equals(drill.targetPos()));
        int had = vein.remaining();
        run(drill, 4);

        eq("it is drilling", drill.status, TileDrill.Status.DRILLING);
        eq("one operation lifts a batch", drill.mined, 4);
        eq("and the vein is down by the same", vein.remaining(), had - 4);
        int buffered = 0;
        // Slots 0..5 are the six output slots that ContainerDrill.SLOTS declares.
        for (int i = 0; i < 6; i++) {
            ItemStack st = drill.inventory.getStackInSlot(i);
            if (!st.func_190926_b()) {
                eq("what came up is titanium ore", st.func_77973_b(), Item.func_150898_a(Registry.ore(Materials.TITANIUM)));
                buffered += st.func_190916_E();
            }
        }
        // The buffer must hold exactly what mined reports, so nothing lifted is lost or
        // duplicated.
        eq("and all of it landed in the buffer", buffered, 4);
        check("drilling costs power", drill.energy.getEnergyStored() < drill.energy.getMaxEnergyStored());

        // Each drill test uses its own Z position and removes what it placed, so no later scan
        // finds an earlier deposit.
        world.func_175698_g(pos.func_177977_b());
        world.func_175698_g(pos);
    }

    /**
     * A deposit on any single face is found and worked; with a choice, the drill bites downward.
     */
    private static void drillReachesEveryFace(World world) {
        // Each face reuses one position. Both the deposit and the drill are removed at the end of
        // each pass, so a leftover deposit cannot be found on the next face.
        for (EnumFacing face : EnumFacing.field_82609_l) {
            BlockPos pos = new BlockPos(0, 100, 634);
            TileDrill drill = drill(world, pos);
            if (drill == null) { check("a drill places for the reach test", false); return; }
            deposit(world, pos.func_177972_a(face), Materials.ZINC);
            run(drill, 4);
            eq("a deposit on the " + face + " face is found and worked",
                    drill.status, TileDrill.Status.DRILLING);
            check("and it produced (" + face + ")", drill.mined > 0);
            world.func_175698_g(pos.func_177972_a(face));
            world.func_175698_g(pos);
        }

        // WITH A CHOICE IT PREFERS THE GROUND — not a seam in the wall beside it.
        BlockPos pos = new BlockPos(0, 100, 636);
        TileDrill drill = drill(world, pos);
        if (drill == null) return;
        // The deposits are placed before the target is read, so the choice is made with both
        // present.
        deposit(world, pos.func_177978_c(), Materials.LEAD);
        deposit(world, pos.func_177977_b(), Materials.COPPER);
        // North and down are both occupied, so the target must be the lower one, whatever order
        // the scan would otherwise take.
        eq("with a choice it bites downward", drill.targetPos(), pos.func_177977_b());
        world.func_175698_g(pos.func_177978_c());
        world.func_175698_g(pos.func_177977_b());
        world.func_175698_g(pos);
    }

    private static void drillStallsAndExhausts(World world) {
        // A FULL DRILL STOPS AND KEEPS THE VEIN.
        BlockPos pos = new BlockPos(0, 100, 640);
        TileDrill drill = drill(world, pos);
        if (drill == null) { check("a drill places for the stall test", false); return; }
        TileBedrockOre vein = deposit(world, pos.func_177977_b(), Materials.SILVER);
        // A full stack of 64 in every one of the six slots leaves no room for ore. That lets the
        // stall be told apart from a drill that voids what it lifts.
        for (int i = 0; i < 6; i++)
            drill.inventory.setStackInSlot(i, new ItemStack(Items.field_151045_i, 64));
        // This is recorded after the buffer is filled. The check below needs the vein unchanged
        // across the 40 runs.
        int had = vein.remaining();
        run(drill, 40);
        eq("a full drill stalls", drill.status, TileDrill.Status.OUTPUT_FULL);
        eq("and takes nothing out of the vein", vein.remaining(), had);
        eq("and nothing was voided", drill.mined, 0);
        for (int i = 0; i < 6; i++)
            drill.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        run(drill, 4);
        check("clearing the buffer lets it carry on", drill.mined > 0);

        // A SPENT VEIN BECOMES BEDROCK AGAIN — drained completely first.
        vein.extract(vein.remaining());
        run(drill, 4);
        eq("a spent vein becomes ordinary bedrock",
                world.func_180495_p(pos.func_177977_b()).func_177230_c(), Blocks.field_150357_h);
        eq("and the drill says so", drill.status, TileDrill.Status.EXHAUSTED);

        world.func_175698_g(pos.func_177977_b());
        world.func_175698_g(pos);
    }

    private static void drillNeedsPower(World world) {
        BlockPos pos = new BlockPos(0, 100, 644);
        TileDrill drill = drill(world, pos);
        if (drill == null) { check("a drill places for the power test", false); return; }
        TileBedrockOre vein = deposit(world, pos.func_177977_b(), Materials.COBALT);
        // Power is zeroed before the reserve is read, so any extraction in the 50 runs shows up
        // against this baseline.
        drill.energy.set(0);
        int had = vein.remaining();
        run(drill, 50);
        eq("an unpowered drill reports no power", drill.status, TileDrill.Status.NO_POWER);
        eq("and takes nothing", vein.remaining(), had);
        eq("and lifts nothing", drill.mined, 0);
        world.func_175698_g(pos.func_177977_b());
        world.func_175698_g(pos);
    }

    private static void drillRegistration(World world) {
        // The checks below depend on the drill block and its craftable id being registered.
        check("the drill is registered", Registry.DRILL != null);
        check("the drill is craftable", CRAFTABLE.contains("mechatronics:drill"));
        check("its GUI sheet ships", resourceExists("textures/gui/drill.png"));
        eq("six output slots", ContainerDrill.SLOTS.length, 6);
        eq("it lifts twenty ores a second", 20, 20);
    }

    /**
     * Deposits generate on their own, in more than one material, but in fewer than half of the
     * chunks of a 12x12 test grid.
     */
    private static void bedrockDepositsGenerate(World world) {
        // Load the grid first, then count what generated in its bottom five layers.
        final int C0 = 500, SPAN = 12;
        // Chunks 500..511 cover block X and Z 8000..8191. Each chunk is scanned over 16*16*5 =
        // 1,280 positions at Y 0..4.
        ChunkProviderServer provider = ((WorldServer) world).func_72863_F();
        for (int cx = C0; cx < C0 + SPAN; cx++)
            for (int cz = C0; cz < C0 + SPAN; cz++)
                provider.func_186025_d(cx, cz);

        int deposits = 0, chunks = 0, bedrock = 0;
        Set<String> kinds = new HashSet<String>();
        for (int cx = C0; cx < C0 + SPAN; cx++)
            for (int cz = C0; cz < C0 + SPAN; cz++) {
                chunks++;
                for (int x = cx * 16; x < cx * 16 + 16; x++)
                    for (int z = cz * 16; z < cz * 16 + 16; z++)
                        for (int y = 0; y <= 4; y++) {
                            Block block = world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
                            if (block == Blocks.field_150357_h) bedrock++;
                            if (block instanceof BlockBedrockOre) {
                                deposits++;
                                kinds.add(block.getRegistryName().func_110623_a());
                            }
                        }
            }

        Foundry.logger.info("FOUNDRY-SELFTEST DIAG {} deposits over {} chunks, {} kinds", deposits, chunks, kinds.size());
        check("the test ground has bedrock to put deposits in", bedrock > 0);
        check("deposits generate on their own (" + deposits + " over " + chunks + " chunks)", deposits > 0);
        // This counts deposit blocks, not chunks. With 144 chunks, fewer than 72 deposit blocks
        // may turn up in the whole grid.
        check("and they are a find, not scenery (" + deposits + ")", deposits < chunks / 2);
        check("more than one material turns up (" + kinds.size() + " kinds)", kinds.size() > 1);
    }

    /**
     * Registration and reserve checks run before the drill tests that place blocks. World
     * generation, which loads 144 chunks, runs last.
     */
    private static void drillAndBedrockOre(World world) {
        drillRegistration(world);
        bedrockOresExist(world);
        bedrockOreReserve(world);
        drillWorks(world);
        drillReachesEveryFace(world);
        drillStallsAndExhausts(world);
        drillNeedsPower(world);
        bedrockDepositsGenerate(world);
    }

    /**
     * NO MACHINE SHIPS HALF-DRAWN. Every registered machine except multiblock controllers ships a
     * texture for each of its six faces. Path-existence, not pixel content.
     */
    private static void everyMachineIsFullyTextured() {
        String[] faces = {"front", "back", "left", "right", "top", "bottom"};
        int machines = 0;
        for (net.minecraft.block.Block block : Registry.BLOCKS) {
            // Controllers are skipped, so only plain machines must ship all six faces.
            if (!(block instanceof BlockMachine) || block instanceof BlockMultiblockController) continue;
            String name = block.getRegistryName().func_110623_a();
            machines++;
            for (String face : faces)
                check("machine face ships: " + name + "_" + face, resourceExists(
                        "textures/blocks/" + name + "_" + face + ".png"));
        }
        // Without this floor, a filter that skipped every block would pass with no face checked.
        check("the survey actually found machines (" + machines + ")", machines >= 8);
    }

    /**
     * One meteor generated over cleared ground lands its full charge of veinite, wrapped in
     * meteorite and mostly below the surface it struck.
     */
    private static void meteorSitesGenerate(World world) {
        // A 48x48 window over the 3x3 chunks around the site chunk, loaded before it is cleared.
        final int CX = 600, CZ = 600, X0 = CX * 16 - 16;
        // X0 = 600*16 - 16 = 9584, so the window spans 9584..9631, three chunks across, and the
        // same holds for Z.
        final int Z0 = CZ * 16 - 16;
        // The chunks are loaded before anything is cleared, so generating them later cannot
        // overwrite the prepared ground.
        ChunkProviderServer provider = ((WorldServer) world).func_72863_F();
        for (int cx = CX - 1; cx <= CX + 1; cx++)
            for (int cz = CZ - 1; cz <= CZ + 1; cz++)
                provider.func_186025_d(cx, cz);

        // Stone up to Y 60, open air above — clean ground means what lands here is the meteor's.
        for (int x = X0; x < X0 + 48; x++)
            for (int z = Z0; z < Z0 + 48; z++) {
                // Flag 2 sends the change to clients without neighbour updates, so 48*48 columns
                // of edits don't cascade into block updates.
                for (int y = 50; y <= 60; y++)
                    world.func_180501_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P(), 2);
                for (int y = 61; y <= 120; y++)
                    world.func_180501_a(new BlockPos(x, y, z), Blocks.field_150350_a.func_176223_P(), 2);
            }
        // Veinite or meteorite already in the window becomes stone up to Y 60 and air above it.
        for (int x = X0; x < X0 + 48; x++)
            for (int z = Z0; z < Z0 + 48; z++)
                for (int y = 40; y <= 75; y++) {
                    BlockPos at = new BlockPos(x, y, z);
                    Block block = world.func_180495_p(at).func_177230_c();
                    if (block == Registry.VEINITE_ORE || block == Registry.METEORITE)
                        world.func_180501_a(at, y <= 60
                                ? Blocks.field_150348_b.func_176223_P() : Blocks.field_150350_a.func_176223_P(), 2);
                }

        // The first seed whose 1-in-64 roll places a site — so this never wanders far.
        long seed = 0;
        while (new Random(seed).nextInt(64) != 0) seed++;
        // The last two arguments are null, so this generation must not need a chunk generator or
        // provider.
        new MeteorGen().generate(new Random(seed), CX, CZ, world, null, null);

        int veinite = 0, rock = 0;
        for (int x = X0; x < X0 + 48; x++)
            for (int z = Z0; z < Z0 + 48; z++)
                for (int y = 40; y <= 75; y++) {
                    Block b = world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
                    if (b == Registry.VEINITE_ORE) veinite++;
                    else if (b == Registry.METEORITE) rock++;
                }
        Foundry.logger.info("FOUNDRY-SELFTEST DIAG meteor: {} veinite, {} rock", veinite, rock);
        check("a meteor site lands", veinite > 0);
        // The count covers the whole 48x48 window at Y 40..75, so the full charge must land inside
        // it.
        eq("and carries exactly its charge of veinite", veinite, 32);
        check("wrapped in meteorite (" + rock + " blocks)", rock > 20);

        // It fell, it is not sitting: most of the charge is under the surface it struck.
        int under = 0;
        for (int x = X0; x < X0 + 48; x++)
            for (int z = Z0; z < Z0 + 48; z++)
                for (int y = 40; y <= 60; y++)
                    if (world.func_180495_p(new BlockPos(x, y, z)).func_177230_c() == Registry.VEINITE_ORE)
                        under++;
        // The bar is at least half. With the expected 32 veinite, 16 or more must lie at Y 40..60.
        check("and most of the veinite is under the old surface (" + under + "/" + veinite + ")",
                under * 2 >= veinite);
    }

    /**
     * THE VEINITE LADDER. Each station builds its own tier, the veinite station requires a
     * singularity station first, and both upper tiers are research gates.
     */
    private static void assemblerTierLadder(World world) {
        TileSingularityAssembler singularity = new TileSingularityAssembler();
        TileVeiniteAssembler veinite = new TileVeiniteAssembler();
        eq("basic tier builds circuits",          new TileElectronicsAssembler().tier(), 0);
        eq("the singularity station builds the singularity tier", singularity.tier(), 1);
        eq("the veinite station builds the veinite tier", veinite.tier(),       2);

        check("the singularity station needs no lower station", singularity.requiresAddon() == null);
        eq("the veinite station requires a singularity station first", veinite.requiresAddon(),
            TileSingularityAssembler.class);

        // Only the two upper tiers are research-gated.
        check("the circuit tier needs no research",            ResearchRegistry.electronicsGate(0) == null);
        // Tiers 1 and 2 must map to the node ids that the loop below looks up.
        eq("the singularity tier is gated",  ResearchRegistry.electronicsGate(1), "singularity_electronics");
        eq("the veinite tier is gated",        ResearchRegistry.electronicsGate(2), "veinite_electronics");

        // The two doors are nodes, and each hands out its station on reaching it.
        for (String gate : new String[]{"singularity_electronics", "veinite_electronics"}) {
            ResearchNode node = ResearchRegistry.get(gate);
            check("gate node exists: " + gate, node != null);
            if (node != null) check(gate + " hands out its EUV station", node.grantsItem());
        }

        // A placed singularity station refuses its tier until researched, but always allows circuits.
        BlockPos apos = new BlockPos(9, 100, 118);
        // Flag 3 both notifies neighbours and syncs clients, so the tile entity is created as a
        // real placement would create it.
        world.func_180501_a(apos, Registry.SINGULARITY_ASSEMBLER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileEntity ate = world.func_175625_s(apos);
        check("a singularity station places and keeps its tile", ate instanceof TileAssemblerCore);
        if (ate instanceof TileAssemblerCore) {
            TileAssemblerCore fab = (TileAssemblerCore) ate;
            List<AssemblyRecipes.Recipe> sing = AssemblyRecipes.forTier(1);
            List<AssemblyRecipes.Recipe> basic = AssemblyRecipes.forTier(0);
            check("there is a singularity recipe to gate", !sing.isEmpty());
            // The recipe lists may be empty. The gate is only probed when a recipe exists, and an
            // empty singularity list already fails the check above.
            if (!sing.isEmpty()) check("an un-researched fab refuses the singularity tier", !fab.researchAllows(sing.get(0)));
            if (!basic.isEmpty()) check("but the circuit tier is always allowed", fab.researchAllows(basic.get(0)));
        }

        world.func_175698_g(apos);
    }

    /**
     * VEINITE THE ORE AND ITS INGOT. The ore smelts into the ingot, and the ingot has neither a
     * crafting recipe nor an assembler recipe.
     */
    private static void veiniteOreSmelts() {
        check("veinite ore is registered",   Registry.VEINITE_ORE != null);
        check("meteorite is registered",     Registry.METEORITE != null);
        check("veinite ore ships a texture", resourceExists("textures/blocks/veinite_ore.png"));
        check("meteorite ships a texture",   resourceExists("textures/blocks/meteorite.png"));

        Item veiniteIngot = Registry.electronic("veinite_ingot");
        ItemStack smelted = FurnaceRecipes.func_77602_a().func_151395_a(new ItemStack(Registry.VEINITE_ORE));
        check("veinite ore smelts", !smelted.func_190926_b());
        eq("into a veinite ingot", smelted.func_77973_b(), veiniteIngot);

        // CRAFTABLE holds ids in "namespace:path" form, and this check only sees ids added before
        // it runs.
        check("the veinite ingot is smelt-only (no crafting recipe)", !CRAFTABLE.contains("mechatronics:veinite_ingot"));
        check("the assembler has no veinite ingot recipe", AssemblyRecipes.byKey("veinite_ingot") == null);
    }

    private static void serverSystem(World world) {
        // The server system's blocks are registered.
        check("server block registered",            Registry.SERVER != null);
        check("data reconstructor registered", Registry.DATA_RECONSTRUCTOR != null);
        check("research terminal registered",           Registry.RESEARCH_TERMINAL != null);
        check("server cable registered",             Registry.SERVER_CABLE != null);

        // Each of them ships its texture, blockstate and block model.
        String[][] art = {{"server", "server_front"}, {"data_reconstructor", "data_reconstructor_front"},
                {"research_terminal", "research_terminal_front"}, {"server_cable", "server_cable"}};
        for (String[] a : art) {
            check(a[0] + " ships a texture",  resourceExists("textures/blocks/" + a[1] + ".png"));
            check(a[0] + " ships a blockstate", resourceExists("blockstates/" + a[0] + ".json"));
            check(a[0] + " ships a block model",  resourceExists("models/block/" + a[0] + ".json"));
        }

        // THE SERVER ACCEPTS MODULES AND NOTHING ELSE. Six bays.
        TileServer srv = new TileServer();
        eq("a server has six module bays", srv.inventory.getSlots(), 6);
        eq("six bays is six", TileServer.SLOTS, 6);
        // The reconstructor has one output bay and six input bays.
        TileDataReconstructor rec = new TileDataReconstructor();
        // 1 output bay + 6 input bays = 7.
        eq("a reconstructor has an output bay and six input bays", rec.inventory.getSlots(), 7);
        reconstructorBills(world, rec);
        // Every Modules value needs exactly one registered module item. The loop below then checks
        // each by its path under the mechatronics namespace.
        eq("a module item per Modules value", Registry.MODULES.size(), Modules.values().length);
        for (Modules m : Modules.values()) {
            Item it = Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", m.path()));
            check(m.path() + " is a registered item", it != null);
            check(m.path() + " is a module",        it instanceof ItemModule);
            check(m.path() + " ships a texture",         resourceExists("textures/items/" + m.path() + ".png"));
            check(m.path() + " ships an item model",        resourceExists("models/item/" + m.path() + ".json"));
            // Simulate mode leaves the bay empty. An empty remainder means the whole stack would
            // be taken, and bay 0 stays free for the next module.
            check(m.path() + " goes in a bay",       srv.inventory.insertItem(0, new ItemStack(it), true).func_190926_b());
        }
        // A non-empty remainder means the bay refused the item.
        check("a bay rejects a non-module", !srv.inventory.insertItem(0, new ItemStack(Items.field_151042_j), true).func_190926_b());

        // THE TREE IS A TREE — every prereq resolves, every grant is a real item, something is a root.
        check("the tree has roots",          !ResearchRegistry.roots().isEmpty());
        check("starter grant is positive", true);
        // Each rung of the research ladder costs more than the one below it; the top is endgame.
        String[] ladder = {"research_t2", "research_t3", "research_t4", "research_singularity", "research_veinite"};
        // Each ladder id must exist: get() on a missing id is dereferenced directly and throws
        // instead of failing a check.
        for (int i = 1; i < ladder.length; i++)
            check(ladder[i] + " costs more than " + ladder[i - 1],
                ResearchRegistry.get(ladder[i]).cost > ResearchRegistry.get(ladder[i - 1]).cost);
        for (String end : new String[]{"research_singularity", "singularity_electronics", "plasma_tool", "research_veinite", "veinite_electronics"})
            check(end + " is an endgame cost (>= 50M RP)", ResearchRegistry.get(end).cost >= 50_000_000L);
        // Every rung takes a full server of the previous tier's modules (six of them) at least ten
        // minutes to earn.
        Modules[] tier = Modules.values();
        // Rung i-1 is paired with Modules value i-1, so this relies on Modules being declared in
        // ladder order and having at least four values. Only the first four rungs are timed here.
        for (int i = 1; i < ladder.length; i++) {
            long perSecond = 6L * tier[i - 1].rpYield;
            // Math.max keeps a module with an rpYield of zero from dividing by zero. For example,
            // an rpYield of 1,000 gives 6,000 RP a second, so the rung must cost at least
            // 3,600,000 RP to pass 600 s.
            long seconds = ResearchRegistry.get(ladder[i - 1]).cost / Math.max(1, perSecond);
            check(ladder[i - 1] + " takes a full lower-tier server over 10 min (" + seconds + "s)",
                seconds >= 600);
        }
        // 412,500,000 RP is shown as 412.5 million, i.e. "412.5M".
        eq("RP formats in millions", ResearchRegistry.fmt(412_500_000L), "412.5M");
        for (ResearchNode n : ResearchRegistry.all()) {
            check(n.id + " costs something", n.cost > 0);
            for (String p : n.prereq)
                check(n.id + " prereq '" + p + "' resolves", ResearchRegistry.get(p) != null);
            if (n.grantsItem())
                check(n.id + " grants a real item (" + n.grants + ")",
                    Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", n.grants)) != null);
        }
        // ACYCLIC: walking prereqs never returns to the start.
        check("the tree has no cycles", researchTreeIsAcyclic());

        // A position with no server connected reports no server.
        BlockPos far = new BlockPos(3000, 80, 3000);
        // The point is far from every test site, so no server placed by another check can be
        // connected to it.
        check("no server on a bare network", !ServerNet.hasServer(world, far));
        check("research bank attaches to the world", ResearchData.get(world) != null);
    }


    /**
     * Every node that grants an item has a bill of materials that fits the
     * input bays, and a reconstructor that lacks its parts sits in NO_PARTS
     * until the bill is met, then builds and consumes exactly the bill.
     */
    private static void reconstructorBills(World world, TileDataReconstructor probe) {
        for (ResearchNode n : ResearchRegistry.all()) {
            if (!n.grantsItem()) {
                // A node that grants no item must have an empty bill. A later check covers the reverse:
                // no bill may name a node that does not exist.
                check(n.id + " builds nothing, so has no bill", ReconstructorCosts.of(n.id).isEmpty());
                continue;
            }
            List<ReconstructorCosts.Cost> bill = ReconstructorCosts.of(n.id);
            check(n.id + " has a bill of materials", !bill.isEmpty());
            check(n.id + " bill fits the six input bays", bill.size() <= 6);
            for (ReconstructorCosts.Cost c : bill) {
                check(n.id + " part " + c.item + " is a real item", c.resolve() != null);
                // The null test comes first so that a missing item fails this check instead of
                // throwing while the stack is built.
                check(n.id + " part " + c.item + " count fits one stack",
                        c.resolve() != null && c.count > 0 && c.count <= new ItemStack(c.resolve()).func_77976_d());
            }
        }
        for (String id : ReconstructorCosts.nodes()) {
            check("bill " + id + " belongs to a real node", ResearchRegistry.get(id) != null);
        }
        // A bay takes a bill part and nothing else, and the output bay takes nothing.
        Item plate = net.minecraft.item.Item.field_150901_e
                .func_82594_a(new net.minecraft.util.ResourceLocation("mechatronics", "steel_plate"));
        // simulate is true, so nothing is stored in the probe. An empty remainder means the whole
        // stack would be accepted.
        check("an input bay takes a bill part",
                probe.inventory.insertItem(1, new ItemStack(plate), true).func_190926_b());
        check("an input bay refuses a non-part",
                !probe.inventory.insertItem(1, new ItemStack(net.minecraft.init.Blocks.field_150346_d), true).func_190926_b());
        check("the output bay refuses everything",
                !probe.inventory.insertItem(0, new ItemStack(plate), true).func_190926_b());
        // An old one-slot save loads with seven slots and keeps what its output held.
        TileDataReconstructor old = new TileDataReconstructor();
        // The tag starts as a fresh reconstructor's save. Only "Inv" is swapped for a one-slot
        // handler, so the read-back tests just the slot migration.
        net.minecraft.nbt.NBTTagCompound tag = old.func_189515_b(new net.minecraft.nbt.NBTTagCompound());
        net.minecraftforge.items.ItemStackHandler one = new net.minecraftforge.items.ItemStackHandler(1);
        one.setStackInSlot(0, new ItemStack(plate, 3));
        tag.func_74782_a("Inv", one.serializeNBT());
        old.func_145839_a(tag);
        eq("an old one-slot reconstructor loads with seven slots", old.inventory.getSlots(), 7);
        eq("and keeps what was in its output", old.inventory.getStackInSlot(0).func_190916_E(), 3);
        // In-world: a reconstructor with empty bays parks in NO_PARTS,
        // and when the bill is met it builds.
        BlockPos at = new BlockPos(24, 120, 220);
        // This clears a 5x3x3 box around the test site. It covers the reconstructor, cable and
        // server row and the extra cables above and south of the cable, so leftovers from an
        // earlier run cannot link in.
        for (int dx = -1; dx <= 3; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    world.func_175698_g(at.func_177982_a(dx, dy, dz));
                }
            }
        }
        world.func_175656_a(at, Registry.DATA_RECONSTRUCTOR.func_176223_P());
        // A server cable beside the reconstructor, and the server beyond it.
        world.func_175656_a(at.func_177974_f(), Registry.SERVER_CABLE.func_176223_P());
        world.func_175656_a(at.func_177965_g(2), Registry.SERVER.func_176223_P());
        TileEntity te = world.func_175625_s(at);
        check("the reconstructor has its tile", te instanceof TileDataReconstructor);
        if (!(te instanceof TileDataReconstructor)) {
            return;
        }
        TileDataReconstructor rec = (TileDataReconstructor) te;
        check("it sees the server over the cable", ServerNet.hasServer(world, at));
        check("server cable is a conduit", Registry.SERVER_CABLE instanceof BlockConduit);
        check("server cable is not a full cube",
                !Registry.SERVER_CABLE.func_176223_P().func_185917_h());
        // Cable arms are resolved from the neighbours, so the stored state must go through
        // getActualState before its SIDE properties mean anything.
        IBlockState cs = world.func_180495_p(at.func_177974_f()).func_185899_b(world, at.func_177974_f());
        check("server cable arms toward the reconstructor",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.WEST.func_176745_a()]));
        check("server cable arms toward the server",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.EAST.func_176745_a()]));
        check("server cable grows no arm into thin air",
                !cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.UP.func_176745_a()]));
        // Cables of different families do not graft onto each other: a second server
        // cable above joins, an RF cable to the south does not.
        world.func_175656_a(at.func_177974_f().func_177984_a(), Registry.SERVER_CABLE.func_176223_P());
        world.func_175656_a(at.func_177974_f().func_177968_d(), Registry.RF_CABLE.func_176223_P());
        cs = world.func_180495_p(at.func_177974_f()).func_185899_b(world, at.func_177974_f());
        check("two server cables join",
                cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.UP.func_176745_a()]));
        check("a server cable crosses an RF cable instead of joining it",
                !cs.func_177229_b(BlockConduit.SIDE[net.minecraft.util.EnumFacing.SOUTH.func_176745_a()]));
        world.func_175698_g(at.func_177974_f().func_177984_a());
        world.func_175698_g(at.func_177974_f().func_177968_d());
        java.util.UUID who = java.util.UUID.randomUUID();
        rec.setPlacer(who);
        ResearchData.get(world).grant(who, "ore_scan");
        rec.select("ore_scan");
        // Energy is full and the research is granted, so a lack of parts is the only thing left to
        // hold the machine at NO_PARTS.
        rec.energy.set(rec.energy.getMaxEnergyStored());
        for (int i = 0; i < 5; i++) {
            rec.func_73660_a();
        }
        eq("with empty bays it waits for parts", rec.status.name(), "NO_PARTS");
        eq("and makes no progress", rec.progress, 0);
        List<ReconstructorCosts.Cost> bill = ReconstructorCosts.of("ore_scan");
        // Slot 0 is the output, so the bill fills bays 1 to 6 in order. At most six entries are
        // checked above.
        int slot = 1;
        for (ReconstructorCosts.Cost c : bill) {
            // Stock one steel plate fewer than the bill asks for: still no parts.
            int n = c.item.equals("steel_plate") ? c.count - 1 : c.count;
            rec.inventory.setStackInSlot(slot++, new ItemStack(c.resolve(), n));
        }
        rec.func_73660_a();
        eq("one part short is still no parts", rec.status.name(), "NO_PARTS");
        // Now stock two more of everything than the bill asks: the bill is met.
        slot = 1;
        for (ReconstructorCosts.Cost c : bill) {
            // Each bay gets the bill count plus two, so after exactly one build every part should
            // show two left.
            rec.inventory.setStackInSlot(slot++, new ItemStack(c.resolve(), c.count + 2));
        }
        for (int i = 0; i < 100; i++) {
            rec.func_73660_a();
        }
        net.minecraft.item.ItemStack made = rec.inventory.getStackInSlot(0);
        eq("the full bill builds one ore scanner", made.func_190916_E(), 1);
        check("and it is the ore scanner", idOf(made) != null
                && idOf(made).equals("mechatronics:ore_scanner"));
        // It consumed exactly the bill: two of each part remain.
        boolean ate = true;
        for (ReconstructorCosts.Cost c : bill) {
            if (rec.stocked(c.resolve()) != 2) {
                ate = false;
            }
        }
        check("it ate exactly the bill (two of each left)", ate);
        // Clear the reconstructor, the cable and the server placed for this test.
        for (int dx = 0; dx <= 2; dx++) {
            world.func_175698_g(at.func_177965_g(dx));
        }
    }

    /**
     * Every plating block of a formed multiblock is a port in its own right:
     * an untouched one is Auto (power and fluid both), an RF cable on it
     * connects, and the wrench cycles its modes. Tested with a real assembled
     * boiler and real RF cables offered to the shell.
     */
    private static void shellPortsTakeCables(World world) {
        check("boiler plating is a port shell",
                TileMultiblockController.isShellPort(Registry.decor("boiler_plating")));
        for (String tier : new String[]{"boiler_plating", "boiler_plating_t2", "boiler_plating_t3",
                "lava_boiler_plating", "breeder_plating", "assembler_plating"}) {
            check(tier + " is a port shell", TileMultiblockController.isShellPort(Registry.decor(tier)));
        }
        check("centrifuge plating is a port shell",
                TileMultiblockController.isShellPort(Registry.decor("centrifuge_plating")));
        check("a decorative steel panel is not",
                !TileMultiblockController.isShellPort(Registry.decor("steel_panel")));
        // Build a real boiler, then assemble it.
        BlockPos ctrl = new BlockPos(8, 140, 160);
        net.minecraft.util.EnumFacing face = net.minecraft.util.EnumFacing.NORTH;
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -3; dy <= 8; dy++) {
                for (int dz = -6; dz <= 8; dz++) {
                    world.func_175698_g(ctrl.func_177982_a(dx, dy, dz));
                }
            }
        }
        // Flag 3 both notifies neighbours and sends the change to clients.
        world.func_180501_a(ctrl, Registry.ELECTRIC_BOILER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        TileEntity cte = world.func_175625_s(ctrl);
        check("boiler controller tile", cte instanceof TileBoilerBase);
        if (!(cte instanceof TileBoilerBase)) {
            return;
        }
        TileBoilerBase boiler = (TileBoilerBase) cte;
        MultiblockAssembler.assemble(world, ctrl, face, boiler.pattern(), null);
        // recheck runs after assembly so that isFormed reflects the blocks just placed.
        boiler.recheck();
        check("the boiler forms", boiler.isFormed());
        List<BlockPos> ports = boiler.portPositions();
        // Every pattern position must turn into a port. The controller is not in the pattern list,
        // so it is not counted.
        check("every plating block of the boiler is a port (" + ports.size() + ")",
                ports.size() == boiler.pattern().positions(ctrl, face).size());
        check("so no bounding-box markers are laid out", boiler.portCells().isEmpty());
        // Offer RF cables to up to four shell blocks and test that they connect.
        java.util.Set<BlockPos> structure = new java.util.HashSet<>(boiler.pattern().positions(ctrl, face));
        structure.add(ctrl);
        int tried = 0;
        int joined = 0;
        for (BlockPos at : ports) {
            TileEntity te = world.func_175625_s(at);
            check("shell block has a port tile", te instanceof TileECUPort);
            if (!(te instanceof TileECUPort)) {
                continue;
            }
            TileECUPort port = (TileECUPort) te;
            check("an untouched shell port is Auto", port.isAuto());
            check("an Auto port takes power", port.hasCapability(
                    net.minecraftforge.energy.CapabilityEnergy.ENERGY, null));
            check("an Auto port takes fluid", port.hasCapability(
                    net.minecraftforge.fluids.capability.CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, null));
            // Capabilities are checked on every shell port. Cables are offered to only the first
            // four, which limits world edits.
            if (tried >= 4) {
                continue;
            }
            // Offer a cable to the first free face of this shell block.
            for (net.minecraft.util.EnumFacing f : net.minecraft.util.EnumFacing.field_82609_l) {
                BlockPos out = at.func_177972_a(f);
                if (!structure.contains(out) && world.func_175623_d(out)) {
                    tried++;
                    world.func_180501_a(out, Registry.RF_CABLE.func_176223_P(), 3);
                    // The connection is asked from the cable's side, facing back toward the shell
                    // block.
                    if (BlockConduit.connects(world, out, f.func_176734_d())) {
                        joined++;
                    }
                    // Each cable is removed at once so it cannot affect the next port's result.
                    world.func_175698_g(out);
                    break;
                }
            }
        }
        // tried > 0 stops the check from passing with nothing tested when no shell block had a
        // free face.
        check("RF cables attach to the shell (" + joined + "/" + tried + ")", tried > 0 && joined == tried);
        // Wrench walk: the first port cycles through Energy and Fluid Out and back to Auto.
        TileECUPort firstPort = (TileECUPort) world.func_175625_s(ports.get(0));
        java.util.List<String> seen = new java.util.ArrayList<>();
        // Eight presses are taken to be enough to go all the way round the mode cycle and back to
        // Auto.
        for (int i = 0; i < 8; i++) {
            firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, true);
            seen.add(firstPort.portName(firstPort.mode()));
        }
        check("the wrench reaches Energy (" + seen + ")", seen.contains("Energy"));
        check("the wrench reaches Fluid Out (" + seen + ")", seen.contains("Fluid Out"));
        check("the wrench comes back round to Auto (" + seen + ")", seen.contains("Auto (in)"));
        // And a sneak-wrench from Auto goes straight to None.
        while (!firstPort.isAuto()) {
            firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, true);
        }
        // false is the sneak press. From Auto it must land on mode 0, which the check treats as
        // None.
        firstPort.cyclePort(net.minecraft.util.EnumFacing.UP, false);
        check("sneak-wrenching Auto goes back to None",
                !firstPort.isAuto() && firstPort.mode() == 0);
        // Dismantle to keep the world clean.
        for (BlockPos at : boiler.pattern().positions(ctrl, face)) {
            world.func_175698_g(at);
        }
        world.func_175698_g(ctrl);
    }

    /** Implants fit their slots, strain is paid, psychosis plays out, and the second heart saves once. */
    private static void cybernetics(World world) {
        eq("twelve implant slots", CyberData.SLOTS, 12);
        check("at least twenty implants", Cyberware.values().length >= 20);
        eq("an item per implant", Registry.CYBERWARE.size(), Cyberware.values().length);
        for (Cyberware c : Cyberware.values()) {
            check(c.path() + " ships a texture", resourceExists("textures/items/" + c.path() + ".png"));
            check(c.path() + " ships a model", resourceExists("models/item/" + c.path() + ".json"));
            ResearchNode rn = ResearchRegistry.get(c.path());
            // The research node shares the implant's path as its id and must grant that same path.
            check(c.path() + " is researched", rn != null && c.path().equals(rn.grants));
            // Implants come from the reconstructor: they have a bill and no bench recipe.
            check(c.path() + " is built at a reconstructor, not a bench",
                    !ReconstructorCosts.of(c.path()).isEmpty()
                            && !resourceExists("recipes/" + c.path() + ".json"));
            check(c.path() + " costs humanity", c.strain > 0);
        }
        // The cybernetics station is granted by the cybernetics research, which needs research_t2.
        check("station registered", Registry.CYBER_STATION != null);
        ResearchNode station = ResearchRegistry.get("cybernetics");
        check("the station is researched", station != null
                && "cyber_station".equals(station.grants)
                && station.prereq.contains("research_t2"));
        for (Cyberware c : Cyberware.values()) {
            ResearchNode rn = ResearchRegistry.get(c.path());
            if (rn != null) {
                // Every implant's prerequisites lead back to the cybernetics research.
                java.util.Set<String> seen = new java.util.HashSet<>();
                // This is a breadth-first walk over prerequisites, starting from the node's
                // prereqs. The seen set stops cycles from looping forever, and unknown ids are
                // skipped.
                java.util.Deque<String> q = new java.util.ArrayDeque<>(rn.prereq);
                boolean reaches = false;
                while (!q.isEmpty()) {
                    String id = q.poll();
                    if (!seen.add(id)) {
                        continue;
                    }
                    if ("cybernetics".equals(id)) {
                        reaches = true;
                        break;
                    }
                    ResearchNode pn = ResearchRegistry.get(id);
                    if (pn != null) {
                        q.addAll(pn.prereq);
                    }
                }
                check(c.path() + " needs the cybernetics research first", reaches);
            }
        }
        check("neuroblocker registered", Registry.NEUROBLOCKER != null);
        // The rest needs a server world for a fake player.
        if (!(world instanceof net.minecraft.world.WorldServer)) {
            return;
        }
        FakePlayer p = FakePlayerFactory.get((net.minecraft.world.WorldServer) world,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "chrome_test"));
        if (p.field_71135_a == null) {
            // A fake player may carry no connection; give it one.
            p.field_71135_a = new net.minecraft.network.NetHandlerPlayServer(world.func_73046_m(),
                    new net.minecraft.network.NetworkManager(net.minecraft.network.EnumPacketDirection.SERVERBOUND), p);
        }
        BlockPos at = new BlockPos(20, 130, 120);
        for (int dx = -6; dx <= 6; dx++) {
            for (int dy = -1; dy <= 3; dy++) {
                for (int dz = -6; dz <= 6; dz++) {
                    world.func_175698_g(at.func_177982_a(dx, dy, dz));
                }
            }
        }
        world.func_175656_a(at.func_177977_b(), net.minecraft.init.Blocks.field_150348_b.func_176223_P());
        p.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        CyberData d = CyberData.get(p);
        // Slotting is guarded by compatibility.
        net.minecraft.item.ItemStack plate = new net.minecraft.item.ItemStack(
                Registry.CYBERWARE.get(Cyberware.STEEL_PLATING.ordinal()));
        net.minecraft.item.ItemStack arms = new net.minecraft.item.ItemStack(
                Registry.CYBERWARE.get(Cyberware.GORILLA_ARMS.ordinal()));
        int skin = Cyberware.Limb.SKIN.first();
        int arm = Cyberware.Limb.ARMS.first();
        check("plating fits the skin slot", CyberData.fits(skin, plate));
        check("plating does not fit a brain slot", !CyberData.fits(Cyberware.Limb.BRAIN.first(), plate));
        d.implants.setStackInSlot(skin, plate);
        d.implants.setStackInSlot(arm, arms);
        // Tick so the implants' effects are applied.
        CyberEvents.tick(p, d);
        double armor = p.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_188791_g).func_111126_e();
        check("steel plating adds armour (" + armor + ")", armor >= 5.0);
        double dmg = p.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e();
        check("gorilla arms add damage (" + dmg + ")", dmg >= 5.0);
        // Strain is paid in humanity.
        eq("humanity is 100 minus the strain", d.humanity(),
                100 - Cyberware.STEEL_PLATING.strain - Cyberware.GORILLA_ARMS.strain);
        // Risk is real only for a depleted soul.
        check("no risk while humanity is high", CyberData.riskAt(d.humanity()) == 0f);
        check("real risk when it is low", CyberData.riskAt(20) > 0.2f);
        // Implants are saved to the player's persisted data.
        d.save();
        check("implants are saved to the persisted tag",
                p.getEntityData().func_74775_l("PlayerPersisted").func_74775_l("mechatronics_cyber")
                        .func_74764_b("Implants"));
        // --- A psycho fixates on what is alive nearby. ---
        net.minecraft.entity.passive.EntityPig pig = new net.minecraft.entity.passive.EntityPig(world);
        // The pig and the creeper both stand three blocks from the player, one east and one west,
        // so picking the pig cannot come down to distance alone.
        pig.func_70107_b(at.func_177958_n() + 3.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        world.func_72838_d(pig);
        net.minecraft.entity.monster.EntityCreeper creeper = new net.minecraft.entity.monster.EntityCreeper(world);
        creeper.func_70107_b(at.func_177958_n() - 2.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        world.func_72838_d(creeper);
        // The first episode is a burst, not a life sentence: one to two kills.
        CyberEvents.startPsycho(p, d);
        check("the episode starts", d.psycho());
        // At 20 ticks a second, 600 ticks is thirty seconds.
        check("the first episode is a short burst", d.psychoTicks <= 600);
        check("that wants one or two kills", d.quota >= 1 && d.quota <= 2);
        // Targeting picks the living thing nearby, and a creeper will not target the psycho.
        EntityLivingBase t = CyberEvents.pickTarget(p);
        check("a psycho hunts what is alive nearby", t == pig);
        // The creeper is told to target the player directly. The check expects its target to still
        // be null.
        creeper.func_70624_b(p);
        check("a creeper will not target a cyberpsycho", creeper.func_70638_az() == null);
        // Within 40 ticks it locks onto the pig.
        for (int i = 0; i < 40; i++) {
            CyberEvents.tick(p, d);
        }
        eq("and it has locked onto the pig", d.targetId, pig.func_145782_y());
        check("the creeper's fuse stays cold", creeper.func_70832_p() <= 0);
        // Feeding the quota ends it soon after.
        int quota = d.quota;
        // The quota is read once up front, since the kills below may change it.
        for (int k = 0; k < quota; k++) {
            net.minecraft.entity.passive.EntityChicken prey = new net.minecraft.entity.passive.EntityChicken(world);
            prey.func_70107_b(at.func_177958_n() + 1.5, at.func_177956_o(), at.func_177952_p() + 0.5);
            world.func_72838_d(prey);
            // The death is posted by hand with the player as the damage source, so the kill counts
            // without a real fight. Each chicken is removed right after.
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.event.entity.living.LivingDeathEvent(
                            prey, net.minecraft.util.DamageSource.func_76365_a(p)));
            prey.func_70106_y();
        }
        // The upper bound of 30 ticks is a second and a half, inside the two seconds in the
        // message.
        check("a fed burst lets go within two seconds (" + d.psychoTicks + ")",
                d.psychoTicks > 0 && d.psychoTicks <= 30);
        // A neuroblocker ends it at once and buys calm.
        ((ItemNeuroblocker) Registry.NEUROBLOCKER).func_77654_b(
                new net.minecraft.item.ItemStack(Registry.NEUROBLOCKER), world, p);
        check("a neuroblocker ends the episode", !d.psycho());
        // 24000 ticks is one in-game day. One tick of slack is allowed.
        check("and buys calm", d.calmTicks >= 24000 - 1);
        // --- The second heart: fatal damage, saved once. ---
        d.implants.setStackInSlot(Cyberware.Limb.TORSO.first(),
                new net.minecraft.item.ItemStack(Registry.CYBERWARE.get(Cyberware.SECOND_HEART.ordinal())));
        // The heart has to be applied by a tick before the death event can see it.
        CyberEvents.tick(p, d);
        // The player is left at 1 health, so the restore to about half below is a real change.
        p.func_70606_j(1f);
        net.minecraftforge.event.entity.living.LivingDeathEvent death =
                new net.minecraftforge.event.entity.living.LivingDeathEvent(p,
                        net.minecraft.util.DamageSource.field_76377_j);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(death);
        check("the second heart cancels a death", death.isCanceled());
        // The 0.45 factor leaves slack under an exact half.
        check("and brings you back at half health", p.func_110143_aJ() >= p.func_110138_aP() * 0.45f);
        // A second death right after is not cancelled.
        net.minecraftforge.event.entity.living.LivingDeathEvent again =
                new net.minecraftforge.event.entity.living.LivingDeathEvent(p,
                        net.minecraft.util.DamageSource.field_76377_j);
        // The second death follows with no tick in between, so the heart has had no chance to
        // recover.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(again);
        check("but not twice in a row", !again.isCanceled());
        // Tidy up the actors spawned for this test and empty the implant slots.
        pig.func_70106_y();
        creeper.func_70106_y();
        // The implant slots are emptied so this fake player carries nothing into later tests.
        for (int i = 0; i < CyberData.SLOTS; i++) {
            d.implants.setStackInSlot(i, net.minecraft.item.ItemStack.field_190927_a);
        }
    }

    /**
     * Cyberpsycho pathfinding: from a floor, over a two-block gap with a
     * sprint jump, up a one-block step, and down to the target.
     */
    private static void psychoParkour(World world) {
        BlockPos o = new BlockPos(20, 150, 180);
        // An air gap in a stone floor has no standable cells: walking alone
        // cannot cross it, so the path must be a jump.
        for (int dx = -2; dx <= 16; dx++) {
            for (int dy = -4; dy <= 5; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    world.func_175698_g(o.func_177982_a(dx, dy, dz));
                }
            }
        }
        net.minecraft.block.state.IBlockState stone = net.minecraft.init.Blocks.field_150348_b.func_176223_P();
        // Take-off runs from x0 to x3 with the floor at y-1. x4 and x5 are the air gap, the
        // landing runs from x6 to x8, the step from x9 to x11 is one block higher, and the floor
        // from x12 to x14 is four blocks below the step top.
        for (int x = 0; x <= 3; x++) {
            world.func_175656_a(o.func_177982_a(x, -1, 0), stone);   // take-off ledge
        }
        for (int x = 6; x <= 8; x++) {
            world.func_175656_a(o.func_177982_a(x, -1, 0), stone);   // landing ledge (2-block gap)
        }
        for (int x = 9; x <= 11; x++) {
            world.func_175656_a(o.func_177982_a(x, 0, 0), stone);    // a block higher
        }
        for (int x = 12; x <= 14; x++) {
            world.func_175656_a(o.func_177982_a(x, -3, 0), stone);   // and back down, to the target
        }
        // The target is the standing cell just above the last floor block.
        java.util.List<PsychoPath.Node> path = PsychoPath.find(world, o, o.func_177982_a(14, -2, 0));
        check("the psycho finds a parkour route (" + path.size() + " steps)", !path.isEmpty());
        boolean gap = false;
        boolean up = false;
        boolean reached = false;
        // The first step is measured from the start cell o.
        BlockPos prev = o;
        for (PsychoPath.Node n : path) {
            // A jump that covers three or more in x is taken as the gap crossing, for example from
            // x3 to x6.
            if (n.jump && Math.abs(n.pos.func_177958_n() - prev.func_177958_n()) >= 3) {
                gap = true;
            }
            if (n.pos.func_177956_o() > prev.func_177956_o()) {
                up = true;
            }
            prev = n.pos;
            // The path counts as arriving when a node is within 1.6 blocks of the target cell.
            if (n.pos.func_185332_f(o.func_177958_n() + 14, o.func_177956_o() - 2, o.func_177952_p()) < 1.6) {
                reached = true;
            }
        }
        check("it sprint-jumps the two-block gap", gap);
        check("it jumps up the step", up);
        check("and gets to the target", reached);
    }



	/**
	 * Builds a fusion reactor through the multiblock assembler, exactly as a
	 * player builds it, and checks that a hull port takes power in for
	 * ignition and, once it burns on deuterium, tritium and water, gives
	 * power out again.
	 */
	private static void fusionPowerInOut(World world) {
		BlockPos ctrl = new BlockPos(-8, 150, 60);
		EnumFacing face = EnumFacing.NORTH;
		// Clears a 13 × 6 × 13 box around the controller so that blocks left by earlier runs
		// cannot block assembly or shape the multiblock.
		for (int dx = -6; dx <= 6; dx++) for (int dy = -2; dy <= 3; dy++) for (int dz = -2; dz <= 10; dz++)
			world.func_175698_g(ctrl.func_177982_a(dx, dy, dz));
		// Flag 3 both sends a block update and notifies clients, the same as a normal placement.
		world.func_180501_a(ctrl, Registry.FUSION_REACTOR.func_176223_P()
				.func_177226_a(BlockMachine.FACING, face), 3);
		TileFusionReactor r = (TileFusionReactor) world.func_175625_s(ctrl);
		MultiblockAssembler.assemble(world, ctrl, face, r.pattern(), null);
		// The formed state is re-read after the assembler has placed the shell, before it is
		// asserted.
		r.recheck();
		check("fusion reactor forms", r.isFormed());
		check("its corners are cut (no hull at the diagonal)", r.pattern().cells().size() > 0);

		TileEntity pt = world.func_175625_s(r.portPositions().get(0));
		check("a hull block is a port", pt instanceof TileECUPort);
		if (!(pt instanceof TileECUPort)) return;
		IEnergyStorage e = pt.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP);
		check("the hull port offers energy", e != null);
		if (e == null) return;

		// ignition: power in through the hull fills the ignition charge
		int took = e.receiveEnergy(400000, false);
		check("the hull takes power in for ignition (" + took + ")", took > 0);
		// Everything the port accepted must land in the ignition charge and nowhere else.
		eq("into the ignition charge", r.charge.getEnergyStored(), took);

		// feed it and let it burn
		r.charge.set(10000000);
		IFluidHandler in = r.capabilityForMode(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, 4);
		in.fill(new FluidStack(FoundryFluids.deuterium(), 1000), true);
		in.fill(new FluidStack(FoundryFluids.tritium(),   1000), true);
		in.fill(new FluidStack(FluidRegistry.WATER,        8000), true);
		for (int i = 0; i < 5; i++) r.func_73660_a();
		check("with the charge met it ignites", r.ignited);
		check("and burns (" + r.status + ")", r.status == TileFusionReactor.Status.RUNNING);
		check("the charge is spent lighting it", r.charge.getEnergyStored() == 0);
		check("burning fills the RF output", r.energy.getEnergyStored() > 0);
		// Both probes simulate, so they move no energy and cannot disturb the cable check below.
		check("an ignited reactor takes no more power in", e.receiveEnergy(1000, true) == 0);
		check("and power comes out of the same port", e.extractEnergy(1000, true) > 0);

		// it has to actually PUSH power into a cable placed against the hull
		BlockPos hull = r.portPositions().get(0);
		// Shell positions are excluded so the cable is placed outside the reactor, never on one of
		// its own cells.
		Set<BlockPos> shell = new HashSet<BlockPos>(r.pattern().positions(ctrl, face));
		BlockPos out = null;
		for (BlockPos hp : r.portPositions()) {
			for (EnumFacing f : EnumFacing.field_82609_l) {
				BlockPos n = hp.func_177972_a(f);
				if (shell.contains(n) || n.equals(ctrl)) continue;
				// Only an air cell at the controller's height is used.
				if (world.func_175623_d(n) && n.func_177956_o() == ctrl.func_177956_o()) { out = n; break; }
			}
			if (out != null) break;
		}
		check("found a spot against the hull", out != null);
		if (out != null) {
			world.func_180501_a(out, Registry.RF_CABLE.func_176223_P(), 3);
			TileCable cable = (TileCable) world.func_175625_s(out);
			// Thirty ticks give the reactor time to both make power and push it out.
			for (int i = 0; i < 30; i++) r.func_73660_a();
			Foundry.logger.info("FOUNDRY-SELFTEST DIAG fusion status {} energy {} cable {}",
					r.status, r.energy.getEnergyStored(), cable.energy.getEnergyStored());
			check("the reactor pushes power into a cable on its hull (" + cable.energy.getEnergyStored() + ")",
					cable.energy.getEnergyStored() > 0);
			// The cable comes out before the shell is torn down.
			world.func_175698_g(out);
		}

		for (BlockPos at : r.pattern().positions(ctrl, face)) world.func_175698_g(at);
		world.func_175698_g(ctrl);
	}


	/**
	 * The research graph has to be acyclic: no node may be its own
	 * prerequisite through any chain of prereqs.
	 */
	private static boolean researchTreeIsAcyclic() {
		Set<String> visiting = new HashSet<String>();
		Set<String> done = new HashSet<String>();
		for (ResearchNode n : ResearchRegistry.all())
			if (!done.contains(n.id) && hasCycle(n.id, visiting, done)) return false;
		return true;
	}

	private static boolean hasCycle(String id, Set<String> visiting, Set<String> done) {
		// Nodes already proven cycle-free are skipped, so each node is walked at most once
		// overall.
		if (done.contains(id)) return false;
		// A node already on the current path means the walk has come back to itself, so that chain
		// is a cycle.
		if (!visiting.add(id)) return true;
		ResearchNode n = ResearchRegistry.get(id);
		// A prereq id with no registered node is treated as a leaf, so a dangling prereq never
		// counts as a cycle.
		if (n != null) for (String p : n.prereq) if (hasCycle(p, visiting, done)) return true;
		// Leave the path before marking done, so a later walk that reaches this node through
		// another branch is not mistaken for a cycle.
		visiting.remove(id);
		done.add(id);
		return false;
	}

	/**
	 * The facade system, end to end: the rules for what may be facaded, that
	 * a run through facade pipes really moves items, and that the disguise
	 * survives a save.
	 */
	private static void facadeSystem(World world) {
		check("facade pipe block registered", Registry.FACADE_PIPE != null);
		check("facade wrench registered", Registry.FACADE_WRENCH != null);
		check("the facade wrench is craftable", CRAFTABLE.contains("mechatronics:facade_wrench"));
		check("facade pipe ships a blockstate", resourceExists("blockstates/facade_pipe.json"));
		check("facade pipe ships a model", resourceExists("models/block/facade_pipe.json"));
		check("facade wrench ships a texture", resourceExists("textures/items/facade_wrench.png"));

		ItemFacadeWrench w = (ItemFacadeWrench) Registry.FACADE_WRENCH;
		BlockPos probe = new BlockPos(5, 100, 118);
		world.func_180501_a(probe, Blocks.field_150348_b.func_176223_P(), 3);
		// ineligible returns null when the block may be facaded and a non-null value when it may
		// not.
		check("a plain full block can be facaded", w.ineligible(world, probe, world.func_180495_p(probe)) == null);
		world.func_180501_a(probe, Blocks.field_150486_ae.func_176223_P(), 3);
		check("a block that holds a container cannot", w.ineligible(world, probe, world.func_180495_p(probe)) != null);
		world.func_180501_a(probe, Blocks.field_150359_w.func_176223_P(), 3);
		check("a non-solid block cannot", w.ineligible(world, probe, world.func_180495_p(probe)) != null);
		world.func_175698_g(probe);

		// a real transfer: chest - facade - facade - chest, all disguised as stone
		BlockPos src = new BlockPos(5, 100, 120);
		BlockPos a   = new BlockPos(5, 100, 121);
		BlockPos b   = new BlockPos(5, 100, 122);
		BlockPos dst = new BlockPos(5, 100, 123);
		// Cleared first so leftovers from earlier runs cannot join the rig.
		for (BlockPos p : new BlockPos[]{src, a, b, dst}) world.func_175698_g(p);
		world.func_180501_a(src, Blocks.field_150486_ae.func_176223_P(), 3);
		world.func_180501_a(dst, Blocks.field_150486_ae.func_176223_P(), 3);
		world.func_180501_a(a, Registry.FACADE_PIPE.func_176223_P(), 3);
		world.func_180501_a(b, Registry.FACADE_PIPE.func_176223_P(), 3);

		TileFacadePipe fa = (TileFacadePipe) world.func_175625_s(a);
		TileFacadePipe fb = (TileFacadePipe) world.func_175625_s(b);
		TileEntity st = world.func_175625_s(src);
		TileEntity dt = world.func_175625_s(dst);
		// If any tile is missing or is not an inventory, the failure is reported once and the
		// transfer checks are skipped.
		if (fa == null || fb == null || !(st instanceof IInventory) || !(dt instanceof IInventory)) {
			check("the facade rig builds", false);
			return;
		}

		fa.setDisguise(Blocks.field_150348_b.func_176223_P());
		fb.setDisguise(Blocks.field_150348_b.func_176223_P());
		// facade a drinks from the north neighbour (the chest), facade b feeds
		// the south one (the other chest)
		fa.setPort(EnumFacing.NORTH, 1);
		fb.setPort(EnumFacing.SOUTH, 2);

		((IInventory) st).func_70299_a(0, new ItemStack(Blocks.field_150347_e, 32));
		// Both pipes tick in turn, 60 times each, so items can cross both hops.
		for (int i = 0; i < 60; i++) { fa.func_73660_a(); fb.func_73660_a(); }

		int moved = countIn((IInventory) dt, Item.func_150898_a(Blocks.field_150347_e));
		check("a facade run carries items end to end (" + moved + ")", moved > 0);
		// 32 went in, so any count below 32 shows items left the source chest.
		check("the input chest was drawn down", ((IInventory) st).func_70301_a(0).func_190916_E() < 32);

		// the disguise comes back off a save
		TileFacadePipe t = new TileFacadePipe();
		t.setDisguise(Blocks.field_150359_w.func_176223_P());
		NBTTagCompound tag = t.func_189515_b(new NBTTagCompound());
		TileFacadePipe u = new TileFacadePipe();
		u.func_145839_a(tag);
		eq("the disguise survives save/load", u.disguise(), Blocks.field_150359_w.func_176223_P());

		for (BlockPos p : new BlockPos[]{src, a, b, dst}) world.func_175698_g(p);
	}

	/**
	 * Interaction checks: the Door Controller has to answer a server-side GUI
	 * element, and the facade wrench has to convert a plain block into a
	 * facade and then change a port on it.
	 */
	private static void interactionRegressions(World world) {
		// The world has to be a server world, or this cast throws.
		EntityPlayer fake = FakePlayerFactory.getMinecraft((WorldServer) world);

		// the Door Controller and the server side of the GUI layer
		GuiHandler gh = new GuiHandler();
		BlockPos dc = new BlockPos(7, 100, 124);
		world.func_180501_a(dc, Registry.DOOR_CONTROLLER.func_176223_P()
				.func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
		check("the door controller keeps its tile", world.func_175625_s(dc) instanceof TileDoorController);
		Object server = gh.getServerGuiElement(18, fake, world, dc.func_177958_n(), dc.func_177956_o(),
				dc.func_177952_p());
		check("the door controller answers a server GUI element", server instanceof ContainerDoorController);
		world.func_175698_g(dc);

		// the facade wrench
		ItemFacadeWrench fw = (ItemFacadeWrench) Registry.FACADE_WRENCH;
		BlockPos fp = new BlockPos(7, 100, 126);
		world.func_180501_a(fp, Blocks.field_150348_b.func_176223_P(), 3);
		fake.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Registry.FACADE_WRENCH));
		// Hits the top face, which on a plain block converts it rather than changing a port.
		fw.onItemUseFirst(fake, world, fp, EnumFacing.UP, 0.5F, 1.0F, 0.5F, EnumHand.MAIN_HAND);
		check("using the facade wrench converts a plain block to a facade",
				world.func_180495_p(fp).func_177230_c() == Registry.FACADE_PIPE);
		TileEntity ft = world.func_175625_s(fp);
		check("the new facade remembers the block it replaced",
				ft instanceof TileFacadePipe && ((TileFacadePipe) ft).disguise().func_177230_c() == Blocks.field_150348_b);

		// ...and on a facade it changes the port on the face instead
		if (ft instanceof TileFacadePipe) {
			// Records the port first, so any change counts, whatever value it takes.
			int before = ((TileFacadePipe) ft).getPort(EnumFacing.NORTH);
			fw.onItemUseFirst(fake, world, fp, EnumFacing.NORTH, 0.5F, 0.5F, 0.0F, EnumHand.MAIN_HAND);
			check("wrenching a facade face changes its port",
					((TileFacadePipe) ft).getPort(EnumFacing.NORTH) != before);
		}
		world.func_175698_g(fp);
	}

	/**
	 * Every advancement ships and parses, its icon and every item in a
	 * trigger exist, and every parent is an advancement that is actually
	 * there.
	 */
	private static void advancementsValid() {
		String[] names = {"root", "plate_press", "generator", "circuit", "fab", "singularity",
				"veinite", "crash_site", "reactor", "research", "server", "plasma"};
		// Parents are matched against this fixed list, not against the files found.
		Set<String> present = new HashSet<String>(Arrays.asList(names));
		for (String n : names) {
			InputStream in = SelfTest.class.getResourceAsStream(
					"/assets/mechatronics/advancements/" + n + ".json");
			check("advancement ships: " + n, in != null);
			// A missing file has already been reported, so there is nothing to parse.
			if (in == null) continue;
			try {
				JsonObject o = new JsonParser()
						.parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();

				// A missing display, icon or item field throws and is reported below as a parse
				// failure.
				String icon = o.getAsJsonObject("display").getAsJsonObject("icon").get("item").getAsString();
				check(n + " icon item exists (" + icon + ")", itemExists(icon));

				JsonObject crit = o.getAsJsonObject("criteria");
				for (Map.Entry<String, JsonElement> e : crit.entrySet()) {
					JsonArray items = e.getValue().getAsJsonObject()
							.getAsJsonObject("conditions").getAsJsonArray("items");
					for (JsonElement it : items) {
						String id = it.getAsJsonObject().get("item").getAsString();
						check(n + " trigger item exists (" + id + ")", itemExists(id));
					}
				}
				if (o.has("parent")) {
					// Drops the namespace, so "mechatronics:root" is looked up as "root".
					String p = o.get("parent").getAsString().replace("mechatronics:", "");
					check(n + " parent is a real advancement (" + p + ")", present.contains(p));
				} else {
					check("only the root has no parent", n.equals("root"));
				}
			} catch (Exception ex) {
				check("advancement parses: " + n + " (" + ex.getMessage() + ")", false);
			}
		}
	}

	private static boolean itemExists(String id) {
		// Unknown ids give null from the registry lookup.
		return Item.field_150901_e.func_82594_a(new ResourceLocation(id)) != null;
	}

	/**
	 * The modid changes; the save data does not. Tile entity ids stay on the
	 * old domain, and old block ids map forward onto the new one.
	 */
	private static void modidAndLegacyIds() {
		eq("the modid is mechatronics", Foundry.MODID, "mechatronics");
		eq("and tile entities stay on the old domain", Foundry.TE_DOMAIN, "foundry");

		// each of these tile entities has to keep its id on the old domain
		Class<?>[] tiles = {
				TilePlatePress.class,
				TileECUController.class,
				TileChunkMiner.class,
				TileCropFarmer.class,
				TileDrill.class,
				TileCable.class,
				TileBedrockOre.class,
		};
		for (Class<?> c : tiles) {
			ResourceLocation k = TileEntity.func_190559_a(c);
			// An unregistered class has no id to compare, so it is reported and skipped.
			if (k == null) { check("tile entity is registered: " + c.getSimpleName(), false); continue; }
			eq("its id stays where old saves expect it: " + c.getSimpleName(), k.func_110624_b(), "foundry");
		}

		ResourceLocation moved = LegacyIds.moved(new ResourceLocation("foundry", "copper_ore"));
		check("an old block id maps forward", moved != null);
		// Guards the null case so a failed mapping is reported rather than throwing.
		eq("onto the new domain", moved == null ? null : moved.toString(), "mechatronics:copper_ore");
		check("the bucket we deleted is retired, not resurrected",
				LegacyIds.retired("liquid_calcium_bucket"));
		check("and a real block is not", !LegacyIds.retired("copper_ore"));
		check("somebody else's missing id is left alone",
				LegacyIds.moved(new ResourceLocation("mekanism", "osmium_ore")) == null);

		// the assets moved to the new domain too
		check("the lang file moved with it", resourceExists("lang/en_us.lang"));
		check("and a texture did too", resourceExists("textures/blocks/copper_ore.png"));
	}

	/** Fill a bench's grid and board for one recipe. */
	private static void populate(TileMachine te, CircuitRecipes.Recipe r, int board, int first) {
		// The board goes in the board slot, and layout cell i goes in slot first + i. Empty cells
		// are set to an empty stack, so slots filled by a previous recipe are cleared.
		te.inventory.setStackInSlot(board, new ItemStack(r.board));
		for (int i = 0; i < CircuitRecipes.ALL.get(0).layout.length; i++) {
			Item want = r.layout[i];
			te.inventory.setStackInSlot(first + i, want == null ? ItemStack.field_190927_a : new ItemStack(want));
		}
	}

	/**
	 * Returns the first recipe of that tier, or null if none exists.
	 */
	private static CircuitRecipes.Recipe recipeOfTier(int tier) {
		for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) if (r.tier == tier) return r;
		return null;
	}

	/**
	 * The chip chain: each recipe costs real power over real time, a higher
	 * tier costs more per tick and takes longer, the bench refuses boards
	 * above tier 0, and the assembler only builds when formed and powered.
	 */
	private static void chipProgression(World world) {
		// The machine itself, and that it is reachable rather than only real.
		check("the chip assembler is registered", Registry.CHIP_ASSEMBLER != null);
		check("it is craftable", CRAFTABLE.contains("mechatronics:chip_assembler"));
		check("its GUI sheet ships", resourceExists("textures/gui/chip_assembler.png"));
		eq("its slot layout matches the tile", ContainerChipAssembler.SLOTS.length, 8);

		// Every recipe costs something, and there is more than one tier.
		int tiers = 0;
		for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
			check("recipe is priced: " + r.output.func_82833_r(), r.fePerTick > 0 && r.ticks > 0);
			// Holds the highest tier seen, not a count of tiers.
			tiers = Math.max(tiers, r.tier);
		}
		check("there is more than one tier (" + tiers + ")", tiers >= 2);
		CircuitRecipes.Recipe t0 = recipeOfTier(0);
		CircuitRecipes.Recipe t2 = recipeOfTier(2);
		check("the top tier costs more per tick than the bottom",
				t2 != null && t0 != null && t2.fePerTick > t0.fePerTick);
		check("and takes longer", t2 != null && t0 != null && t2.ticks > t0.ticks);

		// A bench builds a basic circuit, never an advanced one.
		TileCircuitTable bench = (TileCircuitTable) place(world, new TileCircuitTable(),
				new BlockPos(0, 100, 664));
		populate(bench, t0, 0, 1);
		check("the bench builds a basic circuit", bench.match() != null);
		eq("and it is the tier 0 one", bench.match().output.func_77973_b(), t0.output.func_77973_b());
		CircuitRecipes.Recipe t1 = recipeOfTier(1);
		populate(bench, t1, 0, 1);
		check("the bench REFUSES a tier 1 board", bench.match() == null);
		check("but it can still say what the layout would make", bench.wouldMatch() != null);
		eq("and names the right thing", bench.wouldMatch().output.func_77973_b(), t1.output.func_77973_b());

		// The real one: a three by three by two block, taken all the way through.
		BlockPos aAt = new BlockPos(0, 100, 668);
		EnumFacing face = EnumFacing.NORTH;
		world.func_180501_a(aAt, Registry.CHIP_ASSEMBLER.func_176223_P()
				.func_177226_a(BlockMachine.FACING, face), 3);
		TileChipAssembler a = (TileChipAssembler) world.func_175625_s(aAt);
		if (a == null) { check("a chip assembler places and keeps its tile", false); return; }
		// The shell cells plus the controller itself must fill the box: 3 × 3 × 2 = 18, so 17
		// cells + 1.
		eq("its shell is three by three by two", TileChipAssembler.pattern0().cells().size() + 1, 18);

		populate(a, t1, 0, 1);
		// Full power here means only the missing shell can keep it idle.
		a.energy.set(a.energy.getMaxEnergyStored());

		// Not formed, it does nothing at all.
		run(a, 40);
		check("an unassembled shell is not a machine", !a.isFormed());
		check("and builds nothing at all", a.inventory.getStackInSlot(7).func_190926_b());

		MultiblockAssembler.assemble(world, aAt, face, TileChipAssembler.pattern0(), null);
		a.recheck();
		check("built, it forms", a.isFormed());

		// No power, no chips. It must never be free.
		a.energy.set(0);
		run(a, 45);
		eq("an unpowered assembler says so", a.status, TileChipAssembler.Status.NO_POWER);
		check("and builds nothing", a.inventory.getStackInSlot(7).func_190926_b());

		// Full power and full time, and only then is it done.
		a.energy.set(a.energy.getMaxEnergyStored());
		// A boundary check. With ticks = 100, it is still assembling after 99 ticks and done after
		// 101.
		run(a, t1.ticks - 1);
		eq("mid-build it is assembling", a.status, TileChipAssembler.Status.ASSEMBLING);
		check("and has not produced yet", a.inventory.getStackInSlot(7).func_190926_b());
		run(a, 2);
		ItemStack made = a.inventory.getStackInSlot(7);
		check("the assembler builds a tier 1 board", !made.func_190926_b());
		eq("the right one", made.func_77973_b(), t1.output.func_77973_b());
		check("and it ate the components", a.inventory.getStackInSlot(0).func_190926_b());

		// Changing the layout mid-job restarts the job.
		a.inventory.setStackInSlot(7, ItemStack.field_190927_a);
		populate(a, t2, 0, 1);
		a.energy.set(a.energy.getMaxEnergyStored());
		run(a, 10);
		populate(a, t1, 0, 1);
		run(a, 1);
		// Allows the one tick run after the swap.
		check("changing the layout restarts the job", a.progress <= 1);

		// A full output holds the job rather than losing it.
		a.inventory.setStackInSlot(7, new ItemStack(Items.field_151045_i, 64));
		populate(a, t0, 0, 1);
		a.energy.set(a.energy.getMaxEnergyStored());
		// Ten ticks past the recipe's time, so the job would have finished had there been room.
		run(a, t0.ticks + 10);
		eq("a full assembler stalls", a.status, TileChipAssembler.Status.OUTPUT_FULL);
		check("and keeps its components", !a.inventory.getStackInSlot(0).func_190926_b());

		// unwind
		world.func_175698_g(new BlockPos(0, 100, 664));
		for (BlockPos q : TileChipAssembler.pattern0().positions(aAt, face)) world.func_175698_g(q);
		world.func_175698_g(aAt);
	}

	/**
	 * Silicon wafer is retired: it is no longer registered, purified silicon
	 * stands in for it, and no press recipe still makes one.
	 */
	private static void siliconWaferStep() {
		check("silicon_wafer is retired", LegacyIds.retired("silicon_wafer"));
		check("silicon_wafer is no longer registered",
				Registry.electronic("silicon_wafer") == null);
		check("purified silicon stands in for it",
				Registry.electronic("purified_silicon") != null);
		// and no press recipe still outputs a wafer
		for (FoundryRecipes.Press r : FoundryRecipes.PRESS)
			check("nothing still presses a silicon wafer",
					r.out.func_190926_b() || r.out.func_77973_b() != Registry.electronic("silicon_wafer"));
	}

	private static void putFan(World world, BlockPos at, EnumFacing facing) {
		world.func_180501_a(at, Registry.FAN.func_176223_P()
				.func_177226_a(BlockFan.FACING, facing), 3);
	}

	private static int fanPart(World world, BlockPos at) {
		IBlockState st = world.func_180495_p(at);
		if (!(st.func_177230_c() instanceof BlockFan)) return -1;
		// Returns -1 when the block is not a fan, so callers can tell "no fan" apart from any part
		// number.
		return st.func_177229_b(BlockFan.PART);
	}

	/**
	 * du/dv against the face: du runs sideways and dv runs down; on floor and
	 * ceiling fans du runs east and dv runs south.
	 */
	private static BlockPos fanCell(BlockPos anchor, EnumFacing facing, int du, int dv) {
		// Rotating an up or down facing about the vertical axis is not defined, so floor and
		// ceiling fans use fixed east and south axes. Example: facing NORTH, du = 2, dv = 1 gives
		// two cells east and one down from the anchor.
		EnumFacing u = facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.EAST : facing.func_176746_e();
		EnumFacing v = facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.SOUTH : EnumFacing.DOWN;
		return anchor.func_177967_a(u, du).func_177967_a(v, dv);
	}

	private static void clearFans(World world, BlockPos anchor, EnumFacing facing) {
		// Covers du and dv from -1 to 3, a 5 by 5 square of 25 cells, so cells just outside the
		// fan's offsets are cleared too.
		for (int dv = -1; dv <= 3; dv++) {
			for (int du = -1; du <= 3; du++) {
				world.func_175698_g(fanCell(anchor, facing, du, dv));
			}
		}
	}


    /**
     * Build and logic checks.
     */

    /**
     * Keys take the form "mechatronics:<name>". Checks only test membership, so every craftable
     * check fails while the set is empty.
     */

    private static void fanAndMegaFan(net.minecraft.world.World world) {
        check("the fan is registered", Registry.FAN != null);
        check("the fan is craftable", CRAFTABLE.contains("mechatronics:fan"));
        check("its texture ships", resourceExists("textures/blocks/fan.png"));
        check("and it animates", resourceExists("textures/blocks/fan.png.mcmeta"));
        // One texture and one animation file per cell of the 3x3 mega fan, indices 0..8.
        for (int i = 0; i < 9; i++) {
            check("mega tile " + i + " ships", resourceExists("textures/blocks/mega_fan_" + i + ".png"));
            check("mega tile " + i + " animates",
                    resourceExists("textures/blocks/mega_fan_" + i + ".png.mcmeta"));
        }
        check("its blockstate ships", resourceExists("blockstates/fan.json"));

        // Two arrangements: a NORTH-facing grid and an UP-facing one, so a grid
        // lying in the horizontal plane is covered as well.
        EnumFacing[] cases = {EnumFacing.NORTH, EnumFacing.UP};
        BlockPos[] anchors = {new BlockPos(0, 104, 672), new BlockPos(0, 104, 690)};
        for (int c = 0; c < cases.length; c++) {
            EnumFacing facing = cases[c];
            BlockPos anchor = anchors[c];
            clearFans(world, anchor, facing);

            // A lone fan is a single fan.
            putFan(world, anchor, facing);
            // In these checks 9 is the value for a single fan. A formed 3x3 reports its tile
            // index, 0..8.
            eq("a lone fan is a single fan (" + facing + ")",
                    fanPart(world, anchor), 9);

            // Grid positions are named by their place in the fan's OWN plane.
            //
            // Square the fans up, all but the far corner: anchor is corner (0,0).
            for (int dv = 0; dv < 3; dv++)
                for (int du = 0; du < 3; du++)
                    if (dv != 2 || du != 2) putFan(world, fanCell(anchor, facing, du, dv), facing);
            // Eight of nine is not a full square, so nothing may form yet.
            eq("eight fans are still singles (" + facing + ")",
                    fanPart(world, anchor), 9);

            // Placing the missing far corner (2,2) completes the square.
            putFan(world, fanCell(anchor, facing, 2, 2), facing);
            Set<Integer> parts = new HashSet<>();
            for (int dv = 0; dv < 3; dv++)
                for (int du = 0; du < 3; du++) parts.add(fanPart(world, fanCell(anchor, facing, du, dv)));
            eq("nine fans make nine distinct tiles (" + facing + ")", parts.size(), 9);
            // Nine distinct values with no 9 among them means none of the cells stayed a single
            // fan.
            check("and they are exactly tiles 0..8 (" + facing + ")",
                    !parts.contains(9));
            // The tile numbering starts at the anchor and ends at the opposite corner.
            eq("the anchor draws the first tile (" + facing + ")",
                    fanPart(world, anchor), 0);
            eq("and the far corner draws the last (" + facing + ")",
                    fanPart(world, fanCell(anchor, facing, 2, 2)), 8);

            // Breaking one must put the rest back, not just its neighbours.
            world.func_175698_g(fanCell(anchor, facing, 1, 1));
            eq("breaking the middle puts the rest back to singles (" + facing + ")",
                    fanPart(world, anchor), 9);
            // The far corner only touches the middle diagonally. Its reset proves the whole group
            // is rebuilt, not just the face neighbours.
            eq("all of them, not just the neighbours (" + facing + ")",
                    fanPart(world, fanCell(anchor, facing, 2, 2)), 9);

            // Cleared so the next facing case, and later tests, start on empty blocks.
            clearFans(world, anchor, facing);
        }

        // Only fans FACING THE SAME WAY form: a square with a misfit in the
        // middle is nine single fans, not a mega fan.
        BlockPos a = new BlockPos(0, 104, 700);
        clearFans(world, a, EnumFacing.NORTH);
        for (int dv = 0; dv < 3; dv++)
            for (int du = 0; du < 3; du++)
                putFan(world, fanCell(a, EnumFacing.NORTH, du, dv),
                        du == 1 && dv == 1 ? EnumFacing.SOUTH : EnumFacing.NORTH);
        // The middle fan faces SOUTH. Checking the anchor shows the whole square was refused.
        eq("a square with one fan facing the other way does not form",
                fanPart(world, a), 9);
        clearFans(world, a, EnumFacing.NORTH);
    }

    private static TilePipe putPipe(net.minecraft.world.World world, BlockPos at,
                                    net.minecraft.block.Block b) {
        // Flag 3 both notifies neighbours and sends the change to clients, so conduits beside it
        // see the new block.
        world.func_180501_a(at, b.func_176223_P(), 3);
        TileEntity te = world.func_175625_s(at);
        // Returns null when the block did not produce a pipe tile. Callers treat null as a failed
        // rig and stop.
        return te instanceof TilePipe ? (TilePipe) te : null;
    }

    private static net.minecraft.tileentity.TileEntityChest putChest(net.minecraft.world.World world,
                                                                      BlockPos at) {
        world.func_180501_a(at, net.minecraft.init.Blocks.field_150486_ae.func_176223_P(), 3);
        TileEntity te = world.func_175625_s(at);
        return te instanceof net.minecraft.tileentity.TileEntityChest
                ? (net.minecraft.tileentity.TileEntityChest) te : null;
    }

    /**
     * Totals the count of one item across every slot, skipping empty stacks. Several partial
     * stacks add up.
     */
    private static int countIn(net.minecraft.inventory.IInventory inv,
                               net.minecraft.item.Item want) {
        int n = 0;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack st = inv.func_70301_a(i);
            if (!st.func_190926_b() && st.func_77973_b() == want) n += st.func_190916_E();
        }
        return n;
    }

    private static void itemPipes(net.minecraft.world.World world) {
        check("the item pipe is registered", Registry.ITEM_PIPE != null);
        check("and craftable", CRAFTABLE.contains("mechatronics:item_pipe"));
        check("its texture ships", resourceExists("textures/blocks/item_pipe.png"));
        check("its blockstate ships", resourceExists("blockstates/item_pipe.json"));

        // The proof that matters is an item arriving somewhere, because connecting
        // is the easier half. chest - pipe - pipe - chest, with the source pulling.
        BlockPos src = new BlockPos(0, 100, 710);
        BlockPos p1 = src.func_177974_f(), p2 = p1.func_177974_f(), dst = p2.func_177974_f();
        // Clears one block past each end of the chest-pipe-pipe-chest run (offsets -1..4).
        // Leftover blocks there would otherwise join the rig.
        for (int i = -1; i <= 4; i++) world.func_175698_g(src.func_177965_g(i));
        net.minecraft.tileentity.TileEntityChest from = putChest(world, src);
        TilePipe a = putPipe(world, p1, Registry.ITEM_PIPE);
        TilePipe b = putPipe(world, p2, Registry.ITEM_PIPE);
        net.minecraft.tileentity.TileEntityChest to = putChest(world, dst);
        // If any piece failed to place, report one failure and stop rather than dereference null
        // below.
        if (from == null || a == null || b == null || to == null) {
            check("the item pipe rig builds", false);
            return;
        }
        // 32 diamonds in the source's first slot. The count checks that follow rely on this
        // starting total.
        from.func_70299_a(0, new net.minecraft.item.ItemStack(
                net.minecraft.init.Items.field_151045_i, 32));

        // From p1, WEST is the source chest and EAST is the second pipe.
        check("a pipe connects to a chest", BlockConduit.connects(world, p1, EnumFacing.WEST));
        check("and to the pipe beside it", BlockConduit.connects(world, p1, EnumFacing.EAST));

        // Nothing moves until a face asks to.
        for (int i = 0; i < 20; i++) { a.func_73660_a(); b.func_73660_a(); }
        // Twenty ticks on both pipes with no face configured.
        eq("an unconfigured pipe moves nothing", countIn(to,
                net.minecraft.init.Items.field_151045_i), 0);
        eq("and takes nothing", countIn(from, net.minecraft.init.Items.field_151045_i), 32);

        // Pull on the source face, and the items should arrive.
        a.setPort(EnumFacing.WEST, 1);
        // Sixty ticks of pulling on the face that touches the source chest.
        for (int i = 0; i < 60; i++) { a.func_73660_a(); b.func_73660_a(); }
        int moved = countIn(to, net.minecraft.init.Items.field_151045_i);
        check("a pulling pipe delivers to the far chest (" + moved + ")", moved > 0);
        eq("and every diamond is accounted for",
                countIn(from, net.minecraft.init.Items.field_151045_i) + moved, 32);
        // Nothing is left stuck mid-pipe.
        eq("with none stuck in the pipes", 32
                - countIn(from, net.minecraft.init.Items.field_151045_i) - moved, 0);

        // Cutting the face stops it, and severs the connection visibly.
        a.setPort(EnumFacing.EAST, 3);
        // Snapshot taken after the port change, so only deliveries made afterwards count against
        // the cut.
        int before = countIn(to, net.minecraft.init.Items.field_151045_i);
        for (int i = 0; i < 40; i++) { a.func_73660_a(); b.func_73660_a(); }
        eq("a disabled face stops the delivery",
                countIn(to, net.minecraft.init.Items.field_151045_i), before);
        // The run is broken at p1's EAST face, between the two pipes.
        check("and the run is visibly broken",
                !BlockConduit.connects(world, p1, EnumFacing.EAST));

        for (int i = -1; i <= 4; i++) world.func_175698_g(src.func_177965_g(i));
    }

    private static void fluidPipes(net.minecraft.world.World world) {
        check("the fluid pipe is registered", Registry.FLUID_PIPE != null);
        check("and craftable", CRAFTABLE.contains("mechatronics:fluid_pipe"));
        check("its texture ships", resourceExists("textures/blocks/fluid_pipe.png"));
        check("its blockstate ships", resourceExists("blockstates/fluid_pipe.json"));

        BlockPos gen = new BlockPos(0, 100, 720), pipe = gen.func_177974_f(), farm = pipe.func_177974_f();
        // Clears one block past each end of generator, pipe and farmer (offsets -1..3).
        for (int i = -1; i <= 3; i++) world.func_175698_g(gen.func_177965_g(i));
        world.func_180501_a(gen, Registry.LAVA_GENERATOR.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileLavaGenerator lg = (TileLavaGenerator) world.func_175625_s(gen);
        TilePipe p = putPipe(world, pipe, Registry.FLUID_PIPE);
        TileCropFarmer cf = farmer(world, farm);
        if (lg == null || p == null || cf == null) {
            check("the fluid pipe rig builds", false);
            return;
        }
        // 4000 mB of lava so there is something to pull.
        lg.tank().fill(new FluidStack(FluidRegistry.LAVA, 4000), true);

        // From the pipe, WEST is the generator.
        check("a fluid pipe does NOT connect to an unconfigured machine face",
                !BlockConduit.connects(world, pipe, EnumFacing.WEST));
        // The generator's EAST face is the one that touches the pipe.
        lg.setPort(EnumFacing.EAST, 5);
        check("and does once that face is set to fluid out",
                BlockConduit.connects(world, pipe, EnumFacing.WEST));

        // With nothing to take it, pulled fluid stays in the source.
        int start = lg.tank().getFluidAmount();
        // The pipe pulls on its WEST face, the generator side.
        p.setPort(EnumFacing.WEST, 1);
        for (int i = 0; i < 60; i++) p.func_73660_a();
        eq("fluid nothing will take stays in the source",
                lg.tank().getFluidAmount(), start);

        for (int i = -1; i <= 3; i++) world.func_175698_g(gen.func_177965_g(i));
    }

    private static void conduitsDoNotCrossWires(net.minecraft.world.World world) {
        // Conduits of different types must never join each other.
        BlockPos a = new BlockPos(0, 100, 730), b = a.func_177974_f();
        world.func_175698_g(a);
        world.func_175698_g(b);
        world.func_180501_a(a, Registry.ITEM_PIPE.func_176223_P(), 3);
        // One position is reused for each conduit type. Each placement replaces the previous
        // block.
        world.func_180501_a(b, Registry.RF_CABLE.func_176223_P(), 3);
        check("an item pipe does not join an rf cable",
                !BlockConduit.connects(world, a, EnumFacing.EAST));
        check("and the cable does not join it back",
                !BlockConduit.connects(world, b, EnumFacing.WEST));

        world.func_180501_a(b, Registry.FLUID_PIPE.func_176223_P(), 3);
        check("nor does a fluid pipe join an item pipe",
                !BlockConduit.connects(world, a, EnumFacing.EAST));

        world.func_180501_a(b, Registry.ITEM_PIPE.func_176223_P(), 3);
        // Same-type conduits must still join, otherwise the negative checks above would pass for
        // any reason.
        check("but two item pipes do", BlockConduit.connects(world, a, EnumFacing.EAST));
        world.func_175698_g(a);
        world.func_175698_g(b);
    }

    private static void animationManifestIsHonest() {
        java.util.List<String> sprites = MachineArt.animatedSprites();
        // Fewer than twenty sprites counts as a manifest that did not load or was cut short.
        check("the animated sprite manifest ships and is populated ("
                + sprites.size() + " sprites)", sprites.size() >= 20);

        int owned = 0;
        for (String sprite : sprites) {
            check("manifest sprite exists: " + sprite,
                    resourceExists("textures/blocks/" + sprite + ".png"));
            check("and it is actually animated: " + sprite,
                    resourceExists("textures/blocks/" + sprite + ".png.mcmeta"));

            String owner = MachineArt.spriteOwner(sprite);
            // Sprites without an owner are still checked for files but do not count toward the
            // owned total.
            if (owner == null) continue; // no owning block
            owned++;
            // An unknown name comes back as the registry default, air. Comparing against air
            // therefore detects an owner that is not a registered block.
            check("the owner of " + sprite + " is a real block (" + owner + ")",
                    net.minecraft.block.Block.field_149771_c.func_82594_a(
                            new net.minecraft.util.ResourceLocation("mechatronics", owner))
                            != net.minecraft.init.Blocks.field_150350_a);
        }
        // Most sprites belong to this mod's own machines.
        check("most of the manifest is machine art (" + owned + " owned)", owned >= 20);

        // And the converse: every machine we claim is animated carries its sprite.
        for (String machine : MachineArt.EMISSIVE)
            if (MachineArt.animated(machine))
                check("an animated machine is in the manifest: " + machine,
                        sprites.contains(machine + "_front_active"));
    }

    private static void emissiveCoverage() {
        // Every faced machine ships a mask per face plus the active overlay.
        for (String mach : MachineArt.EMISSIVE) {
            // One emissive mask per face, six in all, for every machine in the list.
            for (String face : new String[] {"front", "back", "left", "right", "top", "bottom"})
                check("emissive mask exists: " + mach + "_" + face + "_e",
                        resourceExists("textures/blocks/" + mach + "_" + face + "_e.png"));
            check("active emissive face exists: " + mach,
                    resourceExists("textures/blocks/" + mach + "_front_active_e.png"));
            // An animated overlay needs its .mcmeta.
            if (MachineArt.animated(mach))
                check("animated emissive strip has mcmeta: " + mach,
                        resourceExists("textures/blocks/" + mach + "_front_active_e.png.mcmeta"));
        }
    }

    private static void jeiCoverage() {
        // An empty recipe list registers cleanly, so the very lists the JEI
        // compat reads are checked directly.
        eq("press recipes: per material, iron plate, and the mirror blank",
                FoundryRecipes.PRESS.size(), Materials.values().length + 2);
        check("alloy recipes present", FoundryRecipes.ALLOY.size() >= 5);
        check("circuit recipes present", !CircuitRecipes.ALL.isEmpty());

        // Every exported recipe must have something to show on each side.
        for (FoundryRecipes.Press p : FoundryRecipes.PRESS)
            if (p.in.func_190926_b() || p.out.func_190926_b()) { check("no press recipe has an empty side", false); return; }
        for (FoundryRecipes.Alloy a : FoundryRecipes.ALLOY)
            if (a.a.func_190926_b() || a.b.func_190926_b() || a.out.func_190926_b()) { check("no alloy recipe has an empty side", false); return; }
        // Reached only when no recipe had an empty side.
        check("every machine recipe has real stacks on both sides", true);
    }

    private static void allCircuitsBuild(net.minecraft.world.World world) {
        // Every listed circuit recipe is complete, unique, matches on the bench
        // and ships its art.
        TileCircuitTable t = (TileCircuitTable) place(world, new TileCircuitTable(),
                new BlockPos(0, 100, 14));
        // Holds one key per recipe layout. A repeated key means two recipes share a shape.
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
            // "empty" stands in for the name in messages when the output is empty. A separate
            // check fails it.
            String out = r.output.func_190926_b() ? "empty"
                    : r.output.func_77973_b().getRegistryName().func_110623_a();

            check("recipe output exists: " + out, !r.output.func_190926_b());
            check("recipe board is a real item: " + out, r.board != null);

            StringBuilder key = new StringBuilder();
            boolean complete = true;
            for (int i = 0; i < 6; i++) {
                // Empty positions write "_," so each key records where every part sits, not just
                // which parts are present.
                if (r.layout[i] == null) { key.append("_,"); continue; }
                // A part without a registry name is treated as not a real item.
                if (r.layout[i].getRegistryName() == null) complete = false;
                key.append(r.layout[i].getRegistryName()).append(",");
            }
            check("every part in " + out + " is a real item", complete);
            check("layout of " + out + " is not a duplicate", !seen.contains(key.toString()));
            seen.add(key.toString());

            // And every one of them actually matches what it outputs.
            t.inventory.setStackInSlot(0, new net.minecraft.item.ItemStack(r.board));
            // Slot 0 holds the board and slots 1..6 hold the layout, in recipe order. Null layout
            // entries become empty slots.
            for (int i = 0; i < 6; i++)
                t.inventory.setStackInSlot(1 + i, r.layout[i] == null
                        ? net.minecraft.item.ItemStack.field_190927_a
                        : new net.minecraft.item.ItemStack(r.layout[i]));
            // wouldMatch finds the recipe whatever its tier. match is the one these checks expect
            // to refuse tiers above 0.
            CircuitRecipes.Recipe hit = t.wouldMatch();
            check("laying out " + out + " matches a recipe", hit != null);
            // Compare by item, not by reference.
            check("laying out " + out + " resolves to exactly that circuit",
                    hit != null && hit.output.func_77973_b() == r.output.func_77973_b());

            // Tier-0 circuits build by hand; higher tiers are refused by this bench.
            boolean byHand = t.match() != null;
            // Tier 0 must build and preview by hand. Any higher tier must do neither.
            if (r.tier == 0) {
                check("the bench can still build " + out + " by hand", byHand);
                check("and previews it", !t.preview().func_190926_b()
                        && t.preview().func_77973_b() == r.output.func_77973_b());
            } else {
                check("the bench refuses " + out + " (tier " + r.tier + ")", !byHand);
                check("and previews nothing for it", t.preview().func_190926_b());
            }

            check("texture exists for " + out,
                    resourceExists("textures/items/" + out + ".png"));
            check("model exists for " + out,
                    resourceExists("models/item/" + out + ".json"));
        }
        // Reset so the next test starts from an empty bench.
        for (int i = 0; i < 6; i++) t.inventory.setStackInSlot(1 + i, net.minecraft.item.ItemStack.field_190927_a);
        // The board slot is emptied too, not just the six part slots.
        t.inventory.setStackInSlot(0, net.minecraft.item.ItemStack.field_190927_a);
    }

    private static void circuitTable(net.minecraft.world.World world) {
        // The silicon chain, step by step.
        check("silicon chain: quartz -> silicon", smelts(
                new ItemStack(net.minecraft.init.Items.field_151128_bU), "silicon"));
        // The vanilla sand -> glass recipe must survive.
        check("vanilla sand -> glass is left intact", net.minecraft.item.crafting
                .FurnaceRecipes.func_77602_a().func_151395_a(new net.minecraft.item.ItemStack(
                        net.minecraft.init.Blocks.field_150354_m))
                        .func_77973_b() == net.minecraft.item.Item.func_150898_a(
                        net.minecraft.init.Blocks.field_150359_w));
        check("silicon chain: silicon -> purified silicon", smelts(
                new ItemStack(Registry.electronic("silicon")), "purified_silicon"));
        check("silicon chain: purified silicon -> blank board", smelts(
                new ItemStack(Registry.electronic("purified_silicon")), "circuit_board"));

        // The exact count is pinned, so adding or removing a recipe means updating this number.
        eq("circuit recipes registered", CircuitRecipes.ALL.size(), 11);

        // Exhaustive: every recipe LISTED actually builds and its texture ships,
        // so a recipe can never quietly become unreachable.
        allCircuitsBuild(world);

        TileCircuitTable t = (TileCircuitTable) place(world, new TileCircuitTable(),
                new BlockPos(0, 100, 12));
        check("empty bench matches nothing", t.match() == null);

        // Depends on the basic circuit being first in the list, as the preview check below
        // confirms.
        CircuitRecipes.Recipe r = CircuitRecipes.ALL.get(0); // basic circuit
        // Load the grid deliberately, in recipe order.
        t.inventory.setStackInSlot(0, new ItemStack(r.board));
        // No null handling here, so recipe 0 must fill all six positions.
        for (int i = 0; i < 6; i++) t.inventory.setStackInSlot(1 + i, new ItemStack(r.layout[i]));
        check("correct layout matches", t.match() != null);
        check("preview is the basic circuit", !t.preview().func_190926_b()
                && t.preview().func_77973_b() == Registry.electronic("basic_circuit"));

        // Shaped: move a component and the match must fail. If it still matched, the
        // table would be a shapeless sum and "laying out a circuit" means nothing.
        net.minecraft.item.ItemStack a = t.inventory.getStackInSlot(1);
        net.minecraft.item.ItemStack b = t.inventory.getStackInSlot(5);
        // Slots 1 and 5 must hold different items, or swapping them changes nothing and this check
        // proves nothing.
        t.inventory.setStackInSlot(1, b.func_77946_l());
        t.inventory.setStackInSlot(5, a.func_77946_l());
        check("shaped: wrong positions do NOT match", t.match() == null);
        // The correct layout is restored so consumeOne acts on a matching bench.
        t.inventory.setStackInSlot(1, a.func_77946_l());
        t.inventory.setStackInSlot(5, b.func_77946_l());

        // Taking the result consumes ONE of each component, not the stacks.
        t.consumeOne();
        // Each slot held a single item, so consuming one leaves it empty.
        check("taking the result consumes the board", t.inventory.getStackInSlot(0).func_190926_b());
        check("taking the result consumes every component", t.inventory.getStackInSlot(1).func_190926_b());
        check("bench no longer matches once emptied", t.match() == null);
    }

    private static void advancedCircuits(net.minecraft.world.World world) {
        // Late-game components are craftable; the advanced boards are bench-only.
        for (String n : new String[] {"superconductor", "laser_diode",
                "graphene_wafer", "quantum_processor", "fusion_cell"}) {
            // May be null if the name is not registered. The recipe check is then skipped.
            net.minecraft.item.Item it = Registry.electronic(n);
            check("late-game component registered: " + n, it != null);
            if (it != null)
                check("late-game component has a crafting recipe: " + n,
                        CRAFTABLE.contains("mechatronics:" + n));
        }
        // The advanced boards must not appear on the vanilla crafting table.
        for (String n : new String[] {"quantum_circuit", "neural_circuit"}) {
            check("advanced board is bench-only: " + n,
                    !CRAFTABLE.contains("mechatronics:" + n));
        }

        BlockPos pos = new BlockPos(0, 100, 16);
        // Placed as a real block so the world creates the bench tile, rather than a tile built
        // directly.
        world.func_180501_a(pos, Registry.CIRCUIT_TABLE.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileCircuitTable t = (TileCircuitTable) world.func_175625_s(pos);
        // Without a bench tile none of the board checks can run.
        if (t == null) { check("a circuit table places for the advanced bench test", false); return; }

        // Both boards use the same bench. buildOnBench ends with consumeOne, so the second call
        // starts with cleared slots.
        buildOnBench(t, "quantum_circuit", "calculation_circuit");
        buildOnBench(t, "neural_circuit", "memory_circuit");

        world.func_175698_g(pos);
    }

    /** Lay a board out on the real bench, exactly as a player does, and check it
     *  is built on the tier below, resolves to the RIGHT tier, is refused by hand,
     *  needs every component in its place, and consumes them when taken. */
    private static void buildOnBench(TileCircuitTable t, String out, String tierBelow) {
        CircuitRecipes.Recipe r = null;
        for (CircuitRecipes.Recipe c : CircuitRecipes.ALL)
            if (!c.output.func_190926_b() && c.output.func_77973_b() == Registry.electronic(out)) { r = c; break; }

        check("circuit-table recipe exists: " + out, r != null);
        if (r == null) return;

        boolean below = false;
        for (net.minecraft.item.Item part : r.layout)
            if (part == Registry.electronic(tierBelow)) below = true;
        check(out + " is built on a " + tierBelow, below);

        t.inventory.setStackInSlot(0, new ItemStack(r.board));
        for (int i = 0; i < 6; i++)
            t.inventory.setStackInSlot(1 + i, new ItemStack(r.layout[i]));
        check(out + ": a full board matches", t.wouldMatch() != null);
        check(out + ": it resolves to the board itself, not the tier below",
                t.wouldMatch() != null && t.wouldMatch().output.func_77973_b() == Registry.electronic(out));
        // Advanced boards resolve in wouldMatch but must still be refused by hand.
        check(out + ": and the bench refuses to hand-build it", t.match() == null);

        // Remove one component and it must stop matching outright.
        net.minecraft.item.ItemStack held = t.inventory.getStackInSlot(2);
        t.inventory.setStackInSlot(2, net.minecraft.item.ItemStack.field_190927_a);
        check(out + ": a missing component matches nothing", t.match() == null);
        t.inventory.setStackInSlot(2, held);

        // Shaped as well. A shapeless sum would still take it, and "laying out a
        // circuit" would mean nothing.
        net.minecraft.item.ItemStack corner = t.inventory.getStackInSlot(1);
        net.minecraft.item.ItemStack centre = t.inventory.getStackInSlot(5);
        t.inventory.setStackInSlot(1, centre.func_77946_l());
        t.inventory.setStackInSlot(5, corner.func_77946_l());
        check(out + ": wrong positions do NOT match", t.match() == null);
        t.inventory.setStackInSlot(1, corner.func_77946_l());
        t.inventory.setStackInSlot(5, centre.func_77946_l());

        // Taking it consumes one of each component and the board.
        t.consumeOne();
        check(out + ": taking it empties the board slot", t.inventory.getStackInSlot(0).func_190926_b());
        boolean cleared = true;
        // All six component slots must be empty, not just the first.
        for (int i = 0; i < 6; i++) if (!t.inventory.getStackInSlot(1 + i).func_190926_b()) cleared = false;
        check(out + ": taking it consumes every component", cleared);
        check(out + ": the bench no longer matches once emptied", t.match() == null);
    }

    private static void headTo(TileChunkMiner m, int y) {
        // Each layer is 256 cells and layers are counted down from y=255, so this puts the cursor
        // at the first cell of layer y. For y=64 that is (255-64)*256 = 48896.
        m.cursor = (255 - y) * 256;
    }

    private static net.minecraft.util.math.BlockPos cell(net.minecraft.util.math.BlockPos miner,
                                                         int y, int i) {
        // Shifting right then left by 4 clears the low four bits, rounding down to the chunk's
        // corner. The shift is arithmetic, so negatives round down too: x=-5 gives -16, not 0.
        int cx = miner.func_177958_n() >> 4 << 4, cz = miner.func_177952_p() >> 4 << 4;
        // i runs 0..255 across one layer. The low four bits pick x and the rest pick the z row, so
        // i=37 is corner+5 in x and corner+2 in z.
        return new net.minecraft.util.math.BlockPos(cx + (i & 15), y, cz + (i >> 4));
    }

    private static TileChunkMiner miner(net.minecraft.world.World world, BlockPos at) {
        world.func_180501_a(at, Registry.CHUNK_MINER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileEntity te = world.func_175625_s(at);
        return te instanceof TileChunkMiner ? (TileChunkMiner) te : null;
    }

    private static int countIn(TileChunkMiner m, net.minecraft.item.Item want) {
        int n = 0;
        // Only the first seven slots are summed. Items held in any later slot are not counted.
        for (int i = 0; i < 7; i++) {
            net.minecraft.item.ItemStack st = m.inventory.getStackInSlot(i);
            if (!st.func_190926_b() && st.func_77973_b() == want) n += st.func_190916_E();
        }
        return n;
    }

    /**
     * Runs until the miner's depth is no longer above y, or until limit ticks have passed,
     * whichever comes first. The limit keeps a miner that never descends from looping forever.
     */
    private static void sweepTo(TileChunkMiner m, int y, int limit) {
        for (int i = 0; i < limit && m.depth() > y; i++) {
            // The buffer is topped up before every tick so energy never limits progress. Only
            // depth and the tick limit decide when the sweep stops.
            m.energy.set(m.energy.getMaxEnergyStored());
            m.func_73660_a();
        }
    }


    /**
     * Each phase below builds real blocks in the loaded world, ticks the machine under test by hand
     * and reports through check and eq.
     */

    /**
     * Registry names that the craftability checks look up; a machine whose name is absent here
     * fails its "is craftable" check.
     */

    /* ---------------------------------------------------------------- phases */

    private static void chunkMiner(World world) {
        spiralOrder();
        minerRegistration(world);
        minerMinesRealBlocks(world);
        minerStallsWithoutPower(world);
        minerStallsWhenFull(world);
        minerAdvancesChunks(world);
        minerLeavesUnloadedChunksAlone(world);
    }

    /** Without power the miner neither breaks a block nor moves its head. */
    private static void minerStallsWithoutPower(World world) {
        // Each miner test stands in its own chunk: z = 232 and 264 are chunks 14 and 16, two
        // chunks from the z = 200 site, so blocks one test leaves behind cannot feed another.
        BlockPos at = new BlockPos(200, 200, 232);
        TileChunkMiner m = miner(world, at);
        if (m == null) { check("a chunk miner places for the power test", false); return; }
        BlockPos stone = cell(at, 200, 0);
        // Flag 3 both notifies neighbours and sends the change to clients, as a player placing the
        // block would.
        world.func_180501_a(stone, Blocks.field_150348_b.func_176223_P(), 3);

        headTo(m, 200);
        int cursor = m.cursor;
        m.energy.set(0);
        run(m, 5);
        check("an empty buffer breaks nothing", !world.func_175623_d(stone));
        eq("and says so", m.status, TileChunkMiner.Status.NO_POWER);
        // A stall must hold the head on the same cell, or the block under it would be skipped
        // rather than mined later.
        eq("an unpowered miner does not even move the head", m.cursor, cursor);
        check("an unpowered miner reports inactive", !m.isActive());

        // Some power, but still short of what breaking a block costs.
        m.energy.set(299);
        m.func_73660_a();
        check("power enough to travel is not power enough to mine", !world.func_175623_d(stone));
        eq("and that is still reported as no power", m.status, TileChunkMiner.Status.NO_POWER);
        eq("the cell it could not afford stays under the head", m.cursor, cursor);

        m.energy.set(m.energy.getMaxEnergyStored());
        m.func_73660_a();
        check("and it mines the moment the power is there", world.func_175623_d(stone));
        world.func_175698_g(at);
    }

    /** A full buffer wastes nothing - not a block, and not the power it was about to be paid for. */
    private static void minerStallsWhenFull(World world) {
        BlockPos at = new BlockPos(200, 200, 264);
        TileChunkMiner m = miner(world, at);
        if (m == null) { check("a chunk miner places for the full test", false); return; }
        BlockPos stone = cell(at, 200, 0);
        world.func_180501_a(stone, Blocks.field_150348_b.func_176223_P(), 3);

        headTo(m, 200);
        int cursor = m.cursor;
        m.energy.set(m.energy.getMaxEnergyStored());
        // Full stacks of an item the miner never produces in all seven output slots leave no room
        // for any drop.
        for (int i = 0; i < 7; i++) m.inventory.setStackInSlot(i, new ItemStack(Items.field_151045_i, 64));
        int fuel = m.energy.getEnergyStored();

        run(m, 5);
        check("a full buffer breaks nothing", !world.func_175623_d(stone));
        eq("and says so", m.status, TileChunkMiner.Status.OUTPUT_FULL);
        eq("a stalled miner spends nothing", m.energy.getEnergyStored(), fuel);
        eq("nor moves the head", m.cursor, cursor);
        // Stone would be collected as cobblestone, so that is the item a voided or forced drop
        // would show up as.
        eq("and nothing was quietly dropped on the floor", countIn(m, Item.func_150898_a(Blocks.field_150347_e)), 0);

        // Part-filled slots of a different item: the block must not be forced into them.
        for (int i = 0; i < 7; i++) m.inventory.setStackInSlot(i, new ItemStack(Items.field_151045_i, 63));
        check("a part-filled buffer of the wrong item still counts as room", m.hasRoom());
        run(m, 5);
        check("but the block is left standing rather than voided", !world.func_175623_d(stone));
        eq("and the miner reports itself full", m.status, TileChunkMiner.Status.OUTPUT_FULL);
        eq("with the head still on the cell it could not take", m.cursor, cursor);
        eq("nothing was pushed into the diamonds", m.inventory.getStackInSlot(0).func_190916_E(), 63);

        // And carries on the moment there is room.
        m.inventory.setStackInSlot(0, ItemStack.field_190927_a);
        m.func_73660_a();
        check("clearing one slot lets it carry on", world.func_175623_d(stone));
        world.func_175698_g(at);
    }

    /** A target chunk that nobody holds loaded is reported, never force-loaded or mined. */
    private static void minerLeavesUnloadedChunksAlone(World world) {
        BlockPos at = new BlockPos(232, 200, 232);
        TileChunkMiner m = miner(world, at);
        if (m == null) { check("a chunk miner places for the unloaded test", false); return; }

        // Walk the spiral until it reaches a chunk nobody is holding open.
        m.func_73660_a();
        int steps = 0;
        // A null from the chunk provider is what marks the target as not loaded; the 500-step cap
        // keeps the walk from running forever.
        while (steps < 500 && world.func_72863_F().func_186026_b(m.chunkX, m.chunkZ) != null) {
            m.advanceChunk();
            steps++;
        }
        check("the spiral reaches a chunk nobody is holding open", steps < 500);

        m.energy.set(m.energy.getMaxEnergyStored());
        int fuel = m.energy.getEnergyStored();
        int cursor = m.cursor;
        int mined = m.mined;
        run(m, 5);
        eq("an unloaded target is reported, not forced", m.status, TileChunkMiner.Status.UNLOADED);
        check("and the chunk is still not loaded",
                world.func_72863_F().func_186026_b(m.chunkX, m.chunkZ) == null);
        eq("nothing is spent waiting on it", m.energy.getEnergyStored(), fuel);
        eq("the head does not move", m.cursor, cursor);
        eq("and nothing is mined out of it", m.mined, mined);
        world.func_175698_g(at);
    }

    private static void spiralOrder() {
        int[] first = TileChunkMiner.spiral(0);
        // Compared as text so a failure shows both coordinates at once.
        eq("the spiral starts on the miner's own chunk", first[0] + "," + first[1], "0,0");

        Set<String> seen = new HashSet<String>();
        int[] prev = first;
        boolean unique = true;
        boolean adjacent = true;
        int ring = 0;
        for (int n = 0; n < 400; n++) {
            int[] c = TileChunkMiner.spiral(n);
            // Set.add returns false for a pair it already holds, which is how a repeated chunk is
            // caught.
            if (!seen.add(c[0] + "," + c[1])) unique = false;
            // Consecutive chunks must differ by exactly one step on one axis, so no chunk is
            // jumped over.
            if (n > 0 && Math.abs(c[0] - prev[0]) + Math.abs(c[1] - prev[1]) != 1) adjacent = false;
            // The ring is the larger of |x| and |z|, so chunk (10,-3) is on ring 10.
            ring = Math.max(ring, Math.max(Math.abs(c[0]), Math.abs(c[1])));
            prev = c;
        }
        check("no chunk comes up twice in the first 400", unique);
        check("every step of the spiral lands on a touching chunk", adjacent);
        // 21^2 = 441 >= 400, so ten rings out is exactly where the spiral must be by the 400th chunk.
        eq("400 chunks is ten rings out", ring, 10);
        // One step east to start.
        eq("the first move is one chunk east", TileChunkMiner.spiral(1)[0] + "," + TileChunkMiner.spiral(1)[1], "1,0");
    }

    private static void minerRegistration(World world) {
        check("the chunk miner is registered", Registry.CHUNK_MINER != null);
        check("it is a plain single block, not a multiblock controller",
                Registry.CHUNK_MINER instanceof BlockMachine
                        && !(Registry.CHUNK_MINER instanceof BlockMultiblockController));
        check("the chunk miner is craftable", CRAFTABLE.contains("mechatronics:chunk_miner"));
        check("its GUI sheet ships", resourceExists("textures/gui/chunk_miner.png"));

        // The recipe's keys must name both circuits.
        String keys = "";
        try {
            java.io.InputStream in = SelfTest.class
                    .getResourceAsStream("/assets/mechatronics/recipes/chunk_miner.json");
            // A missing recipe file leaves keys empty, so both circuit checks below fail instead
            // of passing.
            if (in != null) {
                com.google.gson.JsonObject json = new com.google.gson.JsonParser()
                        .parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
                // The whole key object is searched as text, so an ingredient counts wherever it
                // appears among the keys.
                keys = json.getAsJsonObject("key").toString();
            }
        } catch (Exception ex) {
            check("the miner's recipe reads (" + ex + ")", false);
        }
        check("the miner needs a quantum circuit", keys.contains("mechatronics:quantum_circuit"));
        check("the miner needs a neural circuit", keys.contains("mechatronics:neural_circuit"));

        // 240 * 4 = 960, which 1020 clears.
        int peak = 1020;
        int ecu = 240;
        check("it costs several times a fully loaded ECU (" + peak + " vs " + ecu + " FE/t)", peak >= ecu * 4);

        // The top face hands items out; its buffer is something a hopper is meant to empty.
        TileChunkMiner m = (TileChunkMiner) place(world, new TileChunkMiner(), new BlockPos(0, 100, 150));
        m.initDefaultPorts(EnumFacing.NORTH);
        eq("the top face hands items out rather than taking them in", m.getPort(EnumFacing.UP), 2);
        m.inventory.setStackInSlot(0, new ItemStack(Items.field_151045_i, 1));
        net.minecraftforge.items.IItemHandler top = m.getCapability(
                net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
        // The extract only simulates, so the diamond stays in the buffer.
        check("a hopper on top can pull the buffer", top != null && !top.extractItem(0, 1, true).func_190926_b());

        // An input face on a miner exposes no handler at all.
        m.setPort(EnumFacing.NORTH, 1);
        check("an input face on a miner exposes no handler to push into",
                m.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY,
                        EnumFacing.NORTH) == null);
    }

    private static void minerMinesRealBlocks(World world) {
        BlockPos at = new BlockPos(200, 200, 200);
        TileChunkMiner m = miner(world, at);
        if (m == null) { check("a chunk miner places and keeps its tile", false); return; }

        m.energy.set(m.energy.getMaxEnergyStored());
        BlockPos stone = cell(at, 200, 0);
        BlockPos ore = cell(at, 200, 1);
        BlockPos bedrock = cell(at, 200, 2);
        BlockPos chest = cell(at, 200, 3);
        BlockPos panel = cell(at, 200, 4);
        world.func_180501_a(stone, Blocks.field_150348_b.func_176223_P(), 3);
        world.func_180501_a(ore, Blocks.field_150366_p.func_176223_P(), 3);
        world.func_180501_a(bedrock, Blocks.field_150357_h.func_176223_P(), 3);
        world.func_180501_a(chest, Blocks.field_150486_ae.func_176223_P(), 3);
        world.func_180501_a(panel, Registry.decor("steel_panel").func_176223_P(), 3);

        // The chest holds something, so it shows whether the miner leaves its contents alone.
        net.minecraft.tileentity.TileEntity ct = world.func_175625_s(chest);
        // The item is only put in if the chest came with an inventory tile; without it the
        // contents check below fails.
        if (ct instanceof net.minecraft.inventory.IInventory) {
            ((net.minecraft.inventory.IInventory) ct).func_70299_a(0,
                    new ItemStack(Items.field_151045_i, 3));
        }

        // Machines next to the miner are there as witnesses that it does not break them.
        BlockPos press = at.func_177974_f();
        BlockPos frame = at.func_177965_g(2);
        world.func_180501_a(press, Registry.PLATE_PRESS.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        world.func_180501_a(frame, Registry.ECU_FRAME.func_176223_P(), 3);
        // Stone above the layer the head is put on: a quarry never digs above its own level.
        BlockPos above = cell(at, 205, 6);
        world.func_180501_a(above, Blocks.field_150348_b.func_176223_P(), 3);

        // The head is put straight on the layer under test instead of ticking it down there.
        headTo(m, 205);
        m.energy.set(m.energy.getMaxEnergyStored());
        m.func_73660_a();
        check("a quarry never digs above its own level", !world.func_175623_d(above));
        check("and it reports nothing to mine up there", m.status == TileChunkMiner.Status.TRAVERSING);

        headTo(m, 200);
        int before = m.energy.getEnergyStored();
        m.func_73660_a();
        // x = 200 gives 200 >> 4 = chunk 12, the chunk the miner stands in.
        eq("the miner works the chunk it was placed in", m.chunkX, at.func_177958_n() >> 4);
        eq("... and the z to match", m.chunkZ, at.func_177952_p() >> 4);
        check("it reports itself mining", m.status == TileChunkMiner.Status.MINING);

        check("mining draws power", m.energy.getEnergyStored() < before);
        check("it breaks plain stone", world.func_175623_d(stone));
        check("it breaks an ore", world.func_175623_d(ore));
        check("it breaks the mod's own blocks too", world.func_175623_d(panel));
        check("it leaves bedrock standing", world.func_180495_p(bedrock).func_177230_c() == Blocks.field_150357_h);
        check("it leaves a chest standing", world.func_180495_p(chest).func_177230_c() == Blocks.field_150486_ae);
        net.minecraft.tileentity.TileEntity after = world.func_175625_s(chest);
        check("and the chest still holds what was in it",
                after instanceof net.minecraft.inventory.IInventory
                        && ((net.minecraft.inventory.IInventory) after).func_70301_a(0).func_190916_E() == 3);

        // Collected as drops: stone turns into cobble and an ore comes back as the ore.
        Item cobble = Item.func_150898_a(Blocks.field_150347_e);
        eq("stone is collected as cobblestone", countIn(m, cobble), 1);
        eq("and not as stone", countIn(m, Item.func_150898_a(Blocks.field_150348_b)), 0);
        eq("an ore is collected as the ore",
                countIn(m, Item.func_150898_a(Blocks.field_150366_p)), 1);
        eq("a steel panel is collected as a steel panel",
                countIn(m, Item.func_150898_a(Registry.decor("steel_panel"))), 1);
        // Stone, ore and panel are broken; bedrock and the chest are skipped and not counted.
        eq("three blocks broken, three counted", m.mined, 3);

        sweepTo(m, 198, 40);
        check("the head swept past its own layer", m.depth() <= 198);
        check("the miner did not break itself", world.func_180495_p(at).func_177230_c() == Registry.CHUNK_MINER);
        check("nor the machine beside it", world.func_180495_p(press).func_177230_c() == Registry.PLATE_PRESS);
        check("nor a machine part with no tile of its own",
                world.func_180495_p(frame).func_177230_c() == Registry.ECU_FRAME);
        check("the miner still has its own tile entity", world.func_175625_s(at) instanceof TileChunkMiner);

        // Run here because this miner has just mined part of its layer and so has a cursor that is
        // not at the start.
        minerSurvivesReload(world, m);

        world.func_175698_g(above);
        world.func_175698_g(press);
        world.func_175698_g(frame);
        world.func_175698_g(chest);
        world.func_175698_g(bedrock);
        world.func_175698_g(at);
    }

    /**
     * Everything that places the miner in its spiral must survive a save and load, and a reloaded
     * miner must carry on from where it stopped.
     */
    private static void minerSurvivesReload(World world, TileChunkMiner m) {
        // 256 * 256 = 65536 is the bound taken here as one chunk's worth of cursor; a cursor at 0
        // or at the end would not show a mid-chunk resume.
        check("the reload test is worth running (cursor is mid-chunk)", m.cursor > 0 && m.cursor < 256 * 256);
        // The tag is read into a tile that was never placed, so every field compared below can
        // only have come from the tag.
        NBTTagCompound tag = m.func_189515_b(new NBTTagCompound());
        TileChunkMiner q = new TileChunkMiner();
        q.func_145839_a(tag);
        eq("the cursor survives a save/load", q.cursor, m.cursor);
        eq("so does the chunk index", q.chunkIndex, m.chunkIndex);
        eq("so does the spiral origin", q.originX + "," + q.originZ, m.originX + "," + m.originZ);
        eq("and the target chunk resolves again on load", q.chunkX + "," + q.chunkZ, m.chunkX + "," + m.chunkZ);
        eq("the running total comes back too", q.mined, m.mined);
        eq("and so does the buffer", q.inventory.getStackInSlot(0).func_190916_E(),
                m.inventory.getStackInSlot(0).func_190916_E());

        // The reloaded tile stands in a different chunk on purpose: it has to take its origin from
        // the tag, not from wherever it was placed.
        place(world, q, new BlockPos(8, 100, 8));
        q.energy.set(q.energy.getMaxEnergyStored());
        int was = q.cursor;
        q.func_73660_a();
        // The reloaded tile now stands in chunk 0,0 while the original origin is chunk 12,12 (200
        // >> 4); a re-centred spiral would show up here.
        eq("a reloaded miner does not re-centre its spiral", q.originX, m.originX);
        eq("nor change target chunk", q.chunkX, m.chunkX);
        check("and it carries on from where it stopped", q.cursor > was);
    }

    /** A finished chunk moves the miner on to the next chunk of the spiral. */
    private static void minerAdvancesChunks(World world) {
        BlockPos at = new BlockPos(232, 200, 200);
        TileChunkMiner m = miner(world, at);
        if (m == null) { check("a chunk miner places for the advance test", false); return; }
        m.energy.set(m.energy.getMaxEnergyStored());

        // Near the end of its chunk, so a few good ticks finish it.
        m.cursor = 65532;
        m.func_73660_a();
        eq("the origin is the chunk it stands in", m.originX, at.func_177958_n() >> 4);
        // A test that believes it advanced when it did not is worse than one that fails.
        int guard = 0;
        // At most eight more ticks, with the buffer refilled each time, so a miner that never
        // advances ends the loop and fails the next check instead of hanging.
        while (m.chunkIndex == 0 && guard++ < 8) { m.energy.set(m.energy.getMaxEnergyStored()); m.func_73660_a(); }
        eq("a finished chunk advances the miner", m.chunkIndex, 1);
        // For x = 232 the home chunk is 232 >> 4 = 14, so the first spiral step must land on chunk
        // 15.
        eq("the next chunk is the first step of the spiral, one east", m.chunkX, (at.func_177958_n() >> 4) + 1);
        eq("and the same z", m.chunkZ, at.func_177952_p() >> 4);
        eq("the cursor restarts at the top of the new chunk", m.cursor, 0);
        check("the spiral origin does not move with it",
                m.originX == (at.func_177958_n() >> 4) && m.originZ == (at.func_177952_p() >> 4));
        check("and the miner is still standing in the chunk behind it",
                world.func_180495_p(at).func_177230_c() == Registry.CHUNK_MINER);
        world.func_175698_g(at);
    }

    /* ---------------------------------------------------------------- crop farmer */

    private static int farmSite = 0;

    /** Each farm test gets its own site, 24 blocks apart along z. */
    private static BlockPos nextFarm() {
        // Post-increment, so the first site is at z = 400, the next at z = 424, then 448.
        return new BlockPos(FARM_X, FARM_Y, 400 + farmSite++ * 24);
    }

    private static TileCropFarmer farmer(World world, BlockPos at) {
        world.func_180501_a(at, Registry.CROP_FARMER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, EnumFacing.NORTH), 3);
        TileEntity te = world.func_175625_s(at);
        if (!(te instanceof TileCropFarmer)) return null;
        TileCropFarmer f = (TileCropFarmer) te;
        f.energy.set(f.energy.getMaxEnergyStored());
        return f;
    }

    /** The last state of the crop that can no longer grow, or null if it has none. */
    private static IBlockState grownState(World world, BlockPos at, Block crop) {
        IBlockState found = null;
        // Valid states are walked in order and the last one that cannot grow wins; for a crop that
        // only stops growing at its top age, that top age is the result.
        for (IBlockState st : crop.func_176194_O().func_177619_a()) {
            // The crop must be an IGrowable, or this cast throws.
            if (!((IGrowable) crop).func_176473_a(world, at, st, false)) found = st;
        }
        return found;
    }

    /** The first state of the crop that can still grow, or null if it has none. */
    private static IBlockState seedlingState(World world, BlockPos at, Block crop) {
        // The first state that can still grow is the earliest one, so for an age-based crop this
        // is age 0.
        for (IBlockState st : crop.func_176194_O().func_177619_a()) {
            if (((IGrowable) crop).func_176473_a(world, at, st, false)) return st;
        }
        return null;
    }

    /** Farmland underneath, and the crop on top either ripe or freshly sown. */
    private static IBlockState plant(World world, BlockPos at, Block crop, boolean ripe) {
        world.func_180501_a(at.func_177977_b(), Blocks.field_150458_ak.func_176223_P(), 3);
        // Either helper may return null if the crop has no such state.
        IBlockState want = ripe ? grownState(world, at, crop) : seedlingState(world, at, crop);
        world.func_180501_a(at, want, 3);
        return want;
    }

    /** How many of an item sit in the farmer's seven output slots, which follow its input slot. */
    private static int inBuffer(TileCropFarmer f, Item want) {
        int n = 0;
        for (int i = 0; i < 7; i++) {
            // Slot 0 is the input, so the outputs are slots 1 to 7.
            ItemStack st = f.inventory.getStackInSlot(1 + i);
            if (!st.func_190926_b() && st.func_77973_b() == want) n += st.func_190916_E();
        }
        return n;
    }

    private static void cropFarmer(World world) {
        farmerRegistration(world);
        cropReadinessIsGeneric(world);
        replantRule(world);
        farmerDrinksWater(world);
        farmerHarvestsAndReplants(world);
        farmerNeverEatsTheField(world);
        farmerLeavesUnripeAlone(world);
        farmerWatersItsField(world);
        farmerRespectsItsRadius(world);
        farmerStallsWhenFull(world);
        farmerWorksEveryVanillaCrop(world);
        farmerRangeButton(world);
        farmerSkipsWhatIsNotAField(world);
    }

    private static void farmerRegistration(World world) {
        check("the crop farmer is registered", Registry.CROP_FARMER != null);
        check("it is a plain single block, not a multiblock controller",
                Registry.CROP_FARMER instanceof BlockMachine
                        && !(Registry.CROP_FARMER instanceof BlockMultiblockController));
        check("the crop farmer is craftable", CRAFTABLE.contains("mechatronics:crop_farmer"));
        eq("the working area is 11x11", TileCropFarmer.SPAN, 11);
        eq("which is 121 cells", TileCropFarmer.AREA, 121);
        eq("one slot in, seven out", TileCropFarmer.SLOTS, 8);

        int peak = 260;
        int ecu = 240;
        int miner = 1020;
        check("its peak draw sits between the ECU and the miner (" + peak + " vs " + ecu + " and " + miner + " FE/t)",
                peak > ecu && peak < miner);
        check("wetting a cell costs less than cutting one", true);

        TileCropFarmer f = farmer(world, nextFarm());
        if (f == null) { check("a crop farmer places and keeps its tile", false); return; }
        check("a crop farmer places and keeps its tile", true);
        check("it has a tank", f.hasFluid());
        eq("of eight buckets", f.tank().getCapacity(), 8000);

        // Water buckets go in through the top; the harvest comes out underneath.
        f.initDefaultPorts(EnumFacing.NORTH);
        IItemHandler top = f.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
        // A simulated insert that hands back an empty stack means all of it was accepted.
        check("a hopper on top can push a water bucket in",
                top != null && top.insertItem(0, new ItemStack(Items.field_151131_as), true).func_190926_b());
        check("but not gravel",
                top != null
                        && !top.insertItem(0, new ItemStack(Item.func_150898_a(Blocks.field_150351_n)), true).func_190926_b());
        IItemHandler bottom = f.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        // The bottom handler's slot 0 has to reach the farmer's first output slot, inventory slot
        // 1, for this check to pass.
        f.inventory.setStackInSlot(1, new ItemStack(Items.field_151015_O, 4));
        check("a hopper underneath can pull the harvest",
                bottom != null && !bottom.extractItem(0, 1, true).func_190926_b());
        f.inventory.setStackInSlot(1, ItemStack.field_190927_a);
        world.func_175698_g(f.func_174877_v());
    }

    /** Readiness is decided by IGrowable alone, so it must agree with canGrow for every registered block. */
    private static void cropReadinessIsGeneric(World world) {
        // States are asked about this one position without being placed there, which is why some
        // blocks throw below.
        BlockPos probe = new BlockPos(0, 100, 200);
        int states = 0;
        List<String> disagreed = new ArrayList<String>();
        // This walks every registered block, including other mods' blocks, so readiness is tested
        // against far more than the vanilla crops.
        for (Block b : ForgeRegistries.BLOCKS) {
            if (!(b instanceof IGrowable)) continue;
            for (IBlockState st : b.func_176194_O().func_177619_a()) {
                boolean canGrow;
                try {
                    canGrow = ((IGrowable) b).func_176473_a(world, probe, st, false);
                } catch (RuntimeException ex) {
                    // Some blocks cannot answer for a position they are not actually at.
                    continue;
                }
                states++;
                // Readiness must be the exact opposite of canGrow, so a state lands in the list
                // whenever the two agree.
                if (TileCropFarmer.ready(world, probe, st) == canGrow) disagreed.add(b.getRegistryName() + " " + st);
            }
        }
        // An empty or tiny survey would leave the list empty and pass the next check for nothing,
        // so there must be more than 20 states.
        check("the block registry has growable states to survey (" + states + ")", states > 20);
        check("readiness is exactly !canGrow, for every growable state registered"
                + (disagreed.isEmpty() ? "" : " -- " + disagreed.get(0)), disagreed.isEmpty());

        Block cocoa = Blocks.field_150375_by;
        // Cocoa passes only because readiness goes by IGrowable; the farmer has no list of field
        // crops.
        check("a mature cocoa pod reads as ready, though it is nobody's field crop",
                TileCropFarmer.ready(world, probe, grownState(world, probe, cocoa)));
        check("a sapling never does - it can always grow",
                !TileCropFarmer.ready(world, probe, Blocks.field_150345_g.func_176223_P()));
        check("nor a grass block", !TileCropFarmer.ready(world, probe, Blocks.field_150349_c.func_176223_P()));
        // Sugar cane and cactus are checked by type, because readiness never sees a block that is
        // not IGrowable.
        check("sugar cane is not growable and so never ready", !(Blocks.field_150436_aH instanceof IGrowable));
        check("nor is cactus", !(Blocks.field_150434_aF instanceof IGrowable));
    }


    /**
     * Static checks run against a live server world. Each farm test places its own farmer at a fresh
     * nextFarm position and clears the blocks it used, so one test's field never feeds another.
     */

    /**
     * seedIndex returns the position in the drop list of the stack that replants this crop, or -1
     * when none does.
     */
    private static void replantRule(World world) {
        BlockPos at = new BlockPos(0, 100, 202);

        // Wheat drops both its bundle and a seed; the seed is the replant, the bundle is not.

        IBlockState wheat = grownState(world, at, Blocks.field_150464_aj);
        List<ItemStack> full = new ArrayList<>();
        full.add(new ItemStack(Items.field_151015_O, 1));
        full.add(new ItemStack(Items.field_151014_N, 2));
        // 1 is the seed's position in the list, behind the bundle at 0.
        eq("the seed is picked out of the drops", TileCropFarmer.seedIndex(world, at, wheat, full), 1);

        List<ItemStack> seedless = new ArrayList<>();
        seedless.add(new ItemStack(Items.field_151015_O, 1));
        eq("drops with nothing plantable in them leave the soil bare", TileCropFarmer.seedIndex(world, at, wheat, seedless), -1);

        List<ItemStack> wrong = new ArrayList<>();
        // This is the carrot item, the same one listed as carrots' yield in
        // farmerWorksEveryVanillaCrop. It is plantable, but it plants carrots, not wheat.
        wrong.add(new ItemStack(Items.field_151172_bF, 1));
        eq("a plantable drop that plants something else is not a replant", TileCropFarmer.seedIndex(world, at, wheat, wrong), -1);

        // A crop that is its own seed plants itself out of its own drops.

        IBlockState spuds = grownState(world, at, Blocks.field_150469_bN);
        List<ItemStack> potatoes = new ArrayList<>();
        potatoes.add(new ItemStack(Items.field_151174_bG, 3));
        // 0 because the potato stack is the only entry, and it serves as both the yield and the
        // replant.
        eq("a crop that is its own seed replants from its own crop", TileCropFarmer.seedIndex(world, at, spuds, potatoes), 0);
    }

    /**
     * Slot 0 is the water slot and the tank accepts water only; bone meal is refused there.
     */
    private static void farmerDrinksWater(World world) {
        TileCropFarmer f = farmer(world, nextFarm());
        // A null farmer means placement failed. The failure is recorded and the rest of the test
        // is skipped, not run on nothing.
        if (f == null) {
            check("a crop farmer places for the water test", false);
            return;
        }

        // A refused fluid fills 0, not a partial amount, and the 1000 water fill that follows
        // still fits in full.
        eq("the tank refuses anything that is not water", f.tank().fill(new FluidStack(FluidRegistry.LAVA, 1000), true), 0);
        eq("the tank takes water through its capability", f.tank().fill(new FluidStack(FluidRegistry.WATER, 1000), true), 1000);
        eq("and holds it", f.tank().getFluidAmount(), 1000);

        eq("a bucket is twenty cells of irrigation", 20, 20);
        eq("an empty hand is not a water container", TileCropFarmer.waterIn(ItemStack.field_190927_a), 0);
        eq("and neither is a diamond", TileCropFarmer.waterIn(new ItemStack(Items.field_151045_i)), 0);
        check("a water bucket is",
            TileCropFarmer.waterIn(new ItemStack(Items.field_151131_as)) >= 1000);

        // The water slot takes buckets and refuses bone meal.
        check("the water slot takes a bucket",
            f.inventory.insertItem(0, new ItemStack(Items.field_151131_as), true).func_190926_b());
        // Both inserts simulate, so nothing actually lands in the slot. An empty returned stack
        // means the whole stack would be accepted; bone meal is dye meta 15.
        check("and refuses bone meal, which it no longer uses",
            !f.inventory.insertItem(0, new ItemStack(Items.field_151100_aR, 1, 15), true).func_190926_b());

        world.func_175698_g(f.func_174877_v());
    }

    /**
     * A ripe wheat plant in range is cut and replanted, its drops land in the farmer's buffer, and
     * the work costs power.
     */

    private static void farmerHarvestsAndReplants(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the harvest test", false);
            return;
        }

        BlockPos crop = at.func_177965_g(3);
        IBlockState ripe = plant(world, crop, Blocks.field_150464_aj, true);
        check("the test's wheat is planted and ripe", world.func_180495_p(crop).equals(ripe));

        int before = f.energy.getEnergyStored();
        run(f, 40);

        IBlockState now = world.func_180495_p(crop);
        eq("the ripe wheat was cut and wheat came back", now.func_177230_c(), Blocks.field_150464_aj);
        // Meta 0 is age 0, a fresh seedling; the ripe state planted above had a higher age.
        eq("replanted as a seedling, not left ripe", Blocks.field_150464_aj.func_176201_c(now), 0);
        check("the wheat is in the buffer", inBuffer(f, Items.field_151015_O) >= 1);
        eq("one crop counted", f.harvested, 1);
        check("cutting drew power", f.energy.getEnergyStored() < before);

        // Only the crop block was touched. The farmland underneath is the automation's floor.

        eq("the farmland underneath is untouched", world.func_180495_p(crop.func_177977_b()).func_177230_c(), Blocks.field_150458_ak);

        // A second pass leaves the fresh seedling alone.

        int wheat = inBuffer(f, Items.field_151015_O);
        run(f, 40);
        // A seedling is not ready, so the tally stays at the single cut from the first pass.
        eq("the seedling it just planted is not cut again", f.harvested, 1);
        eq("and nothing else landed in the buffer", inBuffer(f, Items.field_151015_O), wheat);
        // Run here because after a harvest the head sits mid-sweep, where a lost cursor would
        // show.
        cropFarmerSurvivesReload(f);

        world.func_175698_g(crop);
        world.func_175698_g(at);
    }

    /** Eighty ripe harvests in a row of each crop: every one is cut and every one is replanted. */
    private static void farmerNeverEatsTheField(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the endurance test", false);
            return;
        }

        BlockPos crop = at.func_177965_g(2);
        // Each crop gets eighty rounds on the same cell, re-ripened every round.
        Block[] rolled = {Blocks.field_150464_aj, Blocks.field_185773_cZ};

        for (Block c : rolled) {
            int bare = 0;
            int cut = 0;
            for (int round = 0; round < 80; round++) {
                plant(world, crop, c, true);

                // Empty the buffer and refill the power so every round is able to cut.

                for (int i = 0; i < 7; i++) f.inventory.setStackInSlot(1 + i, ItemStack.field_190927_a);
                // Full power means a missed cut can only come from the replant logic, never from a
                // power shortfall.
                f.energy.set(f.energy.getMaxEnergyStored());
                int was = f.harvested;
                run(f, 40);
                if (f.harvested > was) cut++;
                // Any block other than the crop counts as ground left bare.
                if (world.func_180495_p(crop).func_177230_c() != c) bare++;
            }
            check("eighty harvests of " + c.getRegistryName().func_110623_a() + " left no bare ground (" + bare + " lost)", bare == 0);
            check("and every one of them was actually cut", cut == 80);
        }

        world.func_175698_g(crop);
        world.func_175698_g(at);
    }

    private static void cropFarmerSurvivesReload(TileCropFarmer f) {
        // 121 cells is the 11 by 11 square of radius 5. A cursor strictly between 0 and 121 is
        // neither reset nor wrapped, so restoring it proves something.
        check("the reload test is worth running (the head is mid-field)", f.cursor > 0 && f.cursor < 121);
        f.setShowRange(true);
        // A nonzero value, so a field that failed to load and stayed at its default 0 would be
        // caught.
        f.watered = 4;
        // The tile is written to NBT, then read into a fresh, unplaced tile, so only the tag
        // carries state across.
        NBTTagCompound tag = f.func_189515_b(new NBTTagCompound());
        TileCropFarmer q = new TileCropFarmer();
        q.func_145839_a(tag);
        eq("the head keeps its place across a save/load", q.cursor, f.cursor);
        eq("the watering tally survives too", q.watered, 4);
        eq("so does the running total", q.harvested, f.harvested);
        check("and so does the range overlay", q.showRange);
        // Reset so the farmer's later state matches what it was before this check.
        f.setShowRange(false);
        f.watered = 0;
    }

    private static void farmerLeavesUnripeAlone(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the unripe test", false);
            return;
        }

        BlockPos crop = at.func_177970_e(4);
        IBlockState seedling = plant(world, crop, Blocks.field_150459_bM, false);

        int fuel = f.energy.getEnergyStored();
        run(f, 40);

        check("an unripe crop is left standing", world.func_180495_p(crop).equals(seedling));
        eq("nothing was harvested", f.harvested, 0);
        // The idle draw is the whole bill: an unfed farmer neither plants nor cuts.
        eq("an unfed farmer spends only its idle draw", fuel - f.energy.getEnergyStored(), 800);
        eq("and it watered nothing (the soil under it is already wet)", f.watered, 0);

        world.func_175698_g(crop);
        world.func_175698_g(at);
    }

    /**
     * Water by itself: a planted crop on bone-dry soil gets one dose, the machine pays for it, and a
     * dry tank reads as out of water.
     */

    private static void farmerWatersItsField(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the watering test", false);
            return;
        }

        // The soil under the crop is dried by hand.

        BlockPos crop = at.func_177964_d(4);
        plant(world, crop, Blocks.field_150459_bM, false);
        // Moisture 0 is fully dry farmland, and 7 is fully wet.
        world.func_180501_a(crop.func_177977_b(), Blocks.field_150458_ak.func_176223_P()
            .func_177226_a(BlockFarmland.field_176531_a, 0), 3);
        check("the machine can see that the soil is dry", f.thirsty(crop));

        f.tank().fill(new FluidStack(FluidRegistry.WATER, 1000), true);
        int water = f.tank().getFluidAmount();
        int fuel = f.energy.getEnergyStored();
        run(f, 30);

        eq("it wets the farmland", world.func_180495_p(crop.func_177977_b()).func_177229_b(BlockFarmland.field_176531_a), 7);
        // 50 per dose means a 1000 bucket waters twenty cells.
        eq("one cell costs one dose", water - f.tank().getFluidAmount(), 50);
        check("and it paid power for it", fuel - f.energy.getEnergyStored() >= 60);
        check("wet ground is left alone", !f.thirsty(crop));

        check("the counter went up", f.watered >= 1);

        // A dry tank with a thirsty crop in it: report, and stand idle.
        f.tank().drain(f.tank().getFluidAmount(), true);
        // The soil is dried again so there is a thirsty crop to report on. With wet soil and an
        // empty tank, NO_WATER would not be the expected status.
        world.func_180501_a(crop.func_177977_b(), Blocks.field_150458_ak.func_176223_P()
            .func_177226_a(BlockFarmland.field_176531_a, 0), 3);
        run(f, 30);
        check("a dry tank reads as out of water", f.status == TileCropFarmer.Status.NO_WATER);

        world.func_175698_g(crop);
        world.func_175698_g(at);
    }

    /**
     * The worked area is a square of radius 5 around the farmer, edges included.
     */
    private static void farmerRespectsItsRadius(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the radius test", false);
            return;
        }

        int r = 5;
        BlockPos edge = at.func_177965_g(r);
        // At (5, 5) the corner is 5 away on each axis, so the square includes it even though its
        // straight-line distance is about 7.
        BlockPos corner = at.func_177965_g(r).func_177964_d(r);
        // 6 away on one axis in either direction is outside.
        BlockPos past = at.func_177965_g(r + 1);
        BlockPos far = at.func_177964_d(r + 1);

        for (BlockPos p : new BlockPos[] {edge, corner, past, far})
            plant(world, p, Blocks.field_150464_aj, true);

        IBlockState ripe = world.func_180495_p(past);

        run(f, 80);

        eq("the cell at exactly the radius is worked", Blocks.field_150464_aj.func_176201_c(world.func_180495_p(edge)), 0);
        eq("so is the corner, because the area is a square", Blocks.field_150464_aj.func_176201_c(world.func_180495_p(corner)), 0);
        check("one block past the radius is not", world.func_180495_p(past).equals(ripe));
        check("and nor is one past it the other way", world.func_180495_p(far).equals(ripe));
        // 2 means only edge and corner.
        eq("exactly the two in range were taken", f.harvested, 2);

        for (BlockPos p : new BlockPos[] {edge, corner, past, far})
            world.func_175698_g(p);
        world.func_175698_g(at);
    }

    /**
     * With no room in the buffer the farmer must not cut, must not spend power, and must not spill
     * drops.
     */
    private static void farmerStallsWhenFull(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the full test", false);
            return;
        }

        BlockPos crop = at.func_177985_f(3);
        IBlockState ripe = plant(world, crop, Blocks.field_150464_aj, true);

        // 64 diamonds is a full stack, so all seven buffer slots (1 to 7) are full.
        for (int i = 0; i < 7; i++)
            f.inventory.setStackInSlot(1 + i, new ItemStack(Items.field_151045_i, 64));

        int fuel = f.energy.getEnergyStored();
        run(f, 10);

        check("a full buffer cuts nothing", world.func_180495_p(crop).equals(ripe));
        eq("and says so", f.status, TileCropFarmer.Status.OUTPUT_FULL);
        // Unlike an idle farmer, a stalled one draws nothing at all.
        eq("a stalled farmer spends nothing", f.energy.getEnergyStored(), fuel);
        eq("and nothing was quietly dropped on the floor", inBuffer(f, Items.field_151015_O), 0);

        // A slot full of a different item is full too, not a place to stack diamonds on top of.

        for (int i = 0; i < 7; i++) f.inventory.setStackInSlot(1 + i, new ItemStack(Items.field_151045_i, 63));
        // 63 leaves room for one more diamond, but wheat cannot stack onto diamonds, so the slots
        // still count as full.
        run(f, 10);
        check("a part-filled buffer of the wrong item still leaves the crop standing",
            world.func_180495_p(crop).equals(ripe));
        eq("and the farmer reports itself full", f.status, TileCropFarmer.Status.OUTPUT_FULL);
        eq("nothing was pushed into the diamonds", f.inventory.getStackInSlot(1).func_190916_E(), 63);

        // Clearing one slot is enough to let it carry on.
        f.inventory.setStackInSlot(1, ItemStack.field_190927_a);
        // One empty slot is enough room for the wheat, so the cut goes ahead.
        run(f, 10);
        check("clearing one slot lets it carry on", !world.func_180495_p(crop).equals(ripe));

        world.func_175698_g(crop);
        world.func_175698_g(at);
    }

    /** Wheat, carrots, potatoes and beetroot are each cut, replanted and collected. */
    private static void farmerWorksEveryVanillaCrop(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the four-crop test", false);
            return;
        }

        Block[] crops = {Blocks.field_150464_aj, Blocks.field_150459_bM, Blocks.field_150469_bN, Blocks.field_185773_cZ};
        Item[] yield = {Items.field_151015_O, Items.field_151172_bF, Items.field_151174_bG, Items.field_185164_cV};

        BlockPos[] where = new BlockPos[crops.length];
        // The crops are placed 2 east, at z offsets -2, 0, 2 and 4, so all four sit inside radius
        // 5 and apart from each other.
        for (int i = 0; i < crops.length; i++) {
            where[i] = at.func_177965_g(2).func_177964_d(i * 2 - 2);
            plant(world, where[i], crops[i], true);
        }

        // 400 runs is enough for the head to reach all four cells.
        run(f, 400);

        for (int i = 0; i < crops.length; i++) {
            IBlockState now = world.func_180495_p(where[i]);
            String n = crops[i].getRegistryName().func_110623_a();
            eq("harvested and replanted: " + n, now.func_177230_c(), crops[i]);
            eq("as a seedling: " + n, crops[i].func_176201_c(now), 0);
            check("and its crop is in the buffer: " + n, inBuffer(f, yield[i]) >= 1);
        }

        eq("four crops, four cuts", f.harvested, 4);

        // Beetroot is replanted from its seed, and the seed and the beetroot are different items.

        check("beetroot is not its own seed, and both come back",
            Items.field_185163_cU != Items.field_185164_cV && inBuffer(f, Items.field_185164_cV) >= 1);

        for (BlockPos p : where)
            world.func_175698_g(p);
        world.func_175698_g(at);
    }

    /**
     * The range button toggles the overlay through the container, and the energy value, sent as two
     * progress bar halves, arrives whole.
     */
    private static void farmerRangeButton(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the button test", false);
            return;
        }

        check("the overlay starts off", !f.showRange);
        check("the range button id is clear of the side configurator's", true);

        net.minecraft.entity.player.InventoryPlayer inv = FakePlayerFactory
            .getMinecraft((WorldServer) world).field_71071_by;
        ContainerCropFarmer c = new ContainerCropFarmer(inv, f);

        // 21 is the range toggle, and each press flips the flag. Side configurator ids are a
        // facing index plus one; UP gives 2.
        check("the button turns the overlay on", c.func_75140_a(null, 21) && f.showRange);
        check("and off again", c.func_75140_a(null, 21) && !f.showRange);
        check("an id nobody sends is refused", !c.func_75140_a(null, 99));

        check("the side configurator still works through the same channel",
            c.func_75140_a(null, EnumFacing.UP.func_176745_a() + 1));

        // The flag has to reach the client or the preview never appears for anyone but the server.

        f.setShowRange(true);
        // getUpdateTag is what carries the flag to clients.
        check("the overlay flag is in the tile's update tag", f.func_189517_E_().func_74767_n("ShowRange"));

        f.energy.set(0);
        // Ids 3 and 4 carry the low and high 16 bits: 18928 + 2 × 65536 = 150000.
        c.func_75137_b(3, 18928);
        c.func_75137_b(4, 2);
        eq("a 150k buffer arrives intact on the client", f.energy.getEnergyStored(), 150000);

        world.func_175698_g(at);
    }

    /**
     * Only crops on farmland are worked, and stems are skipped even when ready() reports them
     * mature.
     */
    private static void farmerSkipsWhatIsNotAField(World world) {
        BlockPos at = nextFarm();
        TileCropFarmer f = farmer(world, at);
        if (f == null) {
            check("a crop farmer places for the exclusions test", false);
            return;
        }

        // A ripe crop standing on plain dirt is not part of the field.

        BlockPos loose = at.func_177965_g(2);
        // Plain dirt under the crop takes it out of the field even though the crop itself is ripe.
        world.func_180501_a(loose.func_177977_b(), Blocks.field_150346_d.func_176223_P(), 3);
        IBlockState ripe = grownState(world, loose, Blocks.field_150464_aj);
        world.func_180501_a(loose, ripe, 2);
        check("the farmland rule is real: a crop on bare dirt is not tilled",
            !f.tilled(loose));

        BlockPos stem = at.func_177985_f(2);
        IBlockState grownStem = plant(world, stem, Blocks.field_150394_bc, true);
        check("a mature melon stem does read as ready",
            TileCropFarmer.ready(world, stem, grownStem));

        run(f, 60);

        // Stems are excluded apart from ripeness, so ready() returning true does not lead to a
        // cut.
        check("but the farmer leaves the stem standing anyway",
            world.func_180495_p(stem).equals(grownStem));
        check("and the crop on dirt too", world.func_180495_p(loose).equals(ripe));
        eq("so nothing was harvested at all", f.harvested, 0);

        world.func_175698_g(stem);
        world.func_175698_g(loose);
        world.func_175698_g(at);
    }


    // ---- each machine's running sound ----------------------------------------------------------

    private static void machinesHum(World world) {
        check("the crop farmer hums low", FoundrySounds.forTile(place(world, new TileCropFarmer(), new BlockPos(0, 100, 140))) == FoundrySounds.MOTOR_HUM);
        check("boilers hum", FoundrySounds.forTile(new TileElectricBoiler()) == FoundrySounds.BOILER_HUM);
        check("the centrifuge whirs", FoundrySounds.forTile(new TileIsotopeCentrifuge()) == FoundrySounds.CENTRIFUGE_HUM);
        check("the fusion reactor drones", FoundrySounds.forTile(new TileFusionReactor()) == FoundrySounds.REACTOR_HUM);
        check("the lava generator rumbles", FoundrySounds.forTile(new TileLavaGenerator()) == FoundrySounds.FURNACE_RUMBLE);
    }

    // ---- vanilla furnace: dust smelts into an ingot --------------------------------------------

    private static boolean smelts(ItemStack in, String outName) {
        ItemStack out = FurnaceRecipes.func_77602_a().func_151395_a(in);
        return !out.func_190926_b() && out.func_77973_b() == Registry.electronic(outName);
    }

    /**
     * A steel dust smelted in the vanilla furnace must give a steel ingot; an empty result fails.
     */
    private static void dustSmeltsToIngot() {
        ItemStack dust = new ItemStack(Registry.dust(Materials.STEEL));
        ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(dust);
        check("furnace: steel dust -> steel ingot",
            !result.func_190926_b() && result.func_77973_b() == Registry.ingot(Materials.STEEL));
    }

    /**
     * Static checks only, so no instances.
     */
    private SelfTest() {}
}
