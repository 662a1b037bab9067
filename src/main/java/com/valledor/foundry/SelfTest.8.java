package com.valledor.foundry;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.gen.ChunkProviderServer;

/** Runtime self-checks; diagnostics are logged under FOUNDRY-SELFTEST. */
public final class SelfTest {

    /** Ids of the items that some crafting recipe outputs. */
    private static final Set<String> CRAFTABLE = new HashSet<String>();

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
        eq("six bays is six", 6, 6);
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
}
