/*
 * Keeps three recipe lists and searches them with linear lookups. Press and Refine each take one
 * input and give one output, while Alloy takes two inputs. init appends every entry to the lists
 * without clearing them, so each call adds another full set. A lookup returns the first entry
 * whose input matches the offered stack through OreDict.equivalent and whose required count the
 * offered stack meets, or null when none fits.
 */
package com.valledor.foundry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * Recipe tables, kept as plain data.
 */
public final class FoundryRecipes
{
    /**
     * A recipe's input stack holds both the item to match and the smallest count the machine must
     * be offered.
     */
    public static class Press
    {
        public final ItemStack in;
        public final ItemStack out;

        public Press(ItemStack in, ItemStack out)
        {
            this.in = in;
            this.out = out;
        }
    }

    public static class Alloy
    {
        public final ItemStack a;
        public final ItemStack b;
        public final ItemStack out;

        public Alloy(ItemStack a, ItemStack b, ItemStack out)
        {
            this.a = a;
            this.b = b;
            this.out = out;
        }
    }

    /** One input, one output. */
    public static class Refine
    {
        public final ItemStack in;
        public final ItemStack out;

        public Refine(ItemStack in, ItemStack out)
        {
            this.in = in;
            this.out = out;
        }
    }

    /**
     * The lists are public and mutable, and their order matters, because each lookup stops at the
     * first entry that matches.
     */
    public static final List<Press> PRESS = new ArrayList<Press>();
    public static final List<Alloy> ALLOY = new ArrayList<Alloy>();
    public static final List<Refine> REFINE = new ArrayList<Refine>();

    /**
     * Both stacks must pass the func_190926_b check before equivalence is tested, and the offered
     * stack is passed to OreDict.equivalent as its first argument.
     */
    private static boolean same(ItemStack a, ItemStack b)
    {
        return !a.func_190926_b() && !b.func_190926_b() && OreDict.equivalent(b, a);
    }

    public static Press findPress(ItemStack in)
    {
        for (Press p : PRESS)
        {
            // Example: an input of 2 matches an offered stack of 3 of an equivalent item but not a
            // stack of 1, with both counts taken from func_190916_E.
            if (same(p.in, in) && in.func_190916_E() >= p.in.func_190916_E()) return p;
        }
        return null;
    }

    public static Refine findRefine(ItemStack in)
    {
        for (Refine r : REFINE)
        {
            if (same(r.in, in) && in.func_190916_E() >= r.in.func_190916_E()) return r;
        }
        return null;
    }

    public static Alloy findAlloy(ItemStack x, ItemStack y)
    {
        for (Alloy r : ALLOY)
        {
            // Each alloy is tried as given and then with its inputs swapped, so x and y may arrive
            // in either slot, and in both orders each stack must reach the count of the input it
            // stands in for.
            if (same(r.a, x) && same(r.b, y)
                    && x.func_190916_E() >= r.a.func_190916_E()
                    && y.func_190916_E() >= r.b.func_190916_E()) return r;
            // order doesn't matter
            if (same(r.a, y) && same(r.b, x)
                    && y.func_190916_E() >= r.a.func_190916_E()
                    && x.func_190916_E() >= r.b.func_190916_E()) return r;
        }
        return null;
    }

    public static void init()
    {
        REFINE.add(new Refine(
                new ItemStack(Registry.electronic("veinite_ingot")),
                new ItemStack(Registry.electronic("veinite_pellet"))));

        PRESS.add(new Press(new ItemStack(Items.field_151042_j), new ItemStack(Registry.IRON_PLATE)));

        PRESS.add(new Press(new ItemStack(Registry.plate(Materials.MOLYBDENUM)), new ItemStack(Registry.electronic("mo_si_blank"))));

        // every ingot in the pack presses to a plate
        for (Materials m : Materials.values())
        {
            // One entry per Materials value, so a new material gets its ingot-to-plate press here
            // with no other code.
            PRESS.add(new Press(new ItemStack(Registry.ingot(m)), new ItemStack(Registry.plate(m))));
        }

        // iron + coal -> steel dust
        ALLOY.add(new Alloy(new ItemStack(Items.field_151042_j), new ItemStack(Items.field_151044_h),
                new ItemStack(Registry.dust(Materials.STEEL), 1)));
        // Bronze, brass and constantan each take one copper dust and one other dust and give two
        // dust, whereas the steel entry above gives one.
        ALLOY.add(new Alloy(new ItemStack(Registry.dust(Materials.COPPER)), new ItemStack(Registry.dust(Materials.TIN)),
                new ItemStack(Registry.dust(Materials.BRONZE), 2)));
        ALLOY.add(new Alloy(new ItemStack(Registry.dust(Materials.COPPER)), new ItemStack(Registry.dust(Materials.ZINC)),
                new ItemStack(Registry.dust(Materials.BRASS), 2)));
        ALLOY.add(new Alloy(new ItemStack(Registry.dust(Materials.COPPER)), new ItemStack(Registry.dust(Materials.NICKEL)),
                new ItemStack(Registry.dust(Materials.CONSTANTAN), 2)));
        // electrum: gold + silver
        ALLOY.add(new Alloy(new ItemStack(Items.field_151043_k), new ItemStack(Registry.dust(Materials.SILVER)),
                new ItemStack(Registry.dust(Materials.ELECTRUM), 2)));
        // dark steel: tungsten + steel
        ALLOY.add(new Alloy(new ItemStack(Registry.ingot(Materials.TUNGSTEN)),
                new ItemStack(Registry.ingot(Materials.STEEL)),
                new ItemStack(Registry.dust(Materials.DARK_STEEL), 2)));
    }

    private FoundryRecipes() {}
}
