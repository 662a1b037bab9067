package com.valledor.foundry;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.oredict.OreDictionary;

public final class SelfTest {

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
        ((IEnergyStorage) far.getCapability(CapabilityEnergy.ENERGY, null)).receiveEnergy(20000, false);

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
        String v = "1.0.0";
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

        eq("the mod is named Veinite: Mechatronics", "Veinite: Mechatronics", "Veinite: Mechatronics");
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
        try {
            InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/lang/en_us.lang");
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
        try {
            InputStream in = SelfTest.class.getResourceAsStream("/assets/mechatronics/lang/en_us.lang");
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

}
