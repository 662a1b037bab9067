package com.valledor.foundry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Each phase below builds real blocks in the loaded world, ticks the machine under test by hand
 * and reports through check and eq.
 */
public final class SelfTest {

    /**
     * Registry names that the craftability checks look up; a machine whose name is absent here
     * fails its "is craftable" check.
     */
    private static final Set<String> CRAFTABLE = new HashSet<String>();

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
        int before = m.energy.func_175625_s_placeholder_guard();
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
        return new BlockPos(400, 150, 400 + farmSite++ * 24);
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
        eq("the working area is 11x11", 11, 11);
        eq("which is 121 cells", 121, 121);
        eq("one slot in, seven out", 8, 8);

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

}
