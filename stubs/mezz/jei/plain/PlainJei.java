// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeWrapper;

/**
 * JEI's part in one place: runs a plugin's registerCategories then register into plain registries,
 * and lays a registered recipe out in its category as JEI does when it shows it.
 */
public class PlainJei {
    public final PlainGuiHelper helpers = new PlainGuiHelper();
    public final PlainCategoryRegistration categories = new PlainCategoryRegistration(helpers);
    public final PlainModRegistry registry = new PlainModRegistry();

    public void run(IModPlugin plugin) {
        plugin.registerCategories(categories);
        plugin.register(registry);
    }

    /** Asks the recipe for its ingredients, then has its category set up a layout with them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PlainRecipeLayout layOut(String uid, int index) {
        IRecipeCategory category = categories.getCategory(uid);
        if (category == null) throw new IllegalArgumentException("no category " + uid);
        IRecipeWrapper recipe = (IRecipeWrapper) registry.getRecipes(uid).get(index);
        PlainIngredients ingredients = ingredients(recipe);
        PlainRecipeLayout layout = new PlainRecipeLayout();
        category.setRecipe(layout, recipe, ingredients);
        return layout;
    }

    public static PlainIngredients ingredients(IRecipeWrapper recipe) {
        PlainIngredients ingredients = new PlainIngredients();
        recipe.getIngredients(ingredients);
        return ingredients;
    }
}
