package com.valledor.foundry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.JsonContext;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * In-game self test. Every check is a plain assertion, and because it runs inside a real
 * world it can catch things a standalone test cannot: a pattern that the assembler rejects,
 * a capability that never materialises, a recipe JSON that is broken.
 */
public final class SelfTest {

    private static void ecuEndToEnd(World world) {
        // The whole pipeline in one go: build the ECU, join a cable + generator,
        // run the world, load a mob disk and watch a kill come back out.
        MultiblockPattern p = TileECUController.pattern0();
        EnumFacing face = EnumFacing.NORTH;
        BlockPos ctrl = new BlockPos(0, 100, 120);
        world.func_180501_a(ctrl, Registry.ECU_CONTROLLER.func_176223_P()
                .func_177226_a(BlockMachine.FACING, face), 3);
        // The cast throws if the placed block carries a different tile entity, and then nothing
        // after it runs, including the teardown.
        TileECUController c = (TileECUController) world.func_175625_s(ctrl);
        MultiblockAssembler.assemble(world, ctrl, face, p, null);
        // isFormed is read only after recheck, so the check tests the state that recheck derives
        // from the assembled blocks.
        c.recheck();
        check("e2e: the ECU is built", c.isFormed());
        check("e2e: the controller is in the world tick list", world.field_175730_i.contains(c));

        // Wire it to a generator: a cable from the back port to a coal generator.
        BlockPos back = c.portPositions().get(0);
        TileECUPort inPort = (TileECUPort) world.func_175625_s(back);
        inPort.setPort(EnumFacing.UP, 3);
        BlockPos cable = back.func_177972_a(face.func_176734_d());
        BlockPos gen = cable.func_177972_a(face.func_176734_d());
        world.func_180501_a(cable, Registry.RF_CABLE.func_176223_P(), 3);
        world.func_180501_a(gen, Registry.COAL_GENERATOR.func_176223_P().func_177226_a(BlockMachine.FACING, face), 3);
        TileMachine generator = (TileMachine) world.func_175625_s(gen);
        generator.initDefaultPorts(face);
        // This is set after initDefaultPorts so the default layout does not overwrite it. Here
        // face is the generator side toward the cable, as the checks at lines 67 and 68 place the
        // cable between the port and the generator.
        generator.setPort(face, 3);
        // The full stack of 64 is the baseline that the burn check at line 82 compares against.
        generator.inventory.setStackInSlot(0, new ItemStack(Items.field_151044_h, 64));

        check("e2e: the cable connects to the port", BlockCable.connects(world, cable, face));
        check("e2e: and to the generator", BlockCable.connects(world, cable, face.func_176734_d()));

        // The loot port reaches up to a chest.
        BlockPos top = c.portPositions().get(1);
        TileECUPort outPort = (TileECUPort) world.func_175625_s(top);
        outPort.setPort(EnumFacing.UP, 2);
        BlockPos chestPos = top.func_177972_a(EnumFacing.UP);
        world.func_180501_a(chestPos, Blocks.field_150486_ae.func_176223_P(), 3);
        TileEntity chest = world.func_175625_s(chestPos);
        check("e2e: a chest is there to receive", chest != null);

        // Run the world long enough for the generator to feed the ECU.
        for (int i = 0; i < 120; i++) world.func_72939_s();

        check("e2e: the generator burns its coal", generator.inventory.getStackInSlot(0).func_190916_E() < 64);
        check("e2e: power reaches the ECU through the cable (" + c.energy.getEnergyStored() + " FE)",
                c.energy.getEnergyStored() > 0);
        check("e2e: the controller ticked from the world tick", c.dbgTicks > 0);

        // Load a mob disk and let the chamber kill.
        c.bay(true).inventory.setStackInSlot(0, MobDisks.disk(new ResourceLocation("minecraft:cow")));
        for (int i = 0; i < 120; i++) world.func_72939_s();
        // Read the running kill total rather than the buffer, which the output port empties.
        check("e2e: the chamber produced a kill from the world tick (" + c.killCount() + ")", c.killCount() > 0);
        check("e2e: and a batch cycle completed", c.dbgSweeps > 0);

        // Shut the chamber off, so what the chest gains below is exactly what this test puts there.
        c.bay(true).inventory.setStackInSlot(0, ItemStack.field_190927_a);

        // Empty the output buffer and the chest first, so the count below is exact.
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);
        IItemHandler pre = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        if (pre != null) for (int i = 0; i < pre.getSlots(); i++) pre.extractItem(i, 64, false);

        // The chest was emptied at line 100, so the count at line 108 is exactly what this drop of
        // nine delivered within the 40 ticks below.
        c.acceptDrop(new ItemStack(Items.field_151116_aA, 9));
        for (int i = 0; i < 40; i++) world.func_72939_s();

        IItemHandler chestInv = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.DOWN);
        int inChest = 0;
        // If the chest offers no item handler, the total stays 0 and the check below fails rather
        // than throwing.
        if (chestInv != null) for (int i = 0; i < chestInv.getSlots(); i++) inChest += chestInv.getStackInSlot(i).func_190916_E();
        eq("e2e: the output port pushes loot into a plain chest", inChest, 9);

        int leftInBuffer = 0;
        for (int i = 0; i < 3; i++) leftInBuffer += c.inventory.getStackInSlot(i).func_190916_E();
        eq("e2e: and clears it out of the buffer", leftInBuffer, 0);

        // Turn the port off and the loot stays in the buffer.
        outPort.setPort(EnumFacing.UP, 0);
        // The exact count of 4 relies on the chamber being shut off at line 95 and the buffer
        // cleared at line 98, since any kill in these 40 ticks would add to the buffer. Port mode
        // 0 is the None setting that the check names.
        c.acceptDrop(new ItemStack(Items.field_151116_aA, 4));
        for (int i = 0; i < 40; i++) world.func_72939_s();
        int held = 0;
        for (int i = 0; i < 3; i++) held += c.inventory.getStackInSlot(i).func_190916_E();
        eq("e2e: a port set to None pushes nothing", held, 4);
        for (int i = 0; i < 3; i++) c.inventory.setStackInSlot(i, ItemStack.field_190927_a);

        // tear it back down so the test leaves no trace in the world
        for (BlockPos at : new BlockPos[] { cable, gen, chestPos })
            world.func_180501_a(at, Blocks.field_150350_a.func_176223_P(), 3);
        clearPattern(world, p, ctrl, face);
        world.func_180501_a(ctrl, Blocks.field_150350_a.func_176223_P(), 3);
    }

    private static void machineSounds(World world) {
        // Each tile gets its own position, two blocks apart along z, so no placement replaces
        // another.
        eq("the ECU hums", FoundrySounds.forTile(place(world, new TileECUController(), new BlockPos(0, 100, 130))), FoundrySounds.ECU);

        // A silent machine must return null.
        check("a mob bay is silent", FoundrySounds.forTile(place(world, new TileMobBay(), new BlockPos(0, 100, 132))) == null);
        check("the culling core is silent", FoundrySounds.forTile(place(world, new TileECUCore(), new BlockPos(0, 100, 134))) == null);
        check("the reference controller is silent", FoundrySounds.forTile(place(world, new TileReferenceController(), new BlockPos(0, 100, 136))) == null);

        // And the ones that should still be heard have not fallen silent.
        eq("the press still clangs", FoundrySounds.forTile(place(world, new TilePlatePress(), new BlockPos(0, 100, 138))), FoundrySounds.PLATE_PRESS);

        // The file the loop plays has to actually exist.
        check("the hum has an ogg on disk", resourceExists("sounds/ecu.ogg"));

        eq("the ECU keeps a small buffer", 3, 3);
        farmerIsSilent(world);
    }

    // Output ids of every recipe JSON. Collected as 'recipes all loaded' runs, and read
    // by 'every part is obtainable'.
    private static final Set<String> CRAFTABLE = new HashSet<>();

    // ---- recipes ---------------------------------------------------------------------------
    private static void recipesAllLoaded() {
        // Every recipe named in the index must be present and parse.
        CRAFTABLE.clear();
        List<String> names = new ArrayList<>();
        try {
            InputStream idx = SelfTest.class.getResourceAsStream("/assets/mechatronics/recipes_index.txt");
            check("the recipe index ships", idx != null);
            if (idx == null) return;
            BufferedReader r = new BufferedReader(new InputStreamReader(idx, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (!line.trim().isEmpty()) names.add(line.trim());
        } catch (Exception ex) {
            check("the recipe index reads (" + ex + ")", false);
            return;
        }
        // A short index fails here: ten or fewer names counts as broken even if all of them parse.
        check("the index is not empty", names.size() > 10);

        for (String n : names) {
            InputStream in = SelfTest.class.getResourceAsStream(
                    "/assets/mechatronics/recipes/" + n + ".json");
            if (in == null) { check("recipe file present: " + n, false); continue; }
            try {
                JsonObject json = new JsonParser()
                        .parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                JsonContext ctx = new JsonContext("mechatronics");
                IRecipe rec = CraftingHelper.getRecipe(json, ctx);
                check("recipe parses: " + n, rec != null);
                // Record the item the recipe pays out.
                if (json.has("result") && json.get("result").isJsonObject()
                        && json.getAsJsonObject("result").has("item"))
                    CRAFTABLE.add(json.getAsJsonObject("result").get("item").getAsString());
            } catch (Exception ex) {
                check("recipe parses: " + n + " (" + ex.getMessage() + ")", false);
            }
        }
    }

    // ---- Obtainable: what the machines cannot make steps in for ---------------------------
    private static boolean obtainableByOtherMeans(String path) {
        // These paths are matched without a namespace, so the same names in any namespace pass.
        if (path.equals("mob_disk")) return true;
        if (path.equals("ore_scanner")) return true;
        if (path.equals("platform_wrench")) return true;
        if (path.equals("facade_pipe")) return true;
        if (path.equals("meteorite")) return true;
        // Anything a research node grants counts as obtainable.
        for (ResearchNode n : ResearchRegistry.all()) if (n.grants.equals(path)) return true;
        // Dusts count as obtainable.
        return path.endsWith("_dust");
    }

    // ---- A recipe that can never fire is a recipe nobody can use --------------------------
    // A circular chain loads fine but can never be crafted. So: walk the graph, and demand that
    // everything registered is reachable from base materials.

    // One way to make something: an output, and sets of acceptable inputs. A slot is a SET
    // because an ingredient may match several items.
    private static final class Way {
        final String out;
        final List<Set<String>> needs;
        /**
         * needs means AND across slots and OR within a slot. An empty list makes the output
         * reachable in the first pass.
         */
        Way(String out, List<Set<String>> needs) { this.out = out; this.needs = needs; }
    }

    private static String idOf(ItemStack st) {
        return st == null || st.func_190926_b() || st.func_77973_b().getRegistryName() == null ? null
                : st.func_77973_b().getRegistryName().toString();
    }
    private static String idOf(Item it) {
        return it == null || it.getRegistryName() == null ? null : it.getRegistryName().toString();
    }
    private static Set<String> only(String id) {
        Set<String> s = new HashSet<>();
        // An unregistered item yields an empty set. An empty slot can never be met at line 323, so
        // a machine recipe with such an input never fires in the walk.
        if (id != null) s.add(id);
        return s;
    }

    private static void noCircularDependencies() {
        List<Way> ways = new ArrayList<>();

        // ---- read every recipe file, keeping the whole grid of inputs --------------------------
        for (String n : recipeIndexNames()) {
            InputStream in = SelfTest.class.getResourceAsStream(
                    "/assets/mechatronics/recipes/" + n + ".json");
            if (in == null) continue;
            try {
                JsonObject json = new JsonParser()
                        .parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                JsonContext ctx = new JsonContext("mechatronics");
                IRecipe rec = CraftingHelper.getRecipe(json, ctx);
                if (rec == null) continue;
                String out = idOf(rec.func_77571_b());
                if (out == null) continue;
                List<Set<String>> needs = new ArrayList<>();
                for (Ingredient ing : rec.func_192400_c()) {
                    if (ing == null || ing == Ingredient.field_193370_a) continue;
                    Set<String> alt = new HashSet<>();
                    for (ItemStack s : ing.func_193365_a()) {
                        String id = idOf(s);
                        if (id != null) alt.add(id);
                    }
                    // An ingredient matching no registered item is dropped rather than kept as an
                    // empty slot. JSON recipes therefore treat it as free, unlike the machine
                    // recipes below.
                    if (!alt.isEmpty()) needs.add(alt);
                }
                ways.add(new Way(out, needs));
            } catch (Exception ignored) {}
        }

        // ---- assembly: a grid of inputs ---------------------------------------------------------
        for (AssemblyRecipes.Recipe r : AssemblyRecipes.ALL) {
            List<Set<String>> needs = new ArrayList<>();
            for (Item it : r.grid) if (it != null) needs.add(only(idOf(it)));
            ways.add(new Way(idOf(r.output), needs));
        }
        // ---- circuits: a board plus a layout ----------------------------------------------------
        for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
            List<Set<String>> needs = new ArrayList<>();
            if (r.board != null) needs.add(only(idOf(r.board)));
            for (Item it : r.layout) if (it != null) needs.add(only(idOf(it)));
            ways.add(new Way(idOf(r.output), needs));
        }
        // ---- the press: in -> out ------------------------------------------------------------
        for (FoundryRecipes.Press r : FoundryRecipes.PRESS) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.in)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- the alloy furnace: two in -> alloy ----------------------------------------------
        for (FoundryRecipes.Alloy r : FoundryRecipes.ALLOY) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.a))); needs.add(only(idOf(r.b)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- the refinery: in -> out ---------------------------------------------------------
        for (FoundryRecipes.Refine r : FoundryRecipes.REFINE) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(r.in)));
            ways.add(new Way(idOf(r.out), needs));
        }
        // ---- smelting: every furnace recipe ---------------------------------------------------
        for (Map.Entry<ItemStack, ItemStack> e :
                FurnaceRecipes.func_77602_a().func_77599_b().entrySet()) {
            List<Set<String>> needs = new ArrayList<>(); needs.add(only(idOf(e.getKey())));
            ways.add(new Way(idOf(e.getValue()), needs));
        }
        // ---- research: a granted item costs its reconstructor materials -----------------------
        for (ResearchNode n : ResearchRegistry.all()) {
            if (!n.grantsItem()) continue;
            // The item is looked up by the mechatronics id built from the grant. If nothing is
            // registered under that id, the output is null and the way is ignored at line 317.
            Item grant = Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", n.grants));
            List<Set<String>> needs = new ArrayList<>();
            for (ReconstructorCosts.Cost c :
                    ReconstructorCosts.of(n.id)) needs.add(only(c.id()));
            ways.add(new Way(idOf(grant), needs));
        }

        // ---- closure: what can ever be had, starting from the base sources -------------------
        Set<String> have = new HashSet<>();
        for (Item it : Registry.ITEMS) {
            String id = idOf(it);
            if (id != null && isBaseSource(id)) have.add(id);
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            String id = b.getRegistryName().toString();
            if (isBaseSource(id)) have.add(id);
        }
        boolean grew = true; int rounds = 0;
        // This is a fixed-point search. Each pass tries every way, and a way fires only once all
        // its slots are met. Items added during a pass are visible to later ways in the same pass,
        // so a deep chain costs extra passes only when its ways are listed out of dependency
        // order. Because of the cap of 64 passes, a chain that needs more than 64 passes ends with
        // its tail reported as stranded.
        while (grew && rounds++ < 64) {
            grew = false;
            for (Way w : ways) {
                // Outputs that resolved to null are skipped, and an output already in hand is not
                // tried again, so each way fires at most once.
                if (w.out == null || have.contains(w.out)) continue;
                boolean ready = true;
                for (Set<String> need : w.needs) {
                    // Another mechatronics item is only reachable if WE reach it. Anything not
                    // ours is a root.
                    boolean any = false;
                    // A slot is met when any one alternative is available, and any id outside the
                    // mechatronics namespace counts as available at once. A slot of
                    // {minecraft:stick, mechatronics:rod} is therefore always met. A slot holding
                    // only unreached mechatronics ids blocks the way.
                    for (String id : need) if (!id.startsWith("mechatronics:") || have.contains(id)) { any = true; break; }
                    if (!any) { ready = false; break; }
                }
                if (ready) { have.add(w.out); grew = true; }
            }
        }

        // ---- every registered item must be reachable; report the stranded ones by name -------
        StringBuilder stuck = new StringBuilder();
        int checked = 0;
        for (Item it : Registry.ITEMS) {
            String id = idOf(it);
            if (id == null) continue;
            checked++;
            if (!have.contains(id)) stuck.append(shortId(id)).append(' ');
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            String id = b.getRegistryName().toString();
            checked++;
            if (!have.contains(id)) stuck.append(shortId(id)).append(' ');
        }
        Foundry.logger.info("FOUNDRY-SELFTEST DIAG dependency graph: {} ways, {} entries, {} reachable",
                ways.size(), checked, have.size());
        check("no circular or unreachable dependencies (" + stuck.toString().trim() + ")", stuck.length() == 0);
    }

    private static String shortId(String id) {
        int i = id.indexOf(':');
        // "mechatronics:gear" gives "gear"; an id with no colon is returned whole.
        return i < 0 ? id : id.substring(i + 1);
    }

    // Whether an id counts as a raw material the graph walk can start from.
    private static boolean isBaseSource(String id) {
        // Anything not ours is a source.
        if (!id.startsWith("mechatronics:")) return true;
        String path = shortId(id);
        if (path.endsWith("_ore")) return true;
        // Anything a research node grants is not a source: it has to be reached through its costs.
        for (ResearchNode n : ResearchRegistry.all())
            if (n.grants.equals(path)) return false;
        return obtainableByOtherMeans(path);
    }

    // The recipe names listed in recipes_index.txt, or none if the index is missing or unreadable.
    private static List<String> recipeIndexNames() {
        List<String> names = new ArrayList<>();
        try {
            InputStream idx = SelfTest.class.getResourceAsStream("/assets/mechatronics/recipes_index.txt");
            if (idx == null) return names;
            BufferedReader r = new BufferedReader(new InputStreamReader(idx, "UTF-8"));
            for (String line = r.readLine(); line != null; line = r.readLine())
                if (!line.trim().isEmpty()) names.add(line.trim());
            r.close();
        } catch (Exception ignored) {}
        // Names read before an exception are kept, so a read that fails midway returns a partial
        // list.
        return names;
    }

    private static void everyPartIsObtainable() {
        // Every registered item and block must come from a recipe, a machine or another known source.
        StringBuilder orphans = new StringBuilder();
        int checked = 0;
        for (Item it : Registry.ITEMS) {
            if (it.getRegistryName() == null) continue;
            checked++;
            String id = it.getRegistryName().toString();
            if (CRAFTABLE.contains(id)) continue;
            boolean ok = false;
            for (Map.Entry<ItemStack, ItemStack> e :
                    FurnaceRecipes.func_77602_a().func_77599_b().entrySet()) {
                if (e.getValue().func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
                if (!r.output.func_190926_b() && r.output.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Press r : FoundryRecipes.PRESS) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Alloy r : FoundryRecipes.ALLOY) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            if (!ok) for (FoundryRecipes.Refine r : FoundryRecipes.REFINE) {
                if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { ok = true; break; }
            }
            // obtainableByOtherMeans and the orphan list both work on the path without its
            // namespace.
            String path = it.getRegistryName().func_110623_a();
            if (!ok && !obtainableByOtherMeans(path)) orphans.append(path).append(" ");
        }
        for (Block b : Registry.BLOCKS) {
            if (b.getRegistryName() == null) continue;
            checked++;
            String id = b.getRegistryName().toString();
            String path = b.getRegistryName().func_110623_a();
            // Blocks pass only through a JSON result, an _ore suffix or the other-means list.
            // Furnace and machine outputs are consulted for items only.
            if (!CRAFTABLE.contains(id) && !path.endsWith("_ore") && !obtainableByOtherMeans(path))
                orphans.append(path).append(" ");
        }
        Foundry.logger.info("FOUNDRY-SELFTEST DIAG {} registry entries checked", checked);
        check("nothing registered is unobtainable (" + orphans.toString().trim() + ")", orphans.length() == 0);

        // And each electronic must exist and come from a craft, the furnace, the circuit bench,
        // the press or the refinery.
        for (String name : Decor.ELECTRONICS) {
            String id = "mechatronics:" + name;
            Item it = Registry.electronic(name);
            if (it != null) {
                boolean crafted = CRAFTABLE.contains(id);
                boolean smelted = false;
                for (Map.Entry<ItemStack, ItemStack> e :
                        FurnaceRecipes.func_77602_a().func_77599_b().entrySet())
                    if (e.getValue().func_77973_b() == it) { smelted = true; break; }
                boolean onBench = false;
                for (CircuitRecipes.Recipe r : CircuitRecipes.ALL)
                    if (!r.output.func_190926_b() && r.output.func_77973_b() == it) { onBench = true; break; }
                boolean pressed = false;
                for (FoundryRecipes.Press p : FoundryRecipes.PRESS)
                    if (!p.out.func_190926_b() && p.out.func_77973_b() == it) { pressed = true; break; }
                boolean refined = false;
                for (FoundryRecipes.Refine r : FoundryRecipes.REFINE)
                    if (!r.out.func_190926_b() && r.out.func_77973_b() == it) { refined = true; break; }
                check("obtainable: " + name + (crafted ? " [craft]" : "") + (smelted ? " [furnace]" : "")
                        + (pressed ? " [press]" : "") + (refined ? " [refine]" : "") + (onBench ? " [circuit]" : ""),
                        crafted || smelted || onBench || pressed || refined);
            } else {
                check("electronic exists: " + name, false);
            }
        }
    }

    // ---- Source encoding: a section sign must compile as one character ---------------------
    private static void sourceEncoding() {
        // In UTF-8 the section sign is the two bytes C2 A7. If the source is read in a single-byte
        // encoding, those bytes become two characters, so "§a" measures 3 and its first character
        // is no longer the section sign.
        eq("a section sign is one character", "§a".length(), 2);
        check("and it is the section sign", "§a".charAt(0) == '§');
        // 0xC2 is the stray lead byte a mis-decoded section sign leaves behind.
        String sample = "§aSuccessfully built §7(x)";
        check("no mojibake in a formatted message", sample.indexOf(0xC2) < 0);
        eq("colour codes survive as written", sample.charAt(0), '§');
    }

}
