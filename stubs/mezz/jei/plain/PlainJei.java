// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeWrapper;
import mezz.jei.plain.PlainTransferRegistry.Handler;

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

    /** Uids that recipes, catalysts, click areas or transfer handlers name but no registered category has (JEI's own "minecraft." ones aside). */
    public Set<String> unknownUids() {
        List<String> named = new ArrayList<>(registry.getRecipeUids());
        named.addAll(registry.getCatalystUids());
        for (PlainModRegistry.ClickArea a : registry.getClickAreas()) named.addAll(a.uids);
        for (Handler h : registry.getTransferHandlers()) named.add(h.uid);
        Set<String> out = new LinkedHashSet<>();
        for (String uid : named)
            if (!uid.startsWith("minecraft.") && categories.getCategory(uid) == null) out.add(uid);
        return out;
    }
}
