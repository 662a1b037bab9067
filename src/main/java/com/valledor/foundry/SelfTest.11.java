package com.valledor.foundry;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/**
 * Build and logic checks.
 */
public final class SelfTest {

    /**
     * Keys take the form "mechatronics:<name>". Checks only test membership, so every craftable
     * check fails while the set is empty.
     */
    private static final Set<String> CRAFTABLE = new HashSet<>();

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

}
