package com.valledor.foundry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Every known ore block: everything registered under an "ore..." oreDict name,
 * plus this mod's own ores and bedrock ores.
 */
public final class OreCatalogue {

    /**
     * Filled on the first call and never rebuilt, so ores registered after that call are not
     * listed.
     */
    private static List<Block> cache;

    /** Every ore block, in a stable order (sorted by registry id). */
    public static List<Block> all() {
        if (cache != null) return cache;

        // A set, so a block found under several oreDict names, or both in the oreDict and in the
        // registry, appears once.
        Set<Block> found = new LinkedHashSet<Block>();

        // the oreDict first
        for (String name : OreDictionary.getOreNames()) {
            // Skips the bare name "ore" and anything not starting with it.
            if (name == null || !name.startsWith("ore") || name.length() <= 3) continue;
            for (ItemStack st : OreDictionary.getOres(name, false)) {
                if (st == null || st.func_190926_b()) continue;
                Block b = Block.func_149634_a(st.func_77973_b());
                // Stacks whose item yields null or air are not ores with a placeable block.
                if (b != null && b != Blocks.field_150350_a) found.add(b);
            }
        }

        // then ours directly, whether or not they are in the oreDict
        for (Materials m : Materials.values()) {
            Block ore = Registry.ore(m);
            if (ore != null) found.add(ore);
        }
        found.addAll(Registry.bedrockOres());

        List<Block> out = new ArrayList<Block>(found);
        // Sorted by registry name string. Blocks without a name all compare equal as "?".
        Collections.sort(out, new Comparator<Block>() {
            @Override
            public int compare(Block a, Block b) { return key(a).compareTo(key(b)); }
        });
        cache = out;
        return out;
    }

    /** The block's registry name, or "?" when it has none. */
    public static String key(Block b) {
        ResourceLocation rl = b.getRegistryName();
        return rl == null ? "?" : rl.toString();
    }

    /** The localized name, falling back to a name made from the registry path. */
    public static String displayName(Block b) {
        try {
            String n = b.func_149732_F();
            // A name still starting with "tile." is treated as untranslated. Any exception from
            // the lookup also falls through to the registry path.
            if (n != null && !n.isEmpty() && !n.startsWith("tile.")) return n;
        } catch (Exception ignored) {}
        ResourceLocation rl = b.getRegistryName();
        if (rl == null) return "Unknown";
        // ore_aluminium -> Ore aluminium
        String p = rl.func_110623_a().replace('_', ' ');
        return p.isEmpty() ? rl.toString()
                : Character.toUpperCase(p.charAt(0)) + p.substring(1);
    }

    /** Look a block up by its registry name, if it is an ore we know. */
    public static Block byKey(String k) {
        // Linear scan over the cached list. Returns null for unknown or non-ore names.
        for (Block b : all()) {
            if (key(b).equals(k)) return b;
        }
        return null;
    }

    /** True for the bedrock ore blocks. */
    public static boolean isBedrock(Block b) {
        return b instanceof BlockBedrockOre;
    }

    public static int size() { return all().size(); }

    private OreCatalogue() {}
}
