// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/** A width x height pattern of ingredients, matched anywhere in the grid, mirrored or not. */
public class ShapedRecipes implements IRecipe {
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipes(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width; this.height = height; this.ingredients = ingredients; this.result = result;
    }

    @Override public boolean matches(InventoryCrafting inv, World world) {
        for (int x = 0; x <= inv.getWidth() - width; x++)
            for (int y = 0; y <= inv.getHeight() - height; y++)
                if (matchesAt(inv, x, y, false) || matchesAt(inv, x, y, true)) return true;
        return false;
    }

    private boolean matchesAt(InventoryCrafting inv, int x0, int y0, boolean mirror) {
        for (int x = 0; x < inv.getWidth(); x++)
            for (int y = 0; y < inv.getHeight(); y++) {
                int px = x - x0, py = y - y0;
                Ingredient want = Ingredient.field_193370_a;
                if (px >= 0 && py >= 0 && px < width && py < height)
                    want = ingredients.get((mirror ? width - px - 1 : px) + py * width);
                if (!want.apply(inv.stackAt(x, y))) return false;
            }
        return true;
    }

    @Override public ItemStack func_77572_b(InventoryCrafting inv) { return result.func_77946_l(); }
    @Override public ItemStack func_77571_b() { return result; }
    @Override public NonNullList<Ingredient> func_192400_c() { return ingredients; }
}
