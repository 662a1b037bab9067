// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.oredict;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

/** An ingredient matching whatever is registered under an ore name when asked. */
public class OreIngredient extends Ingredient {
    private final String ore;

    public OreIngredient(String ore) { this.ore = ore; }

    @Override public ItemStack[] func_193365_a() { return OreDictionary.getOres(ore).toArray(new ItemStack[0]); }
}
