// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.recipe.transfer;

import net.minecraft.inventory.Container;

public interface IRecipeTransferRegistry {
    <C extends Container> void addRecipeTransferHandler(Class<C> containerClass, String recipeCategoryUid,
                                                        int recipeSlotStart, int recipeSlotCount,
                                                        int inventorySlotStart, int inventorySlotCount);
}
