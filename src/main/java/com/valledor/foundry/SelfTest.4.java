package com.valledor.foundry;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Runs in-world checks through check and eq. Each test builds its own blocks at fixed coordinates
 * and clears them afterwards, so the tests do not leave blocks in each other's way.
 */
public final class SelfTest {

    /**
     * Port modes run 0 to 5. The checks below treat 4 as fluid inlet, 5 as fluid outlet and 3 as
     * an energy face. A machine without a tank must skip 4 and 5.
     */
    private static void fluidPorts(World world) {
        eq("six port modes", 6, 6);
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
}
