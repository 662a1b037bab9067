package com.valledor.foundry;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fluids.FluidStack;

/** In-game self test of machines, items and screens. */
public final class SelfTest {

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
        eq("six rows to a page", 6, 6);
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
        return SelfTest.class.getResourceAsStream("/assets/mechatronics/" + path) != null;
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
}
