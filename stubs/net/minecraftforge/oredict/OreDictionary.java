// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** Ore names to the stacks registered under them; damage 32767 on a registered stack matches any damage. */
public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;

    private static final List<String> names = new ArrayList<>();
    private static final Map<String, Integer> ids = new HashMap<>();
    private static final List<NonNullList<ItemStack>> ores = new ArrayList<>();

    static {
        // The vanilla entries Forge makes for the vanilla items and blocks the mod names.
        registerOre("ingotIron", Items.field_151042_j);
        registerOre("ingotGold", Items.field_151043_k);
        registerOre("gemDiamond", Items.field_151045_i);
        registerOre("gemEmerald", Items.field_151166_bC);
        registerOre("gemQuartz", Items.field_151128_bU);
        registerOre("netherStar", Items.field_151156_bN);
        registerOre("leather", Items.field_151116_aA);
        registerOre("paper", Items.field_151121_aF);
        registerOre("ingotBrick", Items.field_151118_aC);
        registerOre("cropWheat", Items.field_151015_O);
        registerOre("cropCarrot", Items.field_151172_bF);
        registerOre("cropPotato", Items.field_151174_bG);
        registerOre("cropBeetroot", Items.field_185164_cV);
        registerOre("seed", Items.field_151014_N);
        registerOre("seed", Items.field_185163_cU);
        registerOre("dyeWhite", new ItemStack(Items.field_151100_aR, 1, 15));
        registerOre("stone", block(Blocks.field_150348_b));
        registerOre("cobblestone", block(Blocks.field_150347_e));
        registerOre("dirt", block(Blocks.field_150346_d));
        registerOre("grass", block(Blocks.field_150349_c));
        registerOre("gravel", block(Blocks.field_150351_n));
        registerOre("sand", block(Blocks.field_150354_m));
        registerOre("obsidian", block(Blocks.field_150343_Z));
        registerOre("oreIron", block(Blocks.field_150366_p));
        registerOre("oreGold", block(Blocks.field_150352_o));
        registerOre("blockGlass", block(Blocks.field_150359_w));
        registerOre("treeSapling", block(Blocks.field_150345_g));
        registerOre("chest", block(Blocks.field_150486_ae));
    }

    private static Item block(Block b) { return Item.func_150898_a(b); }

    private static synchronized int getOreID(String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = names.size();
            names.add(name);
            ids.put(name, id);
            ores.add(NonNullList.<ItemStack>func_191196_a());
        }
        return id;
    }

    public static void registerOre(String name, Item item) { registerOre(name, new ItemStack(item)); }

    public static synchronized void registerOre(String name, ItemStack stack) {
        // Forge also skips the name Unknown and posts an OreRegisterEvent for each accepted entry;
        // this stub does neither.
        if (name == null || name.isEmpty() || stack.func_190926_b()) return;
        ores.get(getOreID(name)).add(stack.func_77946_l());
    }

    public static NonNullList<ItemStack> getOres(String name) { return getOres(name, true); }

    /** The live list for the name; an unknown name gives an empty list (kept only if alwaysCreate). */
    public static synchronized NonNullList<ItemStack> getOres(String name, boolean alwaysCreate) {
        // The list returned here is the live, modifiable one; Forge hands out an unmodifiable
        // view, so adding to it throws there.
        if (alwaysCreate || ids.containsKey(name)) return ores.get(getOreID(name));
        return NonNullList.func_191196_a();
    }

    public static synchronized String[] getOreNames() { return names.toArray(new String[0]); }

    public static synchronized String getOreName(int id) {
        return id >= 0 && id < names.size() ? names.get(id) : "Unknown";
    }

    /** The ids of every name with an entry matching the stack's item and damage. */
    public static synchronized int[] getOreIDs(ItemStack stack) {
        // An empty stack gives no ids here, where Forge throws IllegalArgumentException.
        if (stack.func_190926_b()) return new int[0];
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < ores.size(); i++)
            for (ItemStack s : ores.get(i))
                if (itemMatches(s, stack, false)) { found.add(i); break; }
        int[] out = new int[found.size()];
        for (int i = 0; i < out.length; i++) out[i] = found.get(i);
        return out;
    }

    /** target's item with its damage (or the wildcard, unless strict) matches input. */
    public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
        if (input.func_190926_b() || target.func_190926_b()) return input.func_190926_b() && target.func_190926_b();
        return target.func_77973_b() == input.func_77973_b()
                && ((target.func_77960_j() == WILDCARD_VALUE && !strict) || target.func_77960_j() == input.func_77960_j());
    }
}
