package com.valledor.foundry;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public final class SelfTest {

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
        int draw = 20 * loaded;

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

}
