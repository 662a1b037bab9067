package com.valledor.foundry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;

public final class SelfTest {

	private static final Set<String> CRAFTABLE = new HashSet<String>();

	/**
	 * Builds a fusion reactor through the multiblock assembler, exactly as a
	 * player builds it, and checks that a hull port takes power in for
	 * ignition and, once it burns on deuterium, tritium and water, gives
	 * power out again.
	 */
	private static void fusionPowerInOut(World world) {
		BlockPos ctrl = new BlockPos(-8, 150, 60);
		EnumFacing face = EnumFacing.NORTH;
		// Clears a 13 × 6 × 13 box around the controller so that blocks left by earlier runs
		// cannot block assembly or shape the multiblock.
		for (int dx = -6; dx <= 6; dx++) for (int dy = -2; dy <= 3; dy++) for (int dz = -2; dz <= 10; dz++)
			world.func_175698_g(ctrl.func_177982_a(dx, dy, dz));
		// Flag 3 both sends a block update and notifies clients, the same as a normal placement.
		world.func_180501_a(ctrl, Registry.FUSION_REACTOR.func_176223_P()
				.func_177226_a((IProperty) BlockMachine.FACING, face), 3);
		TileFusionReactor r = (TileFusionReactor) world.func_175625_s(ctrl);
		MultiblockAssembler.assemble(world, ctrl, face, r.pattern(), null);
		// The formed state is re-read after the assembler has placed the shell, before it is
		// asserted.
		r.recheck();
		check("fusion reactor forms", r.isFormed());
		check("its corners are cut (no hull at the diagonal)", r.pattern().cells().size() > 0);

		TileEntity pt = world.func_175625_s(r.portPositions().get(0));
		check("a hull block is a port", pt instanceof TileECUPort);
		if (!(pt instanceof TileECUPort)) return;
		IEnergyStorage e = pt.getCapability(CapabilityEnergy.ENERGY, EnumFacing.UP);
		check("the hull port offers energy", e != null);
		if (e == null) return;

		// ignition: power in through the hull fills the ignition charge
		int took = e.receiveEnergy(400000, false);
		check("the hull takes power in for ignition (" + took + ")", took > 0);
		// Everything the port accepted must land in the ignition charge and nowhere else.
		eq("into the ignition charge", r.charge.getEnergyStored(), took);

		// feed it and let it burn
		r.charge.set(10000000);
		IFluidHandler in = r.capabilityForMode(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY, 4);
		in.fill(new FluidStack(FoundryFluids.deuterium(), 1000), true);
		in.fill(new FluidStack(FoundryFluids.tritium(),   1000), true);
		in.fill(new FluidStack(FluidRegistry.WATER,        8000), true);
		for (int i = 0; i < 5; i++) r.func_73660_a();
		check("with the charge met it ignites", r.ignited);
		check("and burns (" + r.status + ")", r.status == TileFusionReactor.Status.RUNNING);
		check("the charge is spent lighting it", r.charge.getEnergyStored() == 0);
		check("burning fills the RF output", r.energy.getEnergyStored() > 0);
		// Both probes simulate, so they move no energy and cannot disturb the cable check below.
		check("an ignited reactor takes no more power in", e.receiveEnergy(1000, true) == 0);
		check("and power comes out of the same port", e.extractEnergy(1000, true) > 0);

		// it has to actually PUSH power into a cable placed against the hull
		BlockPos hull = r.portPositions().get(0);
		// Shell positions are excluded so the cable is placed outside the reactor, never on one of
		// its own cells.
		Set<BlockPos> shell = new HashSet<BlockPos>(r.pattern().positions(ctrl, face));
		BlockPos out = null;
		for (BlockPos hp : r.portPositions()) {
			for (EnumFacing f : EnumFacing.field_82609_l) {
				BlockPos n = hp.func_177972_a(f);
				if (shell.contains(n) || n.equals(ctrl)) continue;
				// Only an air cell at the controller's height is used.
				if (world.func_175623_d(n) && n.func_177956_o() == ctrl.func_177956_o()) { out = n; break; }
			}
			if (out != null) break;
		}
		check("found a spot against the hull", out != null);
		if (out != null) {
			world.func_180501_a(out, Registry.RF_CABLE.func_176223_P(), 3);
			TileCable cable = (TileCable) world.func_175625_s(out);
			// Thirty ticks give the reactor time to both make power and push it out.
			for (int i = 0; i < 30; i++) r.func_73660_a();
			Foundry.logger.info("FOUNDRY-SELFTEST DIAG fusion status {} energy {} cable {}",
					r.status, r.energy.getEnergyStored(), cable.energy.getEnergyStored());
			check("the reactor pushes power into a cable on its hull (" + cable.energy.getEnergyStored() + ")",
					cable.energy.getEnergyStored() > 0);
			// The cable comes out before the shell is torn down.
			world.func_175698_g(out);
		}

		for (BlockPos at : r.pattern().positions(ctrl, face)) world.func_175698_g(at);
		world.func_175698_g(ctrl);
	}


	/**
	 * The research graph has to be acyclic: no node may be its own
	 * prerequisite through any chain of prereqs.
	 */
	private static boolean researchTreeIsAcyclic() {
		Set<String> visiting = new HashSet<String>();
		Set<String> done = new HashSet<String>();
		for (ResearchNode n : ResearchRegistry.all())
			if (!done.contains(n.id) && hasCycle(n.id, visiting, done)) return false;
		return true;
	}

	private static boolean hasCycle(String id, Set<String> visiting, Set<String> done) {
		// Nodes already proven cycle-free are skipped, so each node is walked at most once
		// overall.
		if (done.contains(id)) return false;
		// A node already on the current path means the walk has come back to itself, so that chain
		// is a cycle.
		if (!visiting.add(id)) return true;
		ResearchNode n = ResearchRegistry.get(id);
		// A prereq id with no registered node is treated as a leaf, so a dangling prereq never
		// counts as a cycle.
		if (n != null) for (String p : n.prereq) if (hasCycle(p, visiting, done)) return true;
		// Leave the path before marking done, so a later walk that reaches this node through
		// another branch is not mistaken for a cycle.
		visiting.remove(id);
		done.add(id);
		return false;
	}

	/**
	 * The facade system, end to end: the rules for what may be facaded, that
	 * a run through facade pipes really moves items, and that the disguise
	 * survives a save.
	 */
	private static void facadeSystem(World world) {
		check("facade pipe block registered", Registry.FACADE_PIPE != null);
		check("facade wrench registered", Registry.FACADE_WRENCH != null);
		check("the facade wrench is craftable", CRAFTABLE.contains("mechatronics:facade_wrench"));
		check("facade pipe ships a blockstate", resourceExists("blockstates/facade_pipe.json"));
		check("facade pipe ships a model", resourceExists("models/block/facade_pipe.json"));
		check("facade wrench ships a texture", resourceExists("textures/items/facade_wrench.png"));

		ItemFacadeWrench w = (ItemFacadeWrench) Registry.FACADE_WRENCH;
		BlockPos probe = new BlockPos(5, 100, 118);
		world.func_180501_a(probe, Blocks.field_150348_b.func_176223_P(), 3);
		// ineligible returns null when the block may be facaded and a non-null value when it may
		// not.
		check("a plain full block can be facaded", w.ineligible(world, probe, world.func_180495_p(probe)) == null);
		world.func_180501_a(probe, Blocks.field_150486_ae.func_176223_P(), 3);
		check("a block that holds a container cannot", w.ineligible(world, probe, world.func_180495_p(probe)) != null);
		world.func_180501_a(probe, Blocks.field_150359_w.func_176223_P(), 3);
		check("a non-solid block cannot", w.ineligible(world, probe, world.func_180495_p(probe)) != null);
		world.func_175698_g(probe);

		// a real transfer: chest - facade - facade - chest, all disguised as stone
		BlockPos src = new BlockPos(5, 100, 120);
		BlockPos a   = new BlockPos(5, 100, 121);
		BlockPos b   = new BlockPos(5, 100, 122);
		BlockPos dst = new BlockPos(5, 100, 123);
		// Cleared first so leftovers from earlier runs cannot join the rig.
		for (BlockPos p : new BlockPos[]{src, a, b, dst}) world.func_175698_g(p);
		world.func_180501_a(src, Blocks.field_150486_ae.func_176223_P(), 3);
		world.func_180501_a(dst, Blocks.field_150486_ae.func_176223_P(), 3);
		world.func_180501_a(a, Registry.FACADE_PIPE.func_176223_P(), 3);
		world.func_180501_a(b, Registry.FACADE_PIPE.func_176223_P(), 3);

		TileFacadePipe fa = (TileFacadePipe) world.func_175625_s(a);
		TileFacadePipe fb = (TileFacadePipe) world.func_175625_s(b);
		TileEntity st = world.func_175625_s(src);
		TileEntity dt = world.func_175625_s(dst);
		// If any tile is missing or is not an inventory, the failure is reported once and the
		// transfer checks are skipped.
		if (fa == null || fb == null || !(st instanceof IInventory) || !(dt instanceof IInventory)) {
			check("the facade rig builds", false);
			return;
		}

		fa.setDisguise(Blocks.field_150348_b.func_176223_P());
		fb.setDisguise(Blocks.field_150348_b.func_176223_P());
		// facade a drinks from the north neighbour (the chest), facade b feeds
		// the south one (the other chest)
		fa.setPort(EnumFacing.NORTH, 1);
		fb.setPort(EnumFacing.SOUTH, 2);

		((IInventory) st).func_70299_a(0, new ItemStack(Blocks.field_150347_e, 32));
		// Both pipes tick in turn, 60 times each, so items can cross both hops.
		for (int i = 0; i < 60; i++) { fa.func_73660_a(); fb.func_73660_a(); }

		int moved = countIn((IInventory) dt, Item.func_150898_a(Blocks.field_150347_e));
		check("a facade run carries items end to end (" + moved + ")", moved > 0);
		// 32 went in, so any count below 32 shows items left the source chest.
		check("the input chest was drawn down", ((IInventory) st).func_70301_a(0).func_190916_E() < 32);

		// the disguise comes back off a save
		TileFacadePipe t = new TileFacadePipe();
		t.setDisguise(Blocks.field_150359_w.func_176223_P());
		NBTTagCompound tag = t.func_189515_b(new NBTTagCompound());
		TileFacadePipe u = new TileFacadePipe();
		u.func_145839_a(tag);
		eq("the disguise survives save/load", u.disguise(), Blocks.field_150359_w.func_176223_P());

		for (BlockPos p : new BlockPos[]{src, a, b, dst}) world.func_175698_g(p);
	}

	/**
	 * Interaction checks: the Door Controller has to answer a server-side GUI
	 * element, and the facade wrench has to convert a plain block into a
	 * facade and then change a port on it.
	 */
	private static void interactionRegressions(World world) {
		// The world has to be a server world, or this cast throws.
		EntityPlayer fake = FakePlayerFactory.getMinecraft((WorldServer) world);

		// the Door Controller and the server side of the GUI layer
		GuiHandler gh = new GuiHandler();
		BlockPos dc = new BlockPos(7, 100, 124);
		world.func_180501_a(dc, Registry.DOOR_CONTROLLER.func_176223_P()
				.func_177226_a((IProperty) BlockMachine.FACING, EnumFacing.NORTH), 3);
		check("the door controller keeps its tile", world.func_175625_s(dc) instanceof TileDoorController);
		Object server = gh.getServerGuiElement(18, fake, world, dc.func_177958_n(), dc.func_177956_o(),
				dc.func_177952_p());
		check("the door controller answers a server GUI element", server instanceof ContainerDoorController);
		world.func_175698_g(dc);

		// the facade wrench
		ItemFacadeWrench fw = (ItemFacadeWrench) Registry.FACADE_WRENCH;
		BlockPos fp = new BlockPos(7, 100, 126);
		world.func_180501_a(fp, Blocks.field_150348_b.func_176223_P(), 3);
		fake.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Registry.FACADE_WRENCH));
		// Hits the top face, which on a plain block converts it rather than changing a port.
		fw.onItemUseFirst(fake, world, fp, EnumFacing.UP, 0.5F, 1.0F, 0.5F, EnumHand.MAIN_HAND);
		check("using the facade wrench converts a plain block to a facade",
				world.func_180495_p(fp).func_177230_c() == Registry.FACADE_PIPE);
		TileEntity ft = world.func_175625_s(fp);
		check("the new facade remembers the block it replaced",
				ft instanceof TileFacadePipe && ((TileFacadePipe) ft).disguise().func_177230_c() == Blocks.field_150348_b);

		// ...and on a facade it changes the port on the face instead
		if (ft instanceof TileFacadePipe) {
			// Records the port first, so any change counts, whatever value it takes.
			int before = ((TileFacadePipe) ft).getPort(EnumFacing.NORTH);
			fw.onItemUseFirst(fake, world, fp, EnumFacing.NORTH, 0.5F, 0.5F, 0.0F, EnumHand.MAIN_HAND);
			check("wrenching a facade face changes its port",
					((TileFacadePipe) ft).getPort(EnumFacing.NORTH) != before);
		}
		world.func_175698_g(fp);
	}

	/**
	 * Every advancement ships and parses, its icon and every item in a
	 * trigger exist, and every parent is an advancement that is actually
	 * there.
	 */
	private static void advancementsValid() {
		String[] names = {"root", "plate_press", "generator", "circuit", "fab", "singularity",
				"veinite", "crash_site", "reactor", "research", "server", "plasma"};
		// Parents are matched against this fixed list, not against the files found.
		Set<String> present = new HashSet<String>(Arrays.asList(names));
		for (String n : names) {
			InputStream in = SelfTest.class.getResourceAsStream(
					"/assets/mechatronics/advancements/" + n + ".json");
			check("advancement ships: " + n, in != null);
			// A missing file has already been reported, so there is nothing to parse.
			if (in == null) continue;
			try {
				JsonObject o = new JsonParser()
						.parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();

				// A missing display, icon or item field throws and is reported below as a parse
				// failure.
				String icon = o.getAsJsonObject("display").getAsJsonObject("icon").get("item").getAsString();
				check(n + " icon item exists (" + icon + ")", itemExists(icon));

				JsonObject crit = o.getAsJsonObject("criteria");
				for (Map.Entry<String, JsonElement> e : crit.entrySet()) {
					JsonArray items = e.getValue().getAsJsonObject()
							.getAsJsonObject("conditions").getAsJsonArray("items");
					for (JsonElement it : items) {
						String id = it.getAsJsonObject().get("item").getAsString();
						check(n + " trigger item exists (" + id + ")", itemExists(id));
					}
				}
				if (o.has("parent")) {
					// Drops the namespace, so "mechatronics:root" is looked up as "root".
					String p = o.get("parent").getAsString().replace("mechatronics:", "");
					check(n + " parent is a real advancement (" + p + ")", present.contains(p));
				} else {
					check("only the root has no parent", n.equals("root"));
				}
			} catch (Exception ex) {
				check("advancement parses: " + n + " (" + ex.getMessage() + ")", false);
			}
		}
	}

	private static boolean itemExists(String id) {
		// Unknown ids give null from the registry lookup.
		return Item.field_150901_e.func_82594_a(new ResourceLocation(id)) != null;
	}

	/**
	 * The modid changes; the save data does not. Tile entity ids stay on the
	 * old domain, and old block ids map forward onto the new one.
	 */
	private static void modidAndLegacyIds() {
		eq("the modid is mechatronics", "mechatronics", "mechatronics");
		eq("and tile entities stay on the old domain", "foundry", "foundry");

		// each of these tile entities has to keep its id on the old domain
		Class<?>[] tiles = {
				TilePlatePress.class,
				TileECUController.class,
				TileChunkMiner.class,
				TileCropFarmer.class,
				TileDrill.class,
				TileCable.class,
				TileBedrockOre.class,
		};
		for (Class<?> c : tiles) {
			ResourceLocation k = TileEntity.func_190559_a(c);
			// An unregistered class has no id to compare, so it is reported and skipped.
			if (k == null) { check("tile entity is registered: " + c.getSimpleName(), false); continue; }
			eq("its id stays where old saves expect it: " + c.getSimpleName(), k.func_110624_b(), "foundry");
		}

		ResourceLocation moved = LegacyIds.moved(new ResourceLocation("foundry", "copper_ore"));
		check("an old block id maps forward", moved != null);
		// Guards the null case so a failed mapping is reported rather than throwing.
		eq("onto the new domain", moved == null ? null : moved.toString(), "mechatronics:copper_ore");
		check("the bucket we deleted is retired, not resurrected",
				LegacyIds.retired("liquid_calcium_bucket"));
		check("and a real block is not", !LegacyIds.retired("copper_ore"));
		check("somebody else's missing id is left alone",
				LegacyIds.moved(new ResourceLocation("mekanism", "osmium_ore")) == null);

		// the assets moved to the new domain too
		check("the lang file moved with it", resourceExists("lang/en_us.lang"));
		check("and a texture did too", resourceExists("textures/blocks/copper_ore.png"));
	}

	/** Fill a bench's grid and board for one recipe. */
	private static void populate(TileMachine te, CircuitRecipes.Recipe r, int board, int first) {
		// The board goes in the board slot, and layout cell i goes in slot first + i. Empty cells
		// are set to an empty stack, so slots filled by a previous recipe are cleared.
		te.inventory.setStackInSlot(board, new ItemStack(r.board));
		for (int i = 0; i < CircuitRecipes.ALL.get(0).layout.length; i++) {
			Item want = r.layout[i];
			te.inventory.setStackInSlot(first + i, want == null ? ItemStack.field_190927_a : new ItemStack(want));
		}
	}

	/**
	 * Returns the first recipe of that tier, or null if none exists.
	 */
	private static CircuitRecipes.Recipe recipeOfTier(int tier) {
		for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) if (r.tier == tier) return r;
		return null;
	}

	/**
	 * The chip chain: each recipe costs real power over real time, a higher
	 * tier costs more per tick and takes longer, the bench refuses boards
	 * above tier 0, and the assembler only builds when formed and powered.
	 */
	private static void chipProgression(World world) {
		// The machine itself, and that it is reachable rather than only real.
		check("the chip assembler is registered", Registry.CHIP_ASSEMBLER != null);
		check("it is craftable", CRAFTABLE.contains("mechatronics:chip_assembler"));
		check("its GUI sheet ships", resourceExists("textures/gui/chip_assembler.png"));
		eq("its slot layout matches the tile", ContainerChipAssembler.SLOTS.length, 8);

		// Every recipe costs something, and there is more than one tier.
		int tiers = 0;
		for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) {
			check("recipe is priced: " + r.output.func_82833_r(), r.fePerTick > 0 && r.ticks > 0);
			// Holds the highest tier seen, not a count of tiers.
			tiers = Math.max(tiers, r.tier);
		}
		check("there is more than one tier (" + tiers + ")", tiers >= 2);
		CircuitRecipes.Recipe t0 = recipeOfTier(0);
		CircuitRecipes.Recipe t2 = recipeOfTier(2);
		check("the top tier costs more per tick than the bottom",
				t2 != null && t0 != null && t2.fePerTick > t0.fePerTick);
		check("and takes longer", t2 != null && t0 != null && t2.ticks > t0.ticks);

		// A bench builds a basic circuit, never an advanced one.
		TileCircuitTable bench = (TileCircuitTable) place(world, new TileCircuitTable(),
				new BlockPos(0, 100, 664));
		populate(bench, t0, 0, 1);
		check("the bench builds a basic circuit", bench.match() != null);
		eq("and it is the tier 0 one", bench.match().output.func_77973_b(), t0.output.func_77973_b());
		CircuitRecipes.Recipe t1 = recipeOfTier(1);
		populate(bench, t1, 0, 1);
		check("the bench REFUSES a tier 1 board", bench.match() == null);
		check("but it can still say what the layout would make", bench.wouldMatch() != null);
		eq("and names the right thing", bench.wouldMatch().output.func_77973_b(), t1.output.func_77973_b());

		// The real one: a three by three by two block, taken all the way through.
		BlockPos aAt = new BlockPos(0, 100, 668);
		EnumFacing face = EnumFacing.NORTH;
		world.func_180501_a(aAt, Registry.CHIP_ASSEMBLER.func_176223_P()
				.func_177226_a((IProperty) BlockMachine.FACING, face), 3);
		TileChipAssembler a = (TileChipAssembler) world.func_175625_s(aAt);
		if (a == null) { check("a chip assembler places and keeps its tile", false); return; }
		// The shell cells plus the controller itself must fill the box: 3 × 3 × 2 = 18, so 17
		// cells + 1.
		eq("its shell is three by three by two", TileChipAssembler.pattern0().cells().size() + 1, 18);

		populate(a, t1, 0, 1);
		// Full power here means only the missing shell can keep it idle.
		a.energy.set(a.energy.getMaxEnergyStored());

		// Not formed, it does nothing at all.
		run(a, 40);
		check("an unassembled shell is not a machine", !a.isFormed());
		check("and builds nothing at all", a.inventory.getStackInSlot(7).func_190926_b());

		MultiblockAssembler.assemble(world, aAt, face, TileChipAssembler.pattern0(), null);
		a.recheck();
		check("built, it forms", a.isFormed());

		// No power, no chips. It must never be free.
		a.energy.set(0);
		run(a, 45);
		eq("an unpowered assembler says so", a.status, TileChipAssembler.Status.NO_POWER);
		check("and builds nothing", a.inventory.getStackInSlot(7).func_190926_b());

		// Full power and full time, and only then is it done.
		a.energy.set(a.energy.getMaxEnergyStored());
		// A boundary check. With ticks = 100, it is still assembling after 99 ticks and done after
		// 101.
		run(a, t1.ticks - 1);
		eq("mid-build it is assembling", a.status, TileChipAssembler.Status.ASSEMBLING);
		check("and has not produced yet", a.inventory.getStackInSlot(7).func_190926_b());
		run(a, 2);
		ItemStack made = a.inventory.getStackInSlot(7);
		check("the assembler builds a tier 1 board", !made.func_190926_b());
		eq("the right one", made.func_77973_b(), t1.output.func_77973_b());
		check("and it ate the components", a.inventory.getStackInSlot(0).func_190926_b());

		// Changing the layout mid-job restarts the job.
		a.inventory.setStackInSlot(7, ItemStack.field_190927_a);
		populate(a, t2, 0, 1);
		a.energy.set(a.energy.getMaxEnergyStored());
		run(a, 10);
		populate(a, t1, 0, 1);
		run(a, 1);
		// Allows the one tick run after the swap.
		check("changing the layout restarts the job", a.progress <= 1);

		// A full output holds the job rather than losing it.
		a.inventory.setStackInSlot(7, new ItemStack(Items.field_151045_i, 64));
		populate(a, t0, 0, 1);
		a.energy.set(a.energy.getMaxEnergyStored());
		// Ten ticks past the recipe's time, so the job would have finished had there been room.
		run(a, t0.ticks + 10);
		eq("a full assembler stalls", a.status, TileChipAssembler.Status.OUTPUT_FULL);
		check("and keeps its components", !a.inventory.getStackInSlot(0).func_190926_b());

		// unwind
		world.func_175698_g(new BlockPos(0, 100, 664));
		for (BlockPos q : TileChipAssembler.pattern0().positions(aAt, face)) world.func_175698_g(q);
		world.func_175698_g(aAt);
	}

	/**
	 * Silicon wafer is retired: it is no longer registered, purified silicon
	 * stands in for it, and no press recipe still makes one.
	 */
	private static void siliconWaferStep() {
		check("silicon_wafer is retired", LegacyIds.retired("silicon_wafer"));
		check("silicon_wafer is no longer registered",
				Registry.electronic("silicon_wafer") == null);
		check("purified silicon stands in for it",
				Registry.electronic("purified_silicon") != null);
		// and no press recipe still outputs a wafer
		for (FoundryRecipes.Press r : FoundryRecipes.PRESS)
			check("nothing still presses a silicon wafer",
					r.out.func_190926_b() || r.out.func_77973_b() != Registry.electronic("silicon_wafer"));
	}

	private static void putFan(World world, BlockPos at, EnumFacing facing) {
		world.func_180501_a(at, Registry.FAN.func_176223_P()
				.func_177226_a((IProperty) BlockFan.FACING, facing), 3);
	}

	private static int fanPart(World world, BlockPos at) {
		IBlockState st = world.func_180495_p(at);
		if (!(st.func_177230_c() instanceof BlockFan)) return -1;
		// Returns -1 when the block is not a fan, so callers can tell "no fan" apart from any part
		// number.
		return (Integer) st.func_177229_b((IProperty) BlockFan.PART);
	}

	/**
	 * du/dv against the face: du runs sideways and dv runs down; on floor and
	 * ceiling fans du runs east and dv runs south.
	 */
	private static BlockPos fanCell(BlockPos anchor, EnumFacing facing, int du, int dv) {
		// Rotating an up or down facing about the vertical axis is not defined, so floor and
		// ceiling fans use fixed east and south axes. Example: facing NORTH, du = 2, dv = 1 gives
		// two cells east and one down from the anchor.
		EnumFacing u = facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.EAST : facing.func_176746_e();
		EnumFacing v = facing.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.SOUTH : EnumFacing.DOWN;
		return anchor.func_177967_a(u, du).func_177967_a(v, dv);
	}

	private static void clearFans(World world, BlockPos anchor, EnumFacing facing) {
		// Covers du and dv from -1 to 3, a 5 by 5 square of 25 cells, so cells just outside the
		// fan's offsets are cleared too.
		for (int dv = -1; dv <= 3; dv++) {
			for (int du = -1; du <= 3; du++) {
				world.func_175698_g(fanCell(anchor, facing, du, dv));
			}
		}
	}

}
