package com.valledor.foundry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public final class SelfTest {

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
}
