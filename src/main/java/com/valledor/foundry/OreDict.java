package com.valledor.foundry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Register the mod's items into the ore dictionary so other mods and crafting
 * recipes recognise them.
 *
 * Names are the CamelCase material name after the form prefix. Aluminium
 * additionally registers as "Aluminum".
 */
public final class OreDict {

    // prefixes that mark an oreDict name as a material form
    private static final String[] FORMS = {"ore", "ingot", "nugget", "dust",
            "plate", "block", "gem", "crushed", "pellet"};

    private OreDict() {}

    /** cinnabar -> Cinnabar, iron_carbonate -> IronCarbonate */
    static String camel(String name) {
        StringBuilder out = new StringBuilder();
        boolean up = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Underscores are dropped and the next char is upper-cased. Runs of underscores
            // collapse, and other chars keep their case.
            if (c == '_') { up = true; continue; }
            out.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return out.toString();
    }

    public static void init() {
        for (Materials m : Materials.values()) {
            String name = camel(m.name);
            // Aluminium is registered under both spellings, so either name finds the same items.
            String[] names = m.name.equals("aluminium")
                    ? new String[] {name, "Aluminum"}
                    : new String[] {name};
            for (String n : names) {
                add("ingot"   + n, Registry.ingot(m));
                add("nugget"  + n, Registry.nugget(m));
                add("dust"    + n, Registry.dust(m));
                add("plate"   + n, Registry.plate(m));
                // Guarded because Registry.ore may give null; add would skip it anyway.
                add("ore"     + n, Registry.ore(m) == null ? null
                        : Item.func_150898_a(Registry.ore(m)));
            }
        }
        add("plateIron", Registry.IRON_PLATE);
        add("ingotVeinite", Registry.electronic("veinite_ingot"));
        add("oreVeinite", Registry.VEINITE_ORE == null ? null
                : Item.func_150898_a(Registry.VEINITE_ORE));
        add("itemSilicon", Registry.electronic("silicon"));
    }

    private static void add(String name, Item item) {
        // Null items are skipped quietly, so a material lacking a form just has no entry for it.
        if (item != null) OreDictionary.registerOre(name, item);
    }

    /**
     * True when {@code have} is {@code want} (32767 as the wanted damage matches
     * any), or shares an oreDict name with it that names a material form.
     * Names that are not material forms are not matched.
     */
    public static boolean equivalent(ItemStack have, ItemStack want) {
        // An empty stack on either side never matches, not even another empty one.
        if (have.func_190926_b() || want.func_190926_b()) return false;
        // The 32767 wildcard is honoured only on the wanted side.
        if (have.func_77973_b() == want.func_77973_b()
                && (have.func_77960_j() == want.func_77960_j()
                    || want.func_77960_j() == 32767)) return true;
        return shareMaterial(have, want);
    }

    /** True when the stack is the item itself or a material form of it. */
    public static boolean equivalent(ItemStack have, Item want) {
        if (have.func_190926_b() || want == null) return false;
        if (have.func_77973_b() == want) return true;
        // The wrapped stack has damage 0, so ore IDs are looked up for that damage only.
        return shareMaterial(have, new ItemStack(want));
    }

    private static boolean shareMaterial(ItemStack a, ItemStack b) {
        int[] mine = OreDictionary.getOreIDs(a);
        if (mine.length == 0) return false;
        int[] theirs = OreDictionary.getOreIDs(b);
        if (theirs.length == 0) return false;
        // Only shared names that are material forms count. Two items both under ingotCopper match,
        // while two under a name with another prefix do not.
        for (int id : mine) {
            String name = OreDictionary.getOreName(id);
            if (!isMaterialName(name)) continue;
            for (int other : theirs) if (other == id) return true;
        }
        return false;
    }

    /**
     * A material form name: a known form prefix followed by an upper-case
     * letter, e.g. plateStainlessSteel, ingotAluminium.
     */
    static boolean isMaterialName(String name) {
        for (String form : FORMS) {
            // Rejects the bare prefix and a lower-case follower, so "ore" and "orex" fail. "block"
            // and "gem" names count as forms too.
            if (name.length() > form.length()
                    && name.startsWith(form)
                    && Character.isUpperCase(name.charAt(form.length()))) return true;
        }
        return false;
    }
}
