/*
 * Registers the mod's machines with JEI. It declares recipe categories, fills them from the mod's
 * recipe tables, and links each machine block to its category as a catalyst. It also adds
 * information pages, a crafting transfer handler and GUI click areas. JEI runs registerCategories
 * before register, and recipes and catalysts in register are filed under the same uid strings the
 * categories were built with. Press, smelter and circuit recipes use fixed wrappers whose drawn
 * frames match their category's slot positions. Every other machine uses the general Proc wrapper
 * with ProcCat, which lays items and fluids on matching 3-wide grids. All slot borders and arrows
 * are painted by the frame and arrow helpers over blank backgrounds.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.JEIPlugin;
import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IGuiFluidStackGroup;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.ingredients.VanillaTypes;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeCategoryRegistration;
import mezz.jei.api.recipe.IRecipeWrapper;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/**
 * JEI integration: recipe categories, catalysts and information pages.
 */
@JEIPlugin
public class FoundryJEI implements IModPlugin {

    /**
     * Category uids. Each string is the key a category is built with in registerCategories and the
     * key that recipes and catalysts are filed under in register, so the two uses must match.
     */
    public static final String PRESS = "mechatronics.press";
    public static final String SMELTER = "mechatronics.smelter";
    public static final String CIRCUIT = "mechatronics.circuit";

    // Indexed by assembly tier 0/1/2.
    public static final String[] EUV = {
            "mechatronics.euv_circuits",
            "mechatronics.euv_singularity",
            "mechatronics.euv_veinite"
    };

    public static final String REFINERY = "mechatronics.refinery";
    public static final String RECONSTRUCTOR = "mechatronics.reconstructor";
    public static final String CENTRIFUGE = "mechatronics.centrifuge";
    public static final String BREEDER = "mechatronics.breeder";
    public static final String LAVA_GEN = "mechatronics.lava_generator";
    public static final String BOILER = "mechatronics.boiler";
    public static final String FUSION = "mechatronics.fusion";
    public static final String REACTOR = "mechatronics.veinite_reactor";

    /**
     * Text colour for every drawn label, given as an RGB value without an alpha byte.
     */
    private static final int TEXT = 0x404040;

    // Slot frames and arrows, drawn from plain rectangles.
    static void frame(int x, int y) {
        // Three nested fills make an 18x18 slot: a dark square, then a white square inset one
        // pixel at the top-left, then a grey square inset one pixel on every side. The result has
        // a dark top-left edge and a white bottom-right edge around a grey 16x16 centre, which is
        // where ProcCat places its fluid tanks.
        Gui.func_73734_a(x, y, x + 18, y + 18, 0xFF373737);
        Gui.func_73734_a(x + 1, y + 1, x + 18, y + 18, 0xFFFFFFFF);
        Gui.func_73734_a(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
    }

    /**
     * Draws a 16-wide, 3-tall shaft at y+3, then a head of one-pixel columns past its end. Column
     * k spans y+k to y+8-k, so k=0 is 8 rows tall, k=1 is 6, k=2 is 4 and k=3 is 2, each centred
     * near the shaft.
     */
    static void arrow(int x, int y) {
        Gui.func_73734_a(x, y + 3, x + 16, y + 6, 0xFF8B8B8B);
        for (int k = 0; k < 5; k++)
            Gui.func_73734_a(x + 16 + k, y + k - 1 + 1, x + 17 + k, y + 9 - k - 1, 0xFF8B8B8B);
    }

    /**
     * Converts ticks to seconds at 20 ticks per second. Whole seconds print without a decimal, so
     * 40 gives "2 s", while 30 goes through String.format with one decimal place and gives "1.5
     * s".
     */
    static String secs(int ticks) {
        return ticks % 20 == 0 ? (ticks / 20) + " s"
                : String.format("%.1f s", ticks / 20.0);
    }

    /**
     * Wraps the block in an ItemStack to get a String label for it; the boiler recipes use this so
     * each one names its own block.
     */
    static String name(Block b) {
        return new ItemStack(b).func_82833_r();
    }

    // ---------------- wrappers ----------------

    public static class PressWrapper implements IRecipeWrapper {
        /**
         * One input and one output. getIngredients hands them to JEI, and PressCat.setRecipe then
         * places them into slots 0 and 1 through g.set(ing).
         */
        final ItemStack in, out;

        PressWrapper(ItemStack in, ItemStack out) {
            this.in = in;
            this.out = out;
        }

        @Override
        public void getIngredients(IIngredients ingredients) {
            ingredients.setInput(VanillaTypes.ITEM, in);
            ingredients.setOutput(VanillaTypes.ITEM, out);
        }

        @Override
        public void drawInfo(Minecraft mc, int width, int height, int mouseX, int mouseY) {
            // These frame positions match PressCat's slot coordinates (12,6) and (88,6), so moving
            // one means moving the other. The arrow at y 10 puts its shaft at y 13 to 16, near the
            // middle of the 6 to 24 slot row.
            frame(12, 6);
            frame(88, 6);
            arrow(40, 10);
        }
    }

    public static class SmelterWrapper implements IRecipeWrapper {
        /**
         * Two inputs kept in the order a, b. getIngredients passes them as a list in that order,
         * so JEI assigns a to SmelterCat's upper input slot 0 and b to slot 1.
         */
        final ItemStack a, b, out;

        SmelterWrapper(ItemStack a, ItemStack b, ItemStack out) {
            this.a = a;
            this.b = b;
            this.out = out;
        }

        @Override
        public void getIngredients(IIngredients ingredients) {
            ingredients.setInputs(VanillaTypes.ITEM, Arrays.asList(a, b));
            ingredients.setOutput(VanillaTypes.ITEM, out);
        }

        @Override
        public void drawInfo(Minecraft mc, int width, int height, int mouseX, int mouseY) {
            // These frames mirror SmelterCat's slots. The inputs sit at y 4 and 26, and the output
            // sits at y 15, halfway between them. The arrow at y 19 lines up with the output row.
            frame(12, 4);
            frame(12, 26);
            frame(88, 15);
            arrow(40, 19);
        }
    }

    public static class CircuitWrapper implements IRecipeWrapper {
        final CircuitRecipes.Recipe r;

        CircuitWrapper(CircuitRecipes.Recipe r) {
            this.r = r;
        }

        @Override
        public void getIngredients(IIngredients ingredients) {
            // Builds the input list with the board first, then one entry per layout cell in index
            // order. Null cells become ItemStack.field_190927_a instead of being skipped, so
            // layout index k always lands at list position k+1, which CircuitCat maps to slot 1+k.
            List<ItemStack> in = new ArrayList<>();
            in.add(new ItemStack(r.board));
            for (int k = 0; k < r.layout.length; k++)
                in.add(r.layout[k] == null ? ItemStack.field_190927_a : new ItemStack(r.layout[k]));
            ingredients.setInputs(VanillaTypes.ITEM, in);
            ingredients.setOutput(VanillaTypes.ITEM, r.output);
        }

        @Override
        public void drawInfo(Minecraft mc, int width, int height, int mouseX, int mouseY) {
            frame(4, 18);                       // the board
            // Cell i sits at column i%3 and row i/3, 20 pixels apart; for example, i=4 gives x 54,
            // y 28.
            for (int i = 0; i < 6; i++)         // the six layout slots
                frame(34 + (i % 3) * 20, 8 + (i / 3) * 20);
            // The output frame and arrow line up with CircuitCat's slot 7 at (124,18).
            frame(124, 18);
            arrow(98, 22);
            // Which bench takes it, and what it costs. Tier 0 also works on the hand bench.
            String where = r.tier <= 0 ? "Bench or Chip Assembler" : "Chip Assembler only";
            // The text rows at y 50 and 60 sit below the lowest layout slot, which ends at y 46
            // (28+18), and inside CircuitCat's 70-pixel height.
            mc.field_71466_p.func_78276_b(where, 4, 50, TEXT);
            // Shows power and time; for example, fePerTick 32 with ticks 100 prints "32 FE/t, 5
            // s".
            mc.field_71466_p.func_78276_b(r.fePerTick + " FE/t, " + secs(r.ticks), 4, 60, TEXT);
        }
    }

    /**
     * A recipe that does not fit the fixed layouts: any number of items and fluids in and
     * out, with lines of text underneath.
     */
    public static class Proc implements IRecipeWrapper {
        /**
         * Items and fluids are kept in separate lists. Both drawInfo and ProcCat.setRecipe count
         * items before fluids, so on each side the item cells come first and the fluid cells
         * continue after them.
         */
        final List<ItemStack> itemsIn = new ArrayList<>();
        final List<FluidStack> fluidsIn = new ArrayList<>();
        final List<ItemStack> itemsOut = new ArrayList<>();
        final List<FluidStack> fluidsOut = new ArrayList<>();
        final List<String> lines = new ArrayList<>();
        boolean grid;

        /**
         * Each builder method returns this so register can chain calls. The fluid overloads drop
         * the entry when the fluid is null, which leaves the recipe one cell shorter instead of
         * failing. Item stacks are added without a check.
         */
        Proc in(ItemStack s) { itemsIn.add(s); return this; }
        Proc in(Fluid f, int mb) { if (f != null) fluidsIn.add(new FluidStack(f, mb)); return this; }
        Proc out(ItemStack s) { itemsOut.add(s); return this; }
        Proc out(Fluid f, int mb) { if (f != null) fluidsOut.add(new FluidStack(f, mb)); return this; }
        Proc line(String s) { lines.add(s); return this; }

        @Override
        public void getIngredients(IIngredients ingredients) {
            // Only non-empty lists are handed to JEI, so a recipe with no fluids sets no fluid
            // ingredients and a recipe with no outputs sets none.
            if (!itemsIn.isEmpty()) ingredients.setInputs(VanillaTypes.ITEM, itemsIn);
            if (!fluidsIn.isEmpty()) ingredients.setInputs(VanillaTypes.FLUID, fluidsIn);
            if (!itemsOut.isEmpty()) ingredients.setOutputs(VanillaTypes.ITEM, itemsOut);
            if (!fluidsOut.isEmpty()) ingredients.setOutputs(VanillaTypes.FLUID, fluidsOut);
        }

        @Override
        public void drawInfo(Minecraft mc, int width, int height, int mouseX, int mouseY) {
            // Inputs on the left and outputs on the right, each in a 3-wide grid.
            final int per = 3;
            // Items and fluids share one cell count per side, matching the running cell index in
            // ProcCat.setRecipe.
            int nIn = itemsIn.size() + fluidsIn.size();
            int nOut = itemsOut.size() + fluidsOut.size();
            // Input cell c sits at column c%3 and row c/3, 18 pixels apart with no gap; for
            // example, the fourth input (c=3) starts at (0,18).
            for (int c = 0; c < nIn; c++)
                frame((c % per) * 18, (c / per) * 18);
            // Outputs start one row lower, at y 18, and at x OUT_X, mirroring the +18 offset in
            // setRecipe.
            for (int c = 0; c < nOut; c++)
                frame(ProcCat.OUT_X + (c % per) * 18, 18 + (c / per) * 18);
            // The arrow at x 64 sits between the input grid, which ends at x 54, and the outputs
            // at x 92. At y 23 its shaft falls at y 26 to 29, level with the middle input row (18
            // to 36).
            arrow(ProcCat.ARROW_X, 23);
            // Text starts at y 57, just under GRID_H 54, and each line takes 10 pixels. A
            // category's textLines must cover the most lines its recipes add: the Veinite Reactor
            // adds three lines, and its category declares 3.
            int y = 57;
            for (String s : lines) {
                mc.field_71466_p.func_78276_b(s, 2, y, TEXT);
                y += 10;
            }
        }
    }

    // ---------------- categories ----------------

    private static abstract class Base<T extends IRecipeWrapper> implements IRecipeCategory<T> {
        /**
         * Holds the plumbing shared by all categories. The background is blank at the given size
         * because each wrapper's drawInfo paints the frames and arrows. The icon is built from
         * whatever ingredient object is passed in.
         */
        private final IDrawable background, icon;
        private final String uid, title;

        Base(IGuiHelper helper, String uid, String title, int width, int height, Object icon) {
            this.background = helper.createBlankDrawable(width, height);
            // A null icon leaves getIcon returning null; every icon passed from registerCategories
            // is an ItemStack.
            this.icon = icon == null ? null : helper.createDrawableIngredient(icon);
            this.uid = uid;
            this.title = title;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getModName() {
            return "Veinite: Mechatronics";
        }

        @Override
        public IDrawable getBackground() {
            return background;
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }
    }

    private static class PressCat extends Base<PressWrapper> {
        PressCat(IGuiHelper helper) {
            // The 120x30 size fits the one slot row, which runs from y 6 to y 24.
            super(helper, PRESS, "Plate Press", 120, 30, new ItemStack(Registry.PLATE_PRESS));
        }

        @Override
        public void setRecipe(IRecipeLayout layout, PressWrapper w, IIngredients ing) {
            IGuiItemStackGroup g = layout.getItemStacks();
            // The slot indexes, input flags and positions must match the frames in
            // PressWrapper.drawInfo. g.set(ing) fills the input slot from the wrapper's input and
            // the output slot from its output.
            g.init(0, true, 12, 6);
            g.init(1, false, 88, 6);
            g.set(ing);
        }
    }

    private static class SmelterCat extends Base<SmelterWrapper> {
        SmelterCat(IGuiHelper helper) {
            // The 50-pixel height fits the lower input slot, which runs from y 26 to y 44.
            super(helper, SMELTER, "Alloy Smelter", 120, 50, new ItemStack(Registry.ALLOY_SMELTER));
        }

        @Override
        public void setRecipe(IRecipeLayout layout, SmelterWrapper w, IIngredients ing) {
            IGuiItemStackGroup g = layout.getItemStacks();
            // Slots 0 and 1 take inputs a and b in list order; slot 2 is the output.
            g.init(0, true, 12, 4);
            g.init(1, true, 12, 26);
            g.init(2, false, 88, 15);
            g.set(ing);
        }
    }

    private static class CircuitCat extends Base<CircuitWrapper> {
        CircuitCat(IGuiHelper helper) {
            // The 150x70 size leaves room below the layout grid, which ends at y 46, for the two
            // text rows drawn at y 50 and 60.
            super(helper, CIRCUIT, "Circuits", 150, 70, new ItemStack(Registry.CIRCUIT_TABLE));
        }

        @Override
        public void setRecipe(IRecipeLayout layout, CircuitWrapper w, IIngredients ing) {
            IGuiItemStackGroup g = layout.getItemStacks();
            // Slot 0 is the board, slots 1 to 6 are the layout cells and slot 7 is the output.
            // This is the order CircuitWrapper builds its input list in, so list position k fills
            // slot k.
            g.init(0, true, 4, 18);
            for (int i = 0; i < 6; i++)
                g.init(1 + i, true, 34 + (i % 3) * 20, 8 + (i / 3) * 20);
            g.init(7, false, 124, 18);
            g.set(ing);
        }
    }

    /** Category for Proc recipes; uid, title and height come from the constructor. */
    private static class ProcCat extends Base<Proc> {
        /**
         * Three 18-pixel rows. The input grid fills all three, while the output grid starts one
         * row down, so it fits two rows in this height.
         */
        static final int GRID_H = 54;       // three slot rows
        static final int ARROW_X = 64;      // x of the arrow
        static final int OUT_X = 92;        // x of the output grid

        /**
         * textLines is the number of text rows this category's recipes draw. For example, 3 gives
         * a height of 54 + 4 + 30 = 88, and text starting at y 57 ends by y 87.
         */
        ProcCat(IGuiHelper helper, String uid, String title, int textLines, Object icon) {
            // The slot grid is fixed-size; the text lines set the rest of the height.
            super(helper, uid, title, 150, GRID_H + 4 + textLines * 10, icon);
        }

        @Override
        public void setRecipe(IRecipeLayout layout, Proc p, IIngredients ing) {
            // Item slot indexes and fluid tank indexes are counted separately because JEI keeps
            // item and fluid groups apart. The cell index is shared by both, since it tracks grid
            // positions.
            IGuiItemStackGroup g = layout.getItemStacks();
            IGuiFluidStackGroup f = layout.getFluidStacks();
            int cell, slot;
            // Slots sit on the same cells that drawInfo frames.
            cell = 0;
            slot = 0;
            int tank = 0;
            for (ItemStack s : p.itemsIn) {
                g.init(slot, true, (cell % 3) * 18, (cell / 3) * 18);
                g.set(slot++, s);
                cell++;
            }
            for (FluidStack s : p.fluidsIn) {
                // Each tank is 16x16 and placed one pixel inside its frame. Its capacity is the
                // stack's own amount, kept at least 1, so the tank reads as full and a zero amount
                // never becomes a zero capacity.
                f.init(tank, true, (cell % 3) * 18 + 1, (cell / 3) * 18 + 1, 16, 16,
                        Math.max(1, s.amount), false, null);
                f.set(tank++, s);
                cell++;
            }
            cell = 0;
            for (ItemStack s : p.itemsOut) {
                // Outputs start at y 18, one row below the inputs, matching drawInfo; the fluid
                // version below uses 19 to add the one-pixel inset.
                g.init(slot, false, OUT_X + (cell % 3) * 18, (cell / 3) * 18 + 18);
                g.set(slot++, s);
                cell++;
            }
            for (FluidStack s : p.fluidsOut) {
                f.init(tank, false, OUT_X + (cell % 3) * 18 + 1, (cell / 3) * 18 + 19, 16, 16,
                        Math.max(1, s.amount), false, null);
                f.set(tank++, s);
                cell++;
            }
        }
    }

    // ---------------- registration ----------------

    @Override
    public void registerCategories(IRecipeCategoryRegistration reg) {
        // Each uid built here is the key that register later files recipes and catalysts under.
        IGuiHelper h = reg.getJeiHelpers().getGuiHelper();
        reg.addRecipeCategories(
                new PressCat(h),
                new SmelterCat(h),
                new CircuitCat(h));
        String[] euvTitle = {"EUV Fab: Circuits", "EUV Fab: Singularity", "EUV Fab: Veinite"};
        Block[] euvIcon = {Registry.ELECTRONICS_ASSEMBLER, Registry.SINGULARITY_ASSEMBLER,
                Registry.VEINITE_ASSEMBLER};
        // Tier t pairs EUV[t] with euvTitle[t] and euvIcon[t], so all three arrays must keep the
        // tier order 0/1/2. Each EUV category reserves one text line for power and time.
        for (int t = 0; t < 3; t++)
            reg.addRecipeCategories(new ProcCat(h, EUV[t], euvTitle[t], 1, new ItemStack(euvIcon[t])));
        // Each textLines argument matches the line() calls its recipes make in register. For
        // example, Data Reconstructor recipes add a research title and a cost line, and boiler
        // recipes add the block name and a rate line, so both declare 2.
        reg.addRecipeCategories(
                new ProcCat(h, REFINERY, "Veinite Refinery", 1, new ItemStack(Registry.VEINITE_REFINERY)),
                new ProcCat(h, RECONSTRUCTOR, "Data Reconstructor", 2, new ItemStack(Registry.DATA_RECONSTRUCTOR)),
                new ProcCat(h, CENTRIFUGE, "Isotope Centrifuge", 1, new ItemStack(Registry.ISOTOPE_CENTRIFUGE)),
                new ProcCat(h, BREEDER, "Breeder Blanket", 1, new ItemStack(Registry.BREEDER_BLANKET)),
                new ProcCat(h, LAVA_GEN, "Lava Generator", 1, new ItemStack(Registry.LAVA_GENERATOR)),
                new ProcCat(h, BOILER, "Boilers", 2, new ItemStack(Registry.ELECTRIC_BOILER)),
                new ProcCat(h, FUSION, "Fusion Reactor", 2, new ItemStack(Registry.FUSION_REACTOR)),
                new ProcCat(h, REACTOR, "Veinite Reactor", 3, new ItemStack(Registry.VEINITE_CORE)));
    }

    @Override
    public void register(IModRegistry reg) {
        // --- our recipe tables ---
        List<PressWrapper> press = new ArrayList<>();
        // Each static table entry becomes one wrapper holding the table's stacks by reference.
        for (FoundryRecipes.Press p : FoundryRecipes.PRESS) press.add(new PressWrapper(p.in, p.out));
        reg.addRecipes(press, PRESS);

        List<SmelterWrapper> smelt = new ArrayList<>();
        for (FoundryRecipes.Alloy a : FoundryRecipes.ALLOY) smelt.add(new SmelterWrapper(a.a, a.b, a.out));
        reg.addRecipes(smelt, SMELTER);

        List<CircuitWrapper> circuits = new ArrayList<>();
        for (CircuitRecipes.Recipe r : CircuitRecipes.ALL) circuits.add(new CircuitWrapper(r));
        reg.addRecipes(circuits, CIRCUIT);

        // Builds one list per assembly tier from forTier(t) and files it under EUV[t].
        for (int t = 0; t < 3; t++) {
            List<Proc> list = new ArrayList<>();
            for (AssemblyRecipes.Recipe r : AssemblyRecipes.forTier(t)) {
                Proc p = new Proc();
                p.grid = true;
                // Each grid cell becomes one input, and null cells become
                // ItemStack.field_190927_a, so the inputs keep the grid's cell order on the 3-wide
                // input grid.
                for (Item it : r.grid) p.in(it == null ? ItemStack.field_190927_a : new ItemStack(it));
                p.out(r.output.func_77946_l());
                // Adds one text line, matching the 1 declared for the EUV categories.
                p.line(r.fePerTick + " FE/t, " + secs(r.ticks));
                list.add(p);
            }
            reg.addRecipes(list, EUV[t]);
        }

        List<Proc> refine = new ArrayList<>();
        for (FoundryRecipes.Refine r : FoundryRecipes.REFINE)
            refine.add(new Proc().in(r.in.func_77946_l()).out(r.out.func_77946_l()).line("64 FE/t"));
        reg.addRecipes(refine, REFINERY);

        List<Proc> recon = new ArrayList<>();
        // A node gets a Reconstructor recipe only if it grants an item and its grants name
        // resolves to a registered item under the mechatronics namespace. The null check skips any
        // node whose name does not resolve.
        for (ResearchNode n : ResearchRegistry.all()) {
            if (!n.grantsItem()) continue;
            Item made = Item.field_150901_e.func_82594_a(new ResourceLocation("mechatronics", n.grants));
            if (made == null) continue;
            Proc p = new Proc();
            // Cost entries whose item does not resolve are dropped, so the recipe lists only the
            // costs it can show, each with its count.
            for (ReconstructorCosts.Cost c : ReconstructorCosts.of(n.id)) {
                Item it = c.resolve();
                if (it != null) p.in(new ItemStack(it, c.count));
            }
            p.out(new ItemStack(made));
            // Adds two lines, matching textLines 2 for RECONSTRUCTOR.
            p.line("Research: " + n.title);
            p.line(ResearchRegistry.fmt(n.cost) + " RP, needs a Server link");
            recon.add(p);
        }
        reg.addRecipes(recon, RECONSTRUCTOR);

        // --- fluid processors and generators ---
        Fluid water = FluidRegistry.WATER;
        // If a FoundryFluids method returns null, the Proc builder drops that fluid cell instead
        // of failing.
        Fluid steam = FoundryFluids.steam();

        // The centrifuge amounts come from the tile's per-tick constants, so this page follows any
        // change to the machine's rates.
        reg.addRecipes(Collections.singletonList(
                new Proc().in(water, TileIsotopeCentrifuge.WATER_PER_TICK).out(FoundryFluids.deuterium(), TileIsotopeCentrifuge.DEUTERIUM_PER_TICK)
                        .line("per tick, 600 FE/t")), CENTRIFUGE);

        reg.addRecipes(Collections.singletonList(
                new Proc().in(new ItemStack(Registry.dust(Materials.LITHIUM)))
                        .out(FoundryFluids.tritium(), 200)
                        .line("1 mB/t, 900 FE/t")), BREEDER);

        reg.addRecipes(Collections.singletonList(
                new Proc().in(new ItemStack(Blocks.field_150347_e))
                        .out(FluidRegistry.LAVA, TileLavaGenerator.LAVA_PER_BATCH)
                        .line("120 FE/t, " + secs(TileLavaGenerator.MELT_TICKS))), LAVA_GEN);

        // Boilers: one recipe per boiler, each naming its block.
        List<Proc> boil = new ArrayList<>();
        // Each row holds a block, water per tick and FE per tick, read back by position. The water
        // value is cast to Integer, so a row holding another type there fails at the cast.
        Object[][] electric = {
                {Registry.ELECTRIC_BOILER, TileElectricBoiler.WATER_PER_TICK, TileElectricBoiler.FE_PER_TICK},
                {Registry.ELECTRIC_BOILER_T2, TileElectricBoilerT2.WATER_PER_TICK, TileElectricBoilerT2.FE_PER_TICK},
                {Registry.ELECTRIC_BOILER_T3, TileElectricBoilerT3.WATER_PER_TICK, TileElectricBoilerT3.FE_PER_TICK}};
        for (Object[] e : electric) {
            int w = (Integer) e[1];
            // Steam out is water in times STEAM_RATIO; for example, 10 water per tick with a ratio
            // of 160 would show 1600.
            boil.add(new Proc().in(water, w).out(steam, w * TileBoilerBase.STEAM_RATIO)
                    .line(name((Block) e[0])).line("per tick, " + e[2] + " FE/t"));
        }
        // The lava boiler has two fluid inputs, so water and lava take input cells 0 and 1. Its
        // steam is computed from water alone.
        boil.add(new Proc().in(water, TileLavaBoiler.WATER_PER_TICK).in(FluidRegistry.LAVA, TileLavaBoiler.LAVA_PER_TICK).out(steam, TileLavaBoiler.WATER_PER_TICK * TileBoilerBase.STEAM_RATIO)
                .line(name(Registry.LAVA_BOILER)).line("per tick, no power"));
        reg.addRecipes(boil, BOILER);

        // Three fluid inputs fill the first row of the input grid. Steam scales from water using
        // the reactor's own STEAM_RATIO, not TileBoilerBase's.
        reg.addRecipes(Collections.singletonList(
                new Proc().in(FoundryFluids.deuterium(), TileFusionReactor.D_PER_TICK).in(FoundryFluids.tritium(), TileFusionReactor.T_PER_TICK)
                        .in(water, TileFusionReactor.WATER_PER_TICK).out(steam, TileFusionReactor.WATER_PER_TICK * TileFusionReactor.STEAM_RATIO)
                        .line("per tick: 32768 FE/t out")
                        .line("ignition: " + ResearchRegistry.fmt(TileFusionReactor.IGNITION_FE) + " FE in")), FUSION);

        // This recipe registers inputs only, so JEI has no output to show. The three text lines
        // carry the rates instead, matching textLines 3 for REACTOR.
        reg.addRecipes(Collections.singletonList(
                new Proc().in(new ItemStack(Registry.electronic("veinite_pellet")))
                        .in(water, TileVeiniteReactor.WATER_PER_COOL)
                        .line("per fuel rod: 1000 FE/t")
                        .line("a pellet burns " + secs(TileVeiniteReactor.BURN_TICKS))
                        .line("water per cooling rod, per tick")), REACTOR);

        // --- what lives where ---
        reg.addRecipeCatalyst(new ItemStack(Registry.PLATE_PRESS), PRESS);
        reg.addRecipeCatalyst(new ItemStack(Registry.ALLOY_SMELTER), SMELTER);
        reg.addRecipeCatalyst(new ItemStack(Registry.CIRCUIT_TABLE), CIRCUIT);
        // CIRCUIT gets two catalysts, matching the "Bench or Chip Assembler" text drawn by
        // CircuitWrapper.
        reg.addRecipeCatalyst(new ItemStack(Registry.CHIP_ASSEMBLER), CIRCUIT);
        reg.addRecipeCatalyst(new ItemStack(Registry.ELECTRONICS_ASSEMBLER), EUV[0]);
        reg.addRecipeCatalyst(new ItemStack(Registry.SINGULARITY_ASSEMBLER), EUV[1]);
        reg.addRecipeCatalyst(new ItemStack(Registry.VEINITE_ASSEMBLER), EUV[2]);
        reg.addRecipeCatalyst(new ItemStack(Registry.VEINITE_REFINERY), REFINERY);
        reg.addRecipeCatalyst(new ItemStack(Registry.DATA_RECONSTRUCTOR), RECONSTRUCTOR);
        reg.addRecipeCatalyst(new ItemStack(Registry.ISOTOPE_CENTRIFUGE), CENTRIFUGE);
        reg.addRecipeCatalyst(new ItemStack(Registry.BREEDER_BLANKET), BREEDER);
        reg.addRecipeCatalyst(new ItemStack(Registry.LAVA_GENERATOR), LAVA_GEN);
        // All four boilers share the one BOILER category, and each has its own recipe in it.
        reg.addRecipeCatalyst(new ItemStack(Registry.ELECTRIC_BOILER), BOILER);
        reg.addRecipeCatalyst(new ItemStack(Registry.ELECTRIC_BOILER_T2), BOILER);
        reg.addRecipeCatalyst(new ItemStack(Registry.ELECTRIC_BOILER_T3), BOILER);
        reg.addRecipeCatalyst(new ItemStack(Registry.LAVA_BOILER), BOILER);
        reg.addRecipeCatalyst(new ItemStack(Registry.FUSION_REACTOR), FUSION);
        reg.addRecipeCatalyst(new ItemStack(Registry.VEINITE_CORE), REACTOR);
        // These built-in JEI uids attach the mod's machines to the vanilla smelting, fuel and
        // crafting pages.
        reg.addRecipeCatalyst(new ItemStack(Registry.INDUSTRIAL_SMELTER), "minecraft.smelting");
        reg.addRecipeCatalyst(new ItemStack(Registry.COAL_GENERATOR), "minecraft.fuel");
        reg.addRecipeCatalyst(new ItemStack(Registry.AUTOCRAFTER), "minecraft.crafting");

        // Information pages for blocks and items.
        info(reg);

        // Drag a pattern from JEI into the autocrafter: crafting slots 0-8, player
        // inventory 10-45.
        reg.getRecipeTransferRegistry().addRecipeTransferHandler(ContainerAutocrafter.class,
                "minecraft.crafting", TileAutocrafter.GRID_FIRST, TileAutocrafter.CELLS, TileAutocrafter.SLOTS, 36);

        // Click areas that open the matching recipe categories.
        reg.addRecipeClickArea(GuiMachine.class, 58, 62, 40, 6, PRESS, SMELTER);
        reg.addRecipeClickArea(GuiCircuitTable.class, 112, 40, 26, 18, CIRCUIT);
    }

    /** Information pages for blocks and items. */
    private static void info(IModRegistry reg) {
        // Each call adds one JEI information page, and each String argument is passed through as
        // one line of that page.
        blockInfo(reg, Registry.CROP_FARMER,
                "Harvests and replants any crop on the farmland around it, 11x11.",
                "Feed it water and it keeps that farmland wet, so crops never grow at",
                "half speed and the soil never reverts to dirt.");
        blockInfo(reg, Registry.CHUNK_MINER,
                "Strip-mines its chunk from its own level down, then moves on to the next chunk.",
                "Never digs above itself. Runs on FE.");
        blockInfo(reg, Registry.DRILL,
                "Place touching a bedrock ore deposit. Pulls ore out of it on FE.",
                "A deposit holds about a million ores, then reverts to bedrock.");
        blockInfo(reg, Registry.ECU_CONTROLLER,
                "Entity Culling Unit: a sealed 3x3x3 chamber.",
                "Load Mob Disks into a Mob Bay; each cycle it makes, kills and harvests one mob per disk.");
        blockInfo(reg, Registry.MOB_BAY, "Holds six Mob Disks for an ECU.");
        itemInfo(reg, Registry.BLANK_DISK, "Right-click a mob to write it onto the disk.");
        itemInfo(reg, Registry.MOB_DISK, "A written disk. Load it into a Mob Bay on an ECU.");
        blockInfo(reg, Registry.SERVER,
                "Six bays for Research Program modules. Each running module earns research points.",
                "Link to a Data Reconstructor with Server Cable.");
        blockInfo(reg, Registry.RESEARCH_TERMINAL,
                "Opens the tech tree. Spend research points to unlock nodes.");
        blockInfo(reg, Registry.SERVER_CABLE, "Links Servers to Data Reconstructors.");
        blockInfo(reg, Registry.CYBER_STATION,
                "Install and remove cybernetic implants, one slot per limb.",
                "Too much chrome risks cyberpsychosis. Neuroblockers suppress it.");
        // Every item in Registry.CYBERWARE gets the same two-line page.
        for (Item it : Registry.CYBERWARE)
            itemInfo(reg, it,
                    "A cybernetic implant. Research it, fabricate it in a Data Reconstructor,",
                    "then install it at a Cybernetics Station.");
        itemInfo(reg, Registry.NEUROBLOCKER,
                "Ends a cyberpsychosis episode at once and blocks new ones for 20 minutes.");
        blockInfo(reg, Registry.FUSION_REACTOR,
                "Controller of the 9x9x3 fusion ring. Feed an ignition charge in through an Energy port,",
                "then deuterium, tritium and water. Every hull block can be wrenched into a port.");
        blockInfo(reg, Registry.VEINITE_CORE,
                "Controller of the Veinite Reactor: a casing box with fuel and cooling rods inside.",
                "Sneak-right-click to build the 5x5x5 ghost, press SCAN to form. Overheating melts down.");
        // The reactor parts share one line that points to the core's page.
        for (Block b : new Block[]{Registry.REACTOR_CASING, Registry.REACTOR_GLASS,
                Registry.REACTOR_FUEL_ROD, Registry.REACTOR_COOLING_ROD})
            blockInfo(reg, b, "Part of the Veinite Reactor. See the Veinite Reactor core.");

        // The four bins share the same three-line page.
        for (Block b : new Block[]{Registry.BIN_BASIC, Registry.BIN_STEEL,
                Registry.BIN_DARK_STEEL, Registry.BIN_VEINITE})
            blockInfo(reg, b,
                    "Holds one item type, and shows it with the amount on every side.",
                    "Right-click to put items in (sneak to tip your whole inventory in),",
                    "right-click empty-handed to take a stack back out.");

        blockInfo(reg, Registry.WATER_SOURCE,
                "An endless spring. Fills buckets by hand, feeds pipes, and pushes water",
                "straight into any machine it is touching.");
        blockInfo(reg, Registry.FLUID_TANK,
                "Holds 64 buckets. Stack tanks and they become one tank: two hold 128 buckets,",
                "four hold 256. Broken with fluid in it, it keeps that fluid in the item.");
        blockInfo(reg, Registry.POWERCELL_SCREEN,
                "A powercell with a readout on its front: charge, tanks and bins it can see.",
                "It reports on the cells it touches, plus anything wired to it with Server Cable.");

        blockInfo(reg, Registry.POWERCELL,
                "FE storage that grows as you build onto it: every powercell touching the blob",
                "adds its own capacity, and power goes in or out of any of them.");

        blockInfo(reg, Registry.AUTOCRAFTER,
                "Repeats one crafting recipe. Lay the pattern out (or drag it from JEI) and press Lock.");

        blockInfo(reg, Registry.INDUSTRIAL_SMELTER, "Seven furnace lanes at once, on FE.");
        blockInfo(reg, Registry.COAL_GENERATOR, "Burns furnace fuel into FE.");
        blockInfo(reg, Registry.DOOR_CONTROLLER,
                "Moves a linked set of blocks as a door on redstone. Needs a written SD Card.");
        itemInfo(reg, Registry.SD_CARD,
                "Right-click to write a fresh channel. Doors only answer a matching card.");
        itemInfo(reg, Registry.DOOR_LINKER,
                "Right-click blocks to select a door, then right-click a Door Controller to commit.",
                "Sneak-right-click the air with a written SD Card in the off hand to load its channel.");
        blockInfo(reg, Registry.FAN, "A decorative fan. Nine in a 3x3 make one big fan.");
        itemInfo(reg, Registry.WRENCH,
                "Right-click a machine or multiblock face to cycle its port: Auto, Input, Output,",
                "Energy, Fluid In, Fluid Out, None.");
        itemInfo(reg, Registry.FACADE_WRENCH,
                "Turns a plain block into a hidden pipe that carries items, fluids and energy.");
        itemInfo(reg, Registry.ORE_SCANNER, "Scans nearby ores and bedrock deposits.");
        blockInfo(reg, Registry.ITEM_PIPE, "Moves items between machines and inventories.");
        blockInfo(reg, Registry.FLUID_PIPE, "Moves fluids between tanks and machines.");
        blockInfo(reg, Registry.RF_CABLE, "Carries FE between generators and machines.");
        blockInfo(reg, Registry.CHIP_ASSEMBLER, "Builds every circuit board on FE. Multiblock.");
        blockInfo(reg, Registry.ELECTRONICS_ASSEMBLER,
                "Forms the EUV fab. Singularity and Veinite Assemblers attach beside it.");
        itemInfo(reg, Registry.PLASMA_PICKAXE, "Research-only. Fabricate it in a Data Reconstructor.");
    }

    /**
     * A null block is skipped, so it gets no page instead of causing an error; each page is keyed
     * to the block's ItemStack.
     */
    private static void blockInfo(IModRegistry reg, Block b, String... lines) {
        if (b != null) reg.addIngredientInfo(new ItemStack(b), VanillaTypes.ITEM, lines);
    }

    /**
     * Same as blockInfo, but for items: a null item is skipped and each page is keyed to the
     * item's ItemStack.
     */
    private static void itemInfo(IModRegistry reg, Item it, String... lines) {
        if (it != null) reg.addIngredientInfo(new ItemStack(it), VanillaTypes.ITEM, lines);
    }
}
