// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/** Ingredients in any cells: every filled cell must take a distinct ingredient, and none may be left. */
public class ShapelessRecipes implements IRecipe {
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipes(ItemStack result, NonNullList<Ingredient> ingredients) {
        this.result = result; this.ingredients = ingredients;
    }

    @Override public boolean matches(InventoryCrafting inv, World world) {
        List<ItemStack> filled = new ArrayList<>();
        for (int i = 0; i < inv.func_70302_i_(); i++)
            if (!inv.func_70301_a(i).func_190926_b()) filled.add(inv.func_70301_a(i));
        return filled.size() == ingredients.size() && assign(filled, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> filled, int n, boolean[] used) {
        if (n == filled.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).apply(filled.get(n))) continue;
            used[i] = true;
            if (assign(filled, n + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override public ItemStack func_77572_b(InventoryCrafting inv) { return result.func_77946_l(); }
    @Override public ItemStack func_77571_b() { return result; }
    @Override public NonNullList<Ingredient> func_192400_c() { return ingredients; }
}
