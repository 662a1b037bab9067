// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;

/** What a recipe slot accepts: any of some stacks (damage 32767 matches any damage). */
public class Ingredient {
    /** Matches only an empty slot. */
    public static final Ingredient field_193370_a = new Ingredient();

    private final ItemStack[] stacks;

    protected Ingredient(ItemStack... stacks) { this.stacks = stacks; }

    public static Ingredient fromStacks(ItemStack... stacks) {
        return stacks.length == 0 ? field_193370_a : new Ingredient(stacks);
    }

    public ItemStack[] func_193365_a() { return stacks; }

    public boolean apply(ItemStack input) {
        if (input == null || input.func_190926_b()) return this == field_193370_a;
        for (ItemStack s : func_193365_a())
            if (s.func_77973_b() == input.func_77973_b()
                    && (s.func_77960_j() == 32767 || s.func_77960_j() == input.func_77960_j())) return true;
        return false;
    }
}
