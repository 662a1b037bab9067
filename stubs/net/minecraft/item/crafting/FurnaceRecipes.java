// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Smelting: input stack to output stack (input damage 32767 matches any damage), as the furnace uses them. */
public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();

    private final Map<ItemStack, ItemStack> smeltingList = new LinkedHashMap<>();

    public static FurnaceRecipes func_77602_a() { return INSTANCE; }

    private FurnaceRecipes() {
        // The vanilla recipes for the vanilla items the mod names.
        addSmeltingRecipe(new ItemStack(Blocks.field_150366_p), new ItemStack(Items.field_151042_j), 0.7f);
        addSmeltingRecipe(new ItemStack(Blocks.field_150352_o), new ItemStack(Items.field_151043_k), 1.0f);
        addSmeltingRecipe(new ItemStack(Blocks.field_150347_e), new ItemStack(Blocks.field_150348_b), 0.1f);
        addSmeltingRecipe(new ItemStack(Blocks.field_150354_m), new ItemStack(Blocks.field_150359_w), 0.1f);
        addSmeltingRecipe(new ItemStack(Items.field_151119_aD), new ItemStack(Items.field_151118_aC), 0.3f);
    }

    public void addSmeltingRecipe(ItemStack input, ItemStack output, float experience) {
        if (input.func_190926_b() || output.func_190926_b()) return;
        if (!func_151395_a(input).func_190926_b()) return; // the first recipe for an input wins
        smeltingList.put(input, output);
    }

    public ItemStack func_151395_a(ItemStack stack) {
        for (Map.Entry<ItemStack, ItemStack> e : smeltingList.entrySet())
            if (matches(stack, e.getKey())) return e.getValue().func_77946_l();
        return ItemStack.field_190927_a;
    }

    private static boolean matches(ItemStack stack, ItemStack key) {
        Item it = stack.func_77973_b();
        return !stack.func_190926_b() && key.func_77973_b() == it
                && (key.func_77960_j() == 32767 || key.func_77960_j() == stack.func_77960_j());
    }

    public Map<ItemStack, ItemStack> func_77599_b() { return smeltingList; }
}
