// Stand-in for Minecraft 1.12.2: only what the mod calls.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

public interface IRecipe {
    boolean matches(InventoryCrafting inv, World world);

    /** The result for this grid. */
    ItemStack func_77572_b(InventoryCrafting inv);

    /** The recipe's result as written. */
    ItemStack func_77571_b();

    /** What each cell leaves behind after crafting (a water bucket leaves a bucket). */
    default NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        NonNullList<ItemStack> out = NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
        for (int i = 0; i < out.size(); i++) {
            ItemStack s = inv.func_70301_a(i);
            if (!s.func_190926_b() && s.func_77973_b().hasContainerItem(s)) out.set(i, s.func_77973_b().getContainerItem(s));
        }
        return out;
    }

    default NonNullList<Ingredient> func_192400_c() { return NonNullList.func_191196_a(); }
}
