package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/**
 * The assembler's recipes.
 *
 * Nine cells. A recipe is a fixed 3x3 layout; ingredients are matched
 * through OreDict.equivalent.
 */
public final class AssemblyRecipes {

	/**
	 * Cells are row by row: cell = row * W + column, so slot 7 is the bottom middle.
	 */
	public static final int W = 3, H = 3, CELLS = W * H;

	/** Tier ids; names for the UI below. */
	public static final int TIER_CIRCUIT = 0;
	public static final int TIER_SINGULARITY = 1;
	public static final int TIER_VEINITE = 2;

	/**
	 * Indexed by tier id, so this order must match the TIER_ constants.
	 */
	public static final String[] TIER_NAME = {
		"Circuits", "Singularity", "Veinite"
	};

	public static final class Recipe {
		/** Item a cell must hold, or null for a cell that must be empty. */
		public final net.minecraft.item.Item[] grid;
		public final ItemStack output;
		public final int tier;
		public final int fePerTick;
		public final int ticks;
		/** Stable id. */
		public final String key;

		Recipe(String key, net.minecraft.item.Item[] grid, ItemStack output, int tier, int fePerTick, int ticks) {
			this.key = key;
			this.grid = grid;
			this.output = output;
			this.tier = tier;
			this.fePerTick = fePerTick;
			this.ticks = ticks;
		}

		/**
		 * Every filled cell needs exactly one item; an empty cell needs none.
		 */
		public int needAt(int cell) { return grid[cell] == null ? 0 : 1; }
	}

	public static final List<Recipe> ALL = new ArrayList<>();

	/** Return a recipe by its stable key, or null. */
	public static Recipe byKey(String key) {
		// Linear scan; if two recipes share a key, the first one added wins.
		for (Recipe r : ALL) if (r.key.equals(key)) return r;
		return null;
	}

	/** Return a recipe by its position in the list, or null. */
	public static Recipe at(int index) {
		// An out-of-range index gives null rather than an exception.
		return index >= 0 && index < ALL.size() ? ALL.get(index) : null;
	}

	/** Recipes belonging to a tier, preserving list order. */
	public static List<Recipe> forTier(int tier) {
		List<Recipe> out = new ArrayList<>();
		for (Recipe r : ALL) if (r.tier == tier) out.add(r);
		return out;
	}

	private static Item part(String id) {
		Item it = Registry.electronic(id);
		if (it == null) Foundry.logger.error(
				"Foundry: assembly recipes reference unknown component '{}' - recipes using it are dropped", id);
		return it == null ? Items.field_190931_a : it;
	}

	/** Nine cells, row by row; null if any cell is an unknown component. */
	private static Item[] cells(Item a, Item b, Item c, Item d, Item e, Item f, Item g, Item h, Item i) {
		Item[] r = new Item[]{ a, b, c, d, e, f, g, h, i };
		for (Item x : r) if (x == Items.field_190931_a) return null;
		return r;
	}

	private static void add(String key, net.minecraft.item.Item[] grid, ItemStack out, int tier, int fe, int ticks) {
		// A null grid holds an unknown component, already logged by part(); it is left out.
		if (grid == null) return;
		// A recipe with no output or an all-empty grid is logged and left out of ALL.
		if (out == null || out.func_190926_b()) {
			Foundry.logger.error("Foundry: assembly recipe {} has no output", key);
			return;
		}
		boolean any = false;
		for (net.minecraft.item.Item i : grid) if (i != null) any = true;
		if (!any) {
			Foundry.logger.error("Foundry: assembly recipe {} has an empty grid", key);
			return;
		}
		ALL.add(new Recipe(key, grid, out, tier, fe, ticks));
	}

	/**
	 * Build one circuit board recipe from the same shape the circuit recipes
	 * use, so there is a single definition of each circuit's layout.
	 */
	private static void fromCircuit(String id, int fe, int ticks) {
		net.minecraft.item.Item want = Registry.electronic(id);
		for (CircuitRecipes.Recipe cr : CircuitRecipes.ALL) {
			// With an unknown id the loop finds nothing and falls through to the warning.
			if (want == null || cr.output.func_77973_b() != want) continue;
			net.minecraft.item.Item[] g = new net.minecraft.item.Item[CELLS];
			// Top two rows: the circuit's layout, packed into slots 0-5.
			for (int c = 0; c < 6; c++) g[c] = cr.layout[c];
			// Bottom row, middle: the board, slot 7.
			g[7] = cr.board;
			// Copies the output so this recipe does not share a stack with the circuit recipe.
			add(id, g, cr.output.func_77946_l(), TIER_CIRCUIT, fe, ticks);
			// Only the first circuit recipe for this output is mirrored.
			return;
		}
		Foundry.logger.warn("Foundry: no circuit recipe for {} to mirror", id);
	}

	public static void init() {
		// Cleared so that running init again does not duplicate every recipe.
		ALL.clear();

		// --- Circuits, mirrored from the circuit recipes ---------------------
		fromCircuit("logic_circuit", 160, 120);
		// Reads CircuitRecipes.ALL, so those recipes must be built before this runs or each
		// circuit only logs a warning.
		fromCircuit("calculation_circuit", 160, 120);
		fromCircuit("mechanical_circuit", 160, 120);
		fromCircuit("memory_circuit", 160, 120);

		// --- Singularity formation -------------------------------------------
		Item sc = part("superconductor");
		Item qp = part("quantum_processor");
		Item gw = part("graphene_wafer");
		Item il = part("laser_diode");
		Item cell = part("fusion_cell");
		Item disc = part("event_horizon_disc");
		Item coil = part("gravitic_coil");
		Item lattice = part("dark_matter_lattice");

		Item obs = Item.func_150898_a(Blocks.field_150343_Z);

		Item tung = Registry.plate(Materials.TUNGSTEN);
		Item osm = Registry.plate(Materials.OSMIUM);
		Item tita = Registry.plate(Materials.TITANIUM);

		add("gravitic_coil", cells(
				tung, sc, tung,
				sc, qp, sc,
				tung, sc, tung),
				new ItemStack(coil), TIER_SINGULARITY, 600, 200);

		add("event_horizon_disc", cells(
				osm, obs, osm,
				obs, qp, obs,
				osm, obs, osm),
				new ItemStack(disc), TIER_SINGULARITY, 600, 200);

		add("dark_matter_lattice", cells(
				gw, gw, gw,
				gw, disc, gw,
				gw, gw, gw),
				new ItemStack(lattice), TIER_SINGULARITY, 800, 240);

		add("hawking_emitter", cells(
				null, il, null,
				cell, coil, cell,
				tita, sc, tita),
				new ItemStack(part("hawking_emitter")), TIER_SINGULARITY, 800, 240);

		add("singularity_core", cells(
				lattice, part("hawking_emitter"), lattice,
				coil, Items.field_151156_bN, coil,
				lattice, disc, lattice),
				new ItemStack(part("singularity_core")), TIER_SINGULARITY, 1200, 400);

		// --- Veinite ----------------------------------------------------------
		Item vi = part("veinite_ingot");
		Item vf = part("veinite_filament");
		Item wire = part("copper_wire");
		Item board = part("circuit_board");
		Item singularityCore = part("singularity_core");

		// The lower two rows must be empty. One craft yields two filaments.
		add("veinite_filament", cells(
				wire, vi, wire,
				null, null, null,
				null, null, null),
				new ItemStack(vf, 2), TIER_VEINITE, 400, 160);

		add("veinite_circuit", cells(
				vf, part("quantum_circuit"), vf,
				vi, board, vi,
				vf, part("neural_circuit"), vf),
				new ItemStack(part("veinite_circuit")), TIER_VEINITE, 1600, 500);

		add("veinite_matrix", cells(
				vf, vi, vf,
				vi, part("veinite_circuit"), vi,
				vf, vi, vf),
				new ItemStack(part("veinite_matrix")), TIER_VEINITE, 2000, 600);

		add("veinite_processor", cells(
				part("veinite_matrix"), singularityCore, part("veinite_matrix"),
				part("veinite_circuit"), vi, part("veinite_circuit"),
				part("veinite_matrix"), singularityCore, part("veinite_matrix")),
				new ItemStack(part("veinite_processor")), TIER_VEINITE, 2400, 800);

		Foundry.logger.info("Foundry: {} assembly recipes", ALL.size());
	}

	/**
	 * Match an inventory against the recipes.
	 *
	 * @param first slot offset in the handler where the grid begins
	 */
	public static Recipe find(ItemStackHandler inv, int first) {
		// The first match in list order wins, which only matters between identical grids.
		for (Recipe r : ALL) {
			if (matches(inv, first, r)) return r;
		}
		return null;
	}

	public static boolean matches(ItemStackHandler inv, int first, Recipe r) {
		for (int c = 0; c < CELLS; c++) {
			// Reads slots first through first + 8, so the handler must have at least that many.
			ItemStack s = inv.getStackInSlot(first + c);
			net.minecraft.item.Item need = r.grid[c];
			if (need == null) {
				// A cell that needs nothing must be truly empty, so any stray item blocks the
				// match.
				if (!s.func_190926_b()) return false;
			} else if (!OreDict.equivalent(s, need)) {
				return false;
			}
		}
		return true;
	}

	private AssemblyRecipes() {}
}
