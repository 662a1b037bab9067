// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.ingredients;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM = new IIngredientType<ItemStack>() {
        public String toString() { return "item"; }
    };
    public static final IIngredientType<FluidStack> FLUID = new IIngredientType<FluidStack>() {
        public String toString() { return "fluid"; }
    };

    private VanillaTypes() {
    }
}
