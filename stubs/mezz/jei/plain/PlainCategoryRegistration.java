// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeCategoryRegistration;

/** Keeps the recipe categories by uid, in registration order. A uid registered twice is an error. */
public class PlainCategoryRegistration implements IRecipeCategoryRegistration {
    private final IJeiHelpers helpers;
    private final Map<String, IRecipeCategory<?>> categories = new LinkedHashMap<>();

    public PlainCategoryRegistration(IJeiHelpers helpers) {
        this.helpers = helpers;
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return helpers; }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> c : recipeCategories) {
            String uid = c.getUid();
            if (uid == null) throw new IllegalArgumentException("category without uid: " + c);
            if (categories.containsKey(uid)) throw new IllegalArgumentException("duplicate category uid " + uid);
            categories.put(uid, c);
        }
    }

    public IRecipeCategory<?> getCategory(String uid) { return categories.get(uid); }

    public int getCategoryCount() { return categories.size(); }
}
