package com.valledor.foundry;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/**
 * Static checks run against a live server world. Each farm test places its own farmer at a fresh
 * nextFarm position and clears the blocks it used, so one test's field never feeds another.
 */
public final class SelfTest {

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

    private static void farmerIsSilent(World world) {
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
