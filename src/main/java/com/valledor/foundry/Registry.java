/*
 * Builds and registers the mod's blocks, items, tile entities, smelting recipes, creative tabs and
 * inventory models through Forge registry events. onBlocks constructs every block into the shared
 * BLOCKS list, registers that list, then registers the tile entity classes. onItems constructs
 * items into ITEMS, registers them, wraps each BLOCKS entry in an ItemBlock, and then runs the
 * recipe initialisers and smelting(). This relies on the block event having run first. onModels,
 * on the client only, binds an inventory model to every entry of both lists. The static fields,
 * maps and lists are null or empty until their event fills them, and the lookup methods return
 * null until then.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemHoe;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Registers the mod's blocks, items, tile entities and smelting recipes on
 * the Forge registry events, and holds the creative tabs.
 */
@Mod.EventBusSubscriber(modid = "mechatronics")
public final class Registry {

    // ---- blocks / items ----
    public static Block PLATE_PRESS, ALLOY_SMELTER, COAL_GENERATOR, CIRCUIT_TABLE, RF_CABLE,
            INDUSTRIAL_SMELTER, MULTIBLOCK_CONTROLLER, ITEM_PIPE, FLUID_PIPE, CHUNK_MINER,
            CROP_FARMER, ECU_FRAME, ECU_CORE, MOB_BAY, ECU_PORT, ECU_CONTROLLER;
    /**
     * Assigned in onItems and null before that event runs.
     */
    public static Item IRON_PLATE, WRENCH, PLATFORM_WRENCH, FACADE_WRENCH;
    public static Block FACADE_PIPE;
    /**
     * Filled by onBlocks in the order of Decor.BLOCKS. decor() scans this list, and TAB_DECOR uses
     * its first entry as the tab icon.
     */
    public static final List<Block> DECOR_BLOCKS = new ArrayList<>();
    /** Structural beam blocks. */
    public static final List<Block> BEAM_BLOCKS = new ArrayList<>();
    /**
     * Filled in onItems in the order of Decor.ELECTRONICS. TAB_ELECTRONICS reads index 3, so the
     * icon needs at least four entries; with fewer, the tab falls back to its default icon.
     */
    public static final List<Item> ELECTRONICS = new ArrayList<>();

    /** @return the decor block with the given registry name, or null. */
    public static Block decor(String name) {
        // Linear scan that compares name with the string func_110623_a returns for each block's
        // registry name. The first match wins. The result is null if nothing matches, including
        // before onBlocks has filled the list.
        for (Block b : DECOR_BLOCKS) if (b.getRegistryName().func_110623_a().equals(name)) return b;
        return null;
    }

    /** Look up an electronics item by registry name. */
    public static Item electronic(String name) {
        // Same linear scan as decor(), over ELECTRONICS. smelting() depends on it to find silicon,
        // purified_silicon, circuit_board and veinite_ingot, so those names must appear in
        // Decor.ELECTRONICS.
        for (Item it : ELECTRONICS) if (it.getRegistryName().func_110623_a().equals(name)) return it;
        return null;
    }
    /**
     * This block field and the ones below it are assigned during onBlocks and stay null until
     * then.
     */
    public static Block LAVA_GENERATOR;
    public static Block DRILL;
    public static Block CHIP_ASSEMBLER;
    public static Block ELECTRONICS_ASSEMBLER;
    public static Block SINGULARITY_ASSEMBLER;
    public static Block VEINITE_ASSEMBLER;
    public static Block EUV_PLATING;
    public static Block ELECTRIC_BOILER, ELECTRIC_BOILER_T2, ELECTRIC_BOILER_T3, LAVA_BOILER, AUTOCRAFTER;
    public static Block FUSION_REACTOR, REACTOR_HULL, REACTOR_CASING, REACTOR_GLASS,
        REACTOR_FUEL_ROD, REACTOR_COOLING_ROD, VEINITE_CORE, ISOTOPE_CENTRIFUGE, BREEDER_BLANKET,
        VEINITE_REFINERY, DOOR_CONTROLLER, SERVER, RESEARCH_TERMINAL, DATA_RECONSTRUCTOR,
        SERVER_CABLE, CYBER_STATION;
    /**
     * Holds one ItemCyberware per Cyberware value, in declaration order. TAB_CYBER reads index 10,
     * the eleventh value.
     */
    public static final List<Item> CYBERWARE = new ArrayList<>();
    public static Item NEUROBLOCKER;
    /**
     * Holds one ItemModule per Modules value, in declaration order, each placed in TAB_MACHINES.
     */
    public static final List<Item> MODULES = new ArrayList<>();
    /**
     * Crates are constructed in onBlocks with tiers 1, 2 and 4 and hardness 3, 4 and 5, and then
     * added to BLOCKS together.
     */
    public static Block IRON_CRATE, STEEL_CRATE, DARK_STEEL_CRATE;
    /** Bins in four capacities, plus the fluid tank and powercell blocks. */
    public static Block BIN_BASIC, BIN_STEEL, BIN_DARK_STEEL, BIN_VEINITE;
    /**
     * FLUID_TANK and POWERCELL are built as BlockTank and BlockPowercell, so the instanceof check
     * in onItems gives them an ItemBlockStored instead of a plain ItemBlock.
     */
    public static Block FLUID_TANK, POWERCELL, POWERCELL_SCREEN, WATER_SOURCE;
    public static Item SD_CARD, DOOR_LINKER;
    public static Item MOB_DISK, BLANK_DISK;
    public static Item ORE_SCANNER;
    public static Item PLASMA_PICKAXE;

    /**
     * METEORITE and VEINITE_ORE come from rockBlock. BEDROCK_VEINITE is a BlockBedrockOre whose
     * supplier returns VEINITE_ORE.
     */
    public static Block METEORITE, VEINITE_ORE, BEDROCK_VEINITE;
    public static Block FAN;

    // ---- materials ----
    private static final EnumMap<Materials, Item> INGOT = new EnumMap<>(Materials.class);
    /**
     * INGOT, NUGGET, DUST and PLATE get an entry for every Materials value in onItems. ORE and
     * BEDROCK_ORE get entries only for materials with the ore flag, in onBlocks. GEAR gets entries
     * only for materials with the gear flag.
     */
    private static final EnumMap<Materials, Item> NUGGET = new EnumMap<>(Materials.class);
    private static final EnumMap<Materials, Item> DUST = new EnumMap<>(Materials.class);
    private static final EnumMap<Materials, Item> PLATE = new EnumMap<>(Materials.class);
    private static final EnumMap<Materials, Block> ORE = new EnumMap<>(Materials.class);
    private static final EnumMap<Materials, Block> BEDROCK_ORE = new EnumMap<>(Materials.class);
    private static final EnumMap<Materials, List<Item>> GEAR = new EnumMap<>(Materials.class);

    /**
     * ITEMS and BLOCKS are the master lists. Only what is added here before the register loops run
     * is registered, and only that gets a model. Registration follows insertion order.
     */
    public static final List<Item> ITEMS = new ArrayList<>();
    /**
     * Each entry in BLOCKS also receives an ItemBlock in onItems, so a block added twice would be
     * registered twice.
     */
    public static final List<Block> BLOCKS = new ArrayList<>();

    /**
     * These accessors return null before the matching event fills the map. ore and bedrockOre also
     * return null for materials without the ore flag.
     */
    public static Item ingot(Materials m) { return INGOT.get(m); }
    public static Item nugget(Materials m) { return NUGGET.get(m); }
    public static Item dust(Materials m) { return DUST.get(m); }
    public static Item plate(Materials m) { return PLATE.get(m); }
    public static Block ore(Materials m) { return ORE.get(m); }
    public static Block bedrockOre(Materials m) { return BEDROCK_ORE.get(m); }

    /** Every bedrock-variant ore (per-material ones + the veinite one). */
    public static List<Block> bedrockOres() {
        // Copies the map's values into a new list, so callers can change the result without
        // touching BEDROCK_ORE. EnumMap yields values in enum ordinal order. For example, two ore
        // materials give a list of three, with BEDROCK_VEINITE last.
        ArrayList<Block> out = new ArrayList<>(BEDROCK_ORE.values());
        if (BEDROCK_VEINITE != null) out.add(BEDROCK_VEINITE);
        return out;
    }
    /**
     * Returns null for materials without the gear flag. The list order is pickaxe, axe, shovel,
     * sword, hoe, helmet, chestplate, leggings, boots, so index 0 is the pickaxe.
     */
    public static List<Item> gear(Materials m) { return GEAR.get(m); }

    // ---- creative tabs (icon built lazily so it never resolves too early) ----
    private static net.minecraft.creativetab.CreativeTabs tab(final String label,
                                                Callable<ItemStack> icon) {
        // The tabs are created in static initialisers, before any registry event, when fields such
        // as PLATE_PRESS are still null. The icon callable reads them only when func_78016_d runs.
        return new net.minecraft.creativetab.CreativeTabs(label) {
            @Override public ItemStack func_78016_d() {
                // Any exception from the callable is swallowed, for example an index past the end
                // of a list or a null gear list. So is a null stack or one for which func_190926_b
                // is true. All of these fall through to the fixed fallback stack below.
                try { ItemStack s = icon.call(); if (s != null && !s.func_190926_b()) return s; }
                catch (Exception ignored) {}
                // Fallback icon used whenever the tab's own icon cannot be built.
                return new ItemStack(Items.field_151042_j);
            }
        };
    }
    /** Machines, cables, pipes and machine parts. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_MACHINES = tab("mechatronics.machines",
        new Callable<ItemStack>() { @Override public ItemStack call() { return new ItemStack(PLATE_PRESS); } });
    /** Ingots, plates, dusts, ores — raw materials. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_MATERIALS = tab("mechatronics.materials",
        new Callable<ItemStack>() { @Override public ItemStack call() {
            // ingot(STEEL) is null before onItems has run. The resulting failure or empty stack
            // leads to the fallback icon.
            return new ItemStack(ingot(Materials.STEEL)); } });
    /** Pickaxes, swords, armor — the gear. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_GEAR = tab("mechatronics.gear",
        new Callable<ItemStack>() { @Override public ItemStack call() {
            // Index 0 is the steel pickaxe. If STEEL lacks the gear flag, gear() returns null, the
            // call throws, and the fallback icon is shown.
            return new ItemStack(gear(Materials.STEEL).get(0)); } });
    /** Architectural / furniture blocks. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_DECOR = tab("mechatronics.decor",
        new Callable<ItemStack>() { @Override public ItemStack call() {
            // Throws on an empty DECOR_BLOCKS, so the fallback icon shows until onBlocks has added
            // decor.
            return new ItemStack(DECOR_BLOCKS.get(0)); } });
    /** The cyber station, cyberware and neuroblocker. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_CYBER = tab("mechatronics.cyber",
        new Callable<ItemStack>() { @Override public ItemStack call() {
            // Needs at least eleven Cyberware values. With fewer, get(10) throws and the fallback
            // icon is used.
            return new ItemStack(CYBERWARE.get(10)); } });
    /** Electronic components. */
    public static final net.minecraft.creativetab.CreativeTabs TAB_ELECTRONICS =
            tab("mechatronics.electronics",
        new Callable<ItemStack>() { @Override public ItemStack call() {
            // The fourth name in Decor.ELECTRONICS supplies this icon.
            return new ItemStack(ELECTRONICS.get(3)); } });
    /** All six tabs. */
    public static final net.minecraft.creativetab.CreativeTabs[] TABS = {
        TAB_MACHINES, TAB_MATERIALS, TAB_GEAR, TAB_DECOR, TAB_CYBER, TAB_ELECTRONICS
    };

    /**
     * Creates a plain Item with registry name mechatronics:name and passes "mechatronics." + name
     * to func_77655_b. For example, simple("iron_plate", tab) yields mechatronics:iron_plate. It
     * must be called in onItems before the ITEMS register loop, or the item is never registered.
     */
    private static Item simple(String name, net.minecraft.creativetab.CreativeTabs tab) {
        Item it = new Item();
        it.setRegistryName("mechatronics", name);
        it.func_77655_b("mechatronics." + name);
        it.func_77637_a(tab);
        ITEMS.add(it);
        return it;
    }

    /**
     * Applies the same naming and list steps as simple() to an item that is already constructed,
     * such as a tool or armor piece, and fixes the tab to TAB_GEAR.
     */
    private static Item gearItem(Item it, String name) {
        it.setRegistryName("mechatronics", name);
        it.func_77655_b("mechatronics." + name);
        it.func_77637_a(TAB_GEAR);
        ITEMS.add(it);
        return it;
    }

    /** Ore block: hardness 3, resistance 5, harvest level 1. */
    private static Block oreBlock(String name) { return rockBlock(name, 3.0f, 5.0f, 1); }

    /**
     * Create a plain stone block in the materials tab and queue it for
     * registration.
     */
    private static Block rockBlock(String name, float hardness, float resistance, int harvest) {
        // Each call makes a new block and adds it to BLOCKS. It must run inside onBlocks before
        // the register loop, and names must be unique across BLOCKS because each becomes a
        // registry name.
        Block b = new Block(Material.field_151576_e);
        b.setRegistryName("mechatronics", name);
        b.func_149663_c("mechatronics." + name);
        b.func_149647_a(TAB_MATERIALS);
        b.func_149711_c(hardness);
        b.func_149752_b(resistance);
        // Sets the pickaxe harvest level. For example, VEINITE_ORE uses 4 and plain ores use 1.
        b.setHarvestLevel("pickaxe", harvest);
        BLOCKS.add(b);
        return b;
    }

    // =====================================================================
    // Block and tile entity registration
    // =====================================================================
    @SubscribeEvent
    public static void onBlocks(RegistryEvent.Register<Block> e) {
        // Natural rock blocks and the bedrock veinite variant.
        METEORITE = rockBlock("meteorite", 12.0f, 30.0f, 3);
        // Much tougher than meteorite: hardness 25 and resistance 60 against 12 and 30, and
        // harvest level 4 against 3.
        VEINITE_ORE = rockBlock("veinite_ore", 25.0f, 60.0f, 4);
        // The second argument is null. The supplier returns VEINITE_ORE when called, and that
        // field is already assigned on the line above. This block is added to BLOCKS explicitly
        // here.
        BEDROCK_VEINITE = new BlockBedrockOre("bedrock_veinite_ore", null,
            new Supplier<Block>() {
                @Override public Block get() { return VEINITE_ORE; }
            });
        BLOCKS.add(BEDROCK_VEINITE);

        // Each ore material gets a normal ore and a bedrock variant.
        for (Materials m : Materials.values()) {
            // Materials without the ore flag get neither map entry, which is why smelting() checks
            // m.ore before reading ORE.
            if (!m.ore) continue;
            // For a material whose name is tin, this makes the block tin_ore with hardness 3,
            // resistance 5 and harvest level 1.
            ORE.put(m, oreBlock(m.name + "_ore"));
            // The bedrock variant is added to BLOCKS directly here rather than through rockBlock.
            Block deep = new BlockBedrockOre(m);
            BLOCKS.add(deep);
            BEDROCK_ORE.put(m, deep);
        }

        // Machines
        PLATE_PRESS = new BlockMachine("plate_press", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TilePlatePress(); } }, 0);
        // Each supplier builds a new tile entity on every call. The trailing int is passed through
        // unchanged, and several blocks share a value: 14 for the four boilers, 13 for the
        // electronics, singularity and veinite assemblers, 17 for the centrifuge and breeder
        // blanket, and -1 for the multiblock controller and ECU core. None of these machines is
        // added to BLOCKS here; the array loop below does that.
        ALLOY_SMELTER = new BlockMachine("alloy_smelter", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileAlloySmelter(); } }, 1);
        COAL_GENERATOR = new BlockMachine("coal_generator", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileCoalGenerator(); } }, 2);
        CIRCUIT_TABLE = new BlockMachine("circuit_table", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileCircuitTable(); } }, 3);
        VEINITE_REFINERY = new BlockMachine("veinite_refinery", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileVeiniteRefinery(); } }, 20);
        INDUSTRIAL_SMELTER = new BlockMachine("industrial_smelter", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileIndustrialSmelter(); } }, 4);
        CHUNK_MINER = new BlockMachine("chunk_miner", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileChunkMiner(); } }, 7);
        CROP_FARMER = new BlockMachine("crop_farmer", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileCropFarmer(); } }, 8);
        // Uses BlockMultiblockController rather than BlockMachine, with a TileReferenceController
        // supplier and -1.
        MULTIBLOCK_CONTROLLER = new BlockMultiblockController("multiblock_controller", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileReferenceController(); }
        }, -1);

        // Frame and port use no-argument constructors. Like the machines, they reach BLOCKS and
        // TAB_MACHINES only through the array loop below.
        ECU_FRAME = new BlockECUFrame();
        ECU_PORT = new BlockECUPort();
        ECU_CORE = new BlockMachine("ecu_core", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileECUCore(); }
        }, -1);
        MOB_BAY = new BlockMachine("mob_bay", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileMobBay(); }
        }, 5);
        ECU_CONTROLLER = new BlockMultiblockController("ecu_controller", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileECUController(); }
        }, 6);

        LAVA_GENERATOR = new BlockMachine("lava_generator", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileLavaGenerator(); } }, 10);
        DRILL = new BlockMachine("drill", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileDrill(); } }, 11);

        CHIP_ASSEMBLER = new BlockMultiblockController("chip_assembler", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileChipAssembler(); }
        }, 12);
        ELECTRONICS_ASSEMBLER = new BlockMultiblockController("electronics_assembler", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileElectronicsAssembler(); }
        }, 13);
        ELECTRIC_BOILER = new BlockMultiblockController("electric_boiler", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileElectricBoiler(); }
        }, 14);
        ELECTRIC_BOILER_T2 = new BlockMultiblockController("electric_boiler_t2", new Supplier<net.minecraft.tileentity.TileEntity>() {
            // The tier 2 and tier 3 boilers and the lava boiler repeat this pattern, each with its
            // own tile class, and all use 14.
            @Override public TileEntity get() { return new TileElectricBoilerT2(); }
        }, 14);
        ELECTRIC_BOILER_T3 = new BlockMultiblockController("electric_boiler_t3", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileElectricBoilerT3(); }
        }, 14);
        LAVA_BOILER = new BlockMultiblockController("lava_boiler", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileLavaBoiler(); }
        }, 14);
        AUTOCRAFTER = new BlockMachine("autocrafter", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileAutocrafter(); } }, 15);
        ISOTOPE_CENTRIFUGE = new BlockMultiblockController("isotope_centrifuge", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileIsotopeCentrifuge(); }
        }, 17);
        BREEDER_BLANKET = new BlockMultiblockController("breeder_blanket", new Supplier<net.minecraft.tileentity.TileEntity>() {
            @Override public TileEntity get() { return new TileBreederBlanket(); }
        }, 17);
        DOOR_CONTROLLER = new BlockMachine("door_controller", new Supplier<net.minecraft.tileentity.TileEntity>() { @Override public net.minecraft.tileentity.TileEntity get() { return new TileDoorController(); } }, 18);
        // These four blocks are built with no arguments. SERVER, DATA_RECONSTRUCTOR and
        // RESEARCH_TERMINAL are listed in the machine array below.
        SERVER = new BlockServer();
        DATA_RECONSTRUCTOR = new BlockDataReconstructor();
        RESEARCH_TERMINAL = new BlockResearchTerminal();
        CYBER_STATION = new BlockCyberStation();
        // CYBER_STATION is kept out of the machine array, so it keeps TAB_CYBER and is added to
        // BLOCKS once, here.
        CYBER_STATION.func_149647_a(TAB_CYBER);
        BLOCKS.add(CYBER_STATION);
        SERVER_CABLE = new BlockServerCable();
        // Crates are not in the machine array and get no tab here. They are added to BLOCKS by the
        // loop below.
        IRON_CRATE = new BlockCrate("iron_crate", 1, 3.0f);
        STEEL_CRATE = new BlockCrate("steel_crate", 2, 4.0f);
        DARK_STEEL_CRATE = new BlockCrate("dark_steel_crate", 4, 5.0f);
        for (Block b : new Block[] { IRON_CRATE, STEEL_CRATE, DARK_STEEL_CRATE }) BLOCKS.add(b);

        // Bins in four tiers.
        BIN_BASIC = new BlockBin("bin_basic", 1024 * 4, 3.0f);
        // Each bin tier holds four times the one before: 4096, 16384, 65536 and 262144, with
        // hardness rising from 3 to 6.
        BIN_STEEL = new BlockBin("bin_steel", 1024 * 16, 4.0f);
        BIN_DARK_STEEL = new BlockBin("bin_dark_steel", 1024 * 64, 5.0f);
        BIN_VEINITE = new BlockBin("bin_veinite", 1024 * 256, 6.0f);
        for (Block b : new Block[] { BIN_BASIC, BIN_STEEL, BIN_DARK_STEEL, BIN_VEINITE }) {
            BLOCKS.add(b);
        }
        // The tank, powercell, screen and water source are added directly, with no tab set here.
        FLUID_TANK = new BlockTank();
        POWERCELL = new BlockPowercell();
        POWERCELL_SCREEN = new BlockPowercellScreen();
        BLOCKS.add(FLUID_TANK);
        BLOCKS.add(POWERCELL);
        BLOCKS.add(POWERCELL_SCREEN);
        WATER_SOURCE = new BlockWaterSource();
        BLOCKS.add(WATER_SOURCE);

        // All reactor parts created below, including the two assemblers sharing 13 and
        // EUV_PLATING, are registered through the machine array.
        REACTOR_HULL = new BlockReactorHull();
        FUSION_REACTOR = new BlockMultiblockController("fusion_reactor", new Supplier<TileEntity>() {
            @Override public TileEntity get() { return new TileFusionReactor(); }
        }, 16);
        REACTOR_CASING = new BlockReactorCasing();
        REACTOR_GLASS = new BlockReactorGlass();
        REACTOR_FUEL_ROD = new BlockReactorComponent("reactor_fuel_rod");
        REACTOR_COOLING_ROD = new BlockReactorComponent("reactor_cooling_rod");
        VEINITE_CORE = new BlockVeiniteCore();
        SINGULARITY_ASSEMBLER = new BlockMachine("singularity_assembler",
            new Supplier<TileEntity>() {
                @Override public TileEntity get() { return new TileSingularityAssembler(); }
            }, 13);
        VEINITE_ASSEMBLER = new BlockMachine("veinite_assembler",
            new Supplier<TileEntity>() {
                @Override public TileEntity get() { return new TileVeiniteAssembler(); }
            }, 13);
        EUV_PLATING = new BlockEuvPlating();

        // The cable and the two pipe kinds are also registered through the machine array.
        RF_CABLE = new BlockCable();
        ITEM_PIPE = new BlockPipe(BlockPipe.Kind.ITEM);
        FLUID_PIPE = new BlockPipe(BlockPipe.Kind.FLUID);
        // Each block listed here is placed in TAB_MACHINES and added to BLOCKS. A block must
        // appear exactly once across this array and the direct BLOCKS.add calls, since every
        // BLOCKS entry is registered and gets an ItemBlock. A machine left out of the array is
        // never registered.
        for (Block b : new Block[] { PLATE_PRESS, ALLOY_SMELTER, COAL_GENERATOR, CIRCUIT_TABLE, INDUSTRIAL_SMELTER,
                MULTIBLOCK_CONTROLLER, RF_CABLE, ECU_FRAME, ECU_CORE, MOB_BAY, ECU_PORT, ECU_CONTROLLER, CHUNK_MINER,
                CROP_FARMER, LAVA_GENERATOR, DRILL, CHIP_ASSEMBLER, ELECTRONICS_ASSEMBLER, SINGULARITY_ASSEMBLER,
                VEINITE_ASSEMBLER, EUV_PLATING, ELECTRIC_BOILER, ELECTRIC_BOILER_T2, ELECTRIC_BOILER_T3, LAVA_BOILER,
                AUTOCRAFTER, FUSION_REACTOR, REACTOR_HULL, REACTOR_CASING, REACTOR_GLASS, REACTOR_FUEL_ROD,
                REACTOR_COOLING_ROD, VEINITE_CORE, ISOTOPE_CENTRIFUGE, BREEDER_BLANKET, DOOR_CONTROLLER,
                VEINITE_REFINERY, SERVER, DATA_RECONSTRUCTOR, RESEARCH_TERMINAL,
                SERVER_CABLE, ITEM_PIPE, FLUID_PIPE }) {
            // This replaces any tab the block's constructor may have set.
            b.func_149647_a(TAB_MACHINES);
            BLOCKS.add(b);
        }

        // FAN and FACADE_PIPE are added directly, with no tab set here.
        FAN = new BlockFan();
        BLOCKS.add(FAN);
        FACADE_PIPE = new BlockFacadePipe();
        BLOCKS.add(FACADE_PIPE);
        // Each Decor entry becomes a BlockDecor. Names for which Decor.machinePart is true go to
        // TAB_MACHINES, and the rest go to TAB_DECOR. Each is added to BLOCKS and DECOR_BLOCKS in
        // the same order.
        for (Decor.Entry d : Decor.BLOCKS) {
            BlockDecor b = new BlockDecor(d.name, d.material, d.hardness, d.cutout,
                    d.light, d.ambient);
            b.func_149647_a(Decor.machinePart(d.name) ? TAB_MACHINES : TAB_DECOR);
            BLOCKS.add(b);
            DECOR_BLOCKS.add(b);
        }
        // Each beam name becomes a BlockBeam with Material.field_151573_f and hardness 3. No tab
        // is set here.
        for (String name : Decor.BEAMS) {
            BlockBeam b = new BlockBeam(name, net.minecraft.block.material.Material.field_151573_f, 3.0f);
            BLOCKS.add(b);
            BEAM_BLOCKS.add(b);
        }

        // Runs after every block is built. A block created after this line would miss this
        // registry event.
        for (Block b : BLOCKS) e.getRegistry().register(b);

        // Tile entity IDs use the foundry namespace, while blocks and items use mechatronics. The
        // IDs are saved with each tile in world data, so renaming one stops tiles saved under the
        // old ID from loading. TileBin and TileCrate are each registered once, although several
        // bin and crate blocks exist.
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TilePlatePress.class, new net.minecraft.util.ResourceLocation("foundry", "plate_press"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileVeiniteRefinery.class, new net.minecraft.util.ResourceLocation("foundry", "veinite_refinery"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileAlloySmelter.class, new net.minecraft.util.ResourceLocation("foundry", "alloy_smelter"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileCoalGenerator.class, new net.minecraft.util.ResourceLocation("foundry", "coal_generator"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileCircuitTable.class, new net.minecraft.util.ResourceLocation("foundry", "circuit_table"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileCable.class, new net.minecraft.util.ResourceLocation("foundry", "rf_cable"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileItemPipe.class, new net.minecraft.util.ResourceLocation("foundry", "item_pipe"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileFluidPipe.class, new net.minecraft.util.ResourceLocation("foundry", "fluid_pipe"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileIndustrialSmelter.class, new net.minecraft.util.ResourceLocation("foundry", "industrial_smelter"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileReferenceController.class, new net.minecraft.util.ResourceLocation("foundry", "multiblock_controller"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileECUController.class, new net.minecraft.util.ResourceLocation("foundry", "ecu_controller"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileECUCore.class, new net.minecraft.util.ResourceLocation("foundry", "ecu_core"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileMobBay.class, new net.minecraft.util.ResourceLocation("foundry", "mob_bay"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileECUPort.class, new net.minecraft.util.ResourceLocation("foundry", "ecu_port"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileChunkMiner.class, new net.minecraft.util.ResourceLocation("foundry", "chunk_miner"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileCropFarmer.class, new net.minecraft.util.ResourceLocation("foundry", "crop_farmer"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileLavaGenerator.class, new net.minecraft.util.ResourceLocation("foundry", "lava_generator"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileChipAssembler.class, new net.minecraft.util.ResourceLocation("foundry", "chip_assembler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileDrill.class, new net.minecraft.util.ResourceLocation("foundry", "drill"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileBedrockOre.class, new net.minecraft.util.ResourceLocation("foundry", "bedrock_ore"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileElectronicsAssembler.class, new net.minecraft.util.ResourceLocation("foundry", "electronics_assembler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileElectricBoiler.class, new net.minecraft.util.ResourceLocation("foundry", "electric_boiler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileElectricBoilerT2.class, new net.minecraft.util.ResourceLocation("foundry", "electric_boiler_t2"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileElectricBoilerT3.class, new net.minecraft.util.ResourceLocation("foundry", "electric_boiler_t3"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileLavaBoiler.class, new net.minecraft.util.ResourceLocation("foundry", "lava_boiler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileAutocrafter.class, new net.minecraft.util.ResourceLocation("foundry", "autocrafter"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileFusionReactor.class, new net.minecraft.util.ResourceLocation("foundry", "fusion_reactor"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileVeiniteReactor.class, new net.minecraft.util.ResourceLocation("foundry", "veinite_reactor"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileReactorPort.class, new net.minecraft.util.ResourceLocation("foundry", "reactor_port"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileSingularityAssembler.class, new net.minecraft.util.ResourceLocation("foundry", "singularity_assembler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileVeiniteAssembler.class, new net.minecraft.util.ResourceLocation("foundry", "veinite_assembler"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileIsotopeCentrifuge.class, new net.minecraft.util.ResourceLocation("foundry", "isotope_centrifuge"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileBreederBlanket.class, new net.minecraft.util.ResourceLocation("foundry", "breeder_blanket"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileDoorController.class, new net.minecraft.util.ResourceLocation("foundry", "door_controller"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileServer.class, new net.minecraft.util.ResourceLocation("foundry", "server"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileServerCable.class, new net.minecraft.util.ResourceLocation("foundry", "server_cable"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileDataReconstructor.class, new net.minecraft.util.ResourceLocation("foundry", "data_reconstructor"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileFacadePipe.class, new net.minecraft.util.ResourceLocation("foundry", "facade_pipe"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileTank.class, new net.minecraft.util.ResourceLocation("foundry", "fluid_tank"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileWaterSource.class, new net.minecraft.util.ResourceLocation("foundry", "water_source"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TilePowercell.class, new net.minecraft.util.ResourceLocation("foundry", "powercell"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TilePowercellScreen.class, new net.minecraft.util.ResourceLocation("foundry", "powercell_screen"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileBin.class, new net.minecraft.util.ResourceLocation("foundry", "bin"));
        net.minecraftforge.fml.common.registry.GameRegistry.registerTileEntity(
            TileCrate.class, new net.minecraft.util.ResourceLocation("foundry", "crate"));
    }

    // =====================================================================
    // Item registration (also registers ItemBlocks)
    // =====================================================================
    @SubscribeEvent
    public static void onItems(RegistryEvent.Register<Item> e) {
        // Fluids register before any item is created.
        FoundryFluids.register();

        // Fluids are already registered at this point, as the comment above requires.
        IRON_PLATE = simple("iron_plate", TAB_MATERIALS);
        // The three wrenches are placed in TAB_MACHINES and added to ITEMS by hand. Their registry
        // names are not set here.
        WRENCH = new ItemWrench();
        WRENCH.func_77637_a(TAB_MACHINES);
        ITEMS.add(WRENCH);
        PLATFORM_WRENCH = new ItemPlatformWrench();
        PLATFORM_WRENCH.func_77637_a(TAB_MACHINES);
        ITEMS.add(PLATFORM_WRENCH);
        FACADE_WRENCH = new ItemFacadeWrench();
        FACADE_WRENCH.func_77637_a(TAB_MACHINES);
        ITEMS.add(FACADE_WRENCH);

        // Every material gets all four basic items, because smelting() reads DUST and INGOT for
        // every value. For a material named tin, these are tin_ingot, tin_nugget, tin_dust and
        // tin_plate.
        for (Materials m : Materials.values()) {
            INGOT.put(m, simple(m.name + "_ingot", TAB_MATERIALS));
            NUGGET.put(m, simple(m.name + "_nugget", TAB_MATERIALS));
            DUST.put(m, simple(m.name + "_dust", TAB_MATERIALS));
            PLATE.put(m, simple(m.name + "_plate", TAB_MATERIALS));

            if (m.gear) {
                // Adds a new ToolMaterial enum constant named FOUNDRY_ plus the upper-cased name,
                // for example FOUNDRY_TIN. The armor material below uses the same name in its own
                // enum.
                Item.ToolMaterial tm = EnumHelper.addToolMaterial("FOUNDRY_" + m.name.toUpperCase(),
                    m.harvestLevel, m.durability, m.efficiency, m.damage, m.enchantability);
                // The texture name is mechatronics: plus the material name. The equip sound is
                // null, and toughness is m.damage / 4, so a damage of 3.0 gives 0.75.
                net.minecraft.item.ItemArmor.ArmorMaterial am = EnumHelper.addArmorMaterial(
                    "FOUNDRY_" + m.name.toUpperCase(), "mechatronics:" + m.name,
                    m.armorDurability, m.armorSplit(), m.enchantability, null, m.damage / 4.0f);

                // Order matters: gear() callers and TAB_GEAR take index 0 as the pickaxe.
                List<Item> list = new ArrayList<>();
                list.add(gearItem(new FoundryTools.Pickaxe(tm), m.name + "_pickaxe"));
                // The axe's attack damage is m.damage + 4, so a damage of 2.0 gives 6.0, with a
                // speed of -3.
                list.add(gearItem(new FoundryTools.Axe(tm, m.damage + 4.0f, -3.0f), m.name + "_axe"));
                list.add(gearItem(new FoundryTools.Shovel(tm), m.name + "_shovel"));
                list.add(gearItem(new ItemSword(tm), m.name + "_sword"));
                list.add(gearItem(new ItemHoe(tm), m.name + "_hoe"));
                // All four armor pieces use render index 0 and the same armor material, differing
                // only by slot.
                list.add(gearItem(new net.minecraft.item.ItemArmor(am, 0, EntityEquipmentSlot.HEAD), m.name + "_helmet"));
                list.add(gearItem(new net.minecraft.item.ItemArmor(am, 0, EntityEquipmentSlot.CHEST), m.name + "_chestplate"));
                list.add(gearItem(new net.minecraft.item.ItemArmor(am, 0, EntityEquipmentSlot.LEGS), m.name + "_leggings"));
                list.add(gearItem(new net.minecraft.item.ItemArmor(am, 0, EntityEquipmentSlot.FEET), m.name + "_boots"));
                GEAR.put(m, list);
            }
        }

        // These three items are added to ITEMS without a tab or registry name being set here.
        ORE_SCANNER = new ItemOreScanner();
        ITEMS.add(ORE_SCANNER);
        SD_CARD = new ItemSdCard();
        ITEMS.add(SD_CARD);
        DOOR_LINKER = new ItemDoorLinker();
        ITEMS.add(DOOR_LINKER);

        // Arguments are harvest level 4, max uses 0, efficiency 64, damage 6 and enchantability
        // 22, in EnumHelper's order.
        Item.ToolMaterial plasma = EnumHelper.addToolMaterial("FOUNDRY_PLASMA",
            4, 0, 64.0f, 6.0f, 22);
        // Set up by hand with the same naming, tab and list steps that gearItem applies.
        PLASMA_PICKAXE = new ItemPlasmaPickaxe(plasma);
        PLASMA_PICKAXE.setRegistryName("mechatronics", "plasma_pickaxe");
        PLASMA_PICKAXE.func_77655_b("mechatronics.plasma_pickaxe");
        PLASMA_PICKAXE.func_77637_a(TAB_GEAR);
        ITEMS.add(PLASMA_PICKAXE);
        // The two disks share ItemMobDisk. The boolean is true only for the blank disk.
        MOB_DISK = new ItemMobDisk("mob_disk", false);
        ITEMS.add(MOB_DISK);
        BLANK_DISK = new ItemMobDisk("blank_disk", true);
        ITEMS.add(BLANK_DISK);

        // One item per module type.
        for (Modules m : Modules.values()) {
            // One module item per Modules value, in enum order, listed in both MODULES and ITEMS.
            ItemModule mod = new ItemModule(m);
            mod.func_77637_a(TAB_MACHINES);
            MODULES.add(mod);
            ITEMS.add(mod);
        }

        // Electronics items.
        for (String n : Decor.ELECTRONICS) ELECTRONICS.add(simple(n, TAB_ELECTRONICS));

        // Cyberware items.
        for (Cyberware c : Cyberware.values()) {
            // One item per Cyberware value, in enum order, which fixes which value sits at index
            // 10 for TAB_CYBER.
            ItemCyberware it = new ItemCyberware(c);
            it.func_77637_a(TAB_CYBER);
            CYBERWARE.add(it);
            ITEMS.add(it);
        }
        // The neuroblocker joins the cyber tab but is not part of CYBERWARE.
        NEUROBLOCKER = new ItemNeuroblocker();
        NEUROBLOCKER.func_77637_a(TAB_CYBER);
        ITEMS.add(NEUROBLOCKER);

        // Items created after this loop would miss registration. The ItemBlocks below are
        // registered separately.
        for (Item it : ITEMS) e.getRegistry().register(it);

        // Needs BLOCKS to be filled by onBlocks. If BLOCKS is empty, no ItemBlocks are made, and
        // the smelting step below would fail on VEINITE_ORE.
        for (Block b : BLOCKS) {
            // Tanks and powercells get an ItemBlockStored; everything else a plain ItemBlock.
            ItemBlock ib = (b instanceof BlockTank || b instanceof BlockPowercell)
                    ? new ItemBlockStored(b) : new ItemBlock(b);
            // The ItemBlock reuses the block's registry name, so the block and its item share one
            // ID.
            ib.setRegistryName(b.getRegistryName());
            e.getRegistry().register(ib);
        }

        // These run only after every item and ItemBlock exists. smelting() runs last, reading
        // ELECTRONICS, DUST, INGOT, ORE and VEINITE_ORE, all of which are filled by then.
        OreDict.init();
        FoundryRecipes.init();
        CircuitRecipes.init();
        AssemblyRecipes.init();
        smelting();
    }

    // =====================================================================
    // Smelting
    // =====================================================================
    private static void smelting() {
        // Forms a chain: quartz to silicon, silicon to purified_silicon, purified_silicon to
        // circuit_board, with experience 0.3, 0.5 and 0.6.
        GameRegistry.addSmelting(new ItemStack(Items.field_151128_bU), // quartz
                new ItemStack(electronic("silicon")), 0.3f);
        GameRegistry.addSmelting(new ItemStack(electronic("silicon")),
                new ItemStack(electronic("purified_silicon")), 0.5f);
        GameRegistry.addSmelting(new ItemStack(electronic("purified_silicon")),
                new ItemStack(electronic("circuit_board")), 0.6f);
        // Veinite ore smelts directly to ingots.
        GameRegistry.addSmelting(new ItemStack(VEINITE_ORE),
                new ItemStack(electronic("veinite_ingot")), 2.0f);
        // Every material's dust smelts to its ingot for 0.4. Only ore materials add ore to ingot
        // for 0.7, since ORE has no entry for the others.
        for (Materials m : Materials.values()) {
            GameRegistry.addSmelting(new ItemStack(DUST.get(m)), new ItemStack(INGOT.get(m)), 0.4f);
            if (m.ore) GameRegistry.addSmelting(new ItemStack(ORE.get(m)), new ItemStack(INGOT.get(m)), 0.7f);
        }
    }

    // =====================================================================
    // Models
    // =====================================================================
    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public static void onModels(ModelRegistryEvent e) {
        // Binds metadata 0 of each item to its registry name with the inventory variant, for
        // example mechatronics:iron_plate#inventory. Other metadata values get no model here.
        for (Item it : ITEMS)
            ModelLoader.setCustomModelResourceLocation(it, 0,
                new ModelResourceLocation(it.getRegistryName(), "inventory"));
        for (Block b : BLOCKS) {
            // Looks up each block's item through Item.func_150898_a. This depends on the
            // ItemBlocks registered in onItems, and the model uses the block's registry name.
            Item ib = Item.func_150898_a(b);
            ModelLoader.setCustomModelResourceLocation(ib, 0,
                new ModelResourceLocation(b.getRegistryName(), "inventory"));
        }
    }

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private Registry() {}
}
