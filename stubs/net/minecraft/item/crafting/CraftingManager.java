// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** The crafting recipes by name (the JSON files are loaded by CraftingHelper.loadRecipes). */
public class CraftingManager {
    private static final Map<ResourceLocation, IRecipe> RECIPES = new LinkedHashMap<>();

    public static synchronized void register(ResourceLocation name, IRecipe recipe) { RECIPES.put(name, recipe); }



    /** The first recipe that matches the grid, or null. */
    public static synchronized IRecipe func_192413_b(InventoryCrafting inv, World world) {
        for (IRecipe r : RECIPES.values()) if (r.matches(inv, world)) return r;
        return null;
    }
}
