// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api;

import java.util.Collection;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.transfer.IRecipeTransferRegistry;
import net.minecraft.client.gui.inventory.GuiContainer;

public interface IModRegistry {
    void addRecipes(Collection<?> recipes, String recipeCategoryUid);

    void addRecipeCatalyst(Object catalystIngredient, String... recipeCategoryUids);

    <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, String... descriptionKeys);

    void addRecipeClickArea(Class<? extends GuiContainer> guiContainerClass, int xPos, int yPos, int width, int height,
                            String... recipeCategoryUids);

    IRecipeTransferRegistry getRecipeTransferRegistry();
}
