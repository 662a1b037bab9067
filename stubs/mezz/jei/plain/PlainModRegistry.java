// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModRegistry;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.VanillaTypes;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Keeps what a plugin registers: recipes and catalysts per category uid, info pages, click areas, transfer handlers. */
public class PlainModRegistry implements IModRegistry {
    /** An information page: the ingredient, its type and its lines. */
    public static class InfoPage {
        public final Object ingredient;
        public final IIngredientType<?> type;
        public final List<String> lines;

        InfoPage(Object ingredient, IIngredientType<?> type, String[] lines) {
            this.ingredient = ingredient;
            this.type = type;
            // Keeps the strings exactly as given. JEI treats them as localization keys, translates
            // them and breaks the text into lines, so these lines are keys rather than the text a
            // player sees.
            this.lines = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(lines)));
        }
    }

    /** A rectangle of a GUI, in its own coordinates, that opens the given categories. */
    public static class ClickArea {
        public final Class<? extends GuiContainer> guiClass;
        public final int x, y, width, height;
        public final List<String> uids;

        ClickArea(Class<? extends GuiContainer> guiClass, int x, int y, int width, int height, String[] uids) {
            this.guiClass = guiClass;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.uids = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(uids)));
        }

        @Override
        public String toString() {
            return guiClass.getSimpleName() + " " + x + "," + y + " " + width + "x" + height + " -> " + uids;
        }
    }

    private final Map<String, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<String, List<Object>> catalysts = new LinkedHashMap<>();
    private final List<InfoPage> infoPages = new ArrayList<>();
    private final List<ClickArea> clickAreas = new ArrayList<>();
    private final PlainTransferRegistry transfers = new PlainTransferRegistry();

    private static List<Object> listFor(Map<String, List<Object>> map, String uid) {
        if (uid == null) throw new NullPointerException("recipe category uid");
        List<Object> l = map.get(uid);
        if (l == null) map.put(uid, l = new ArrayList<>());
        return l;
    }

    @Override
    public void addRecipes(Collection<?> list, String uid) {
        List<Object> l = listFor(recipes, uid);
        for (Object r : list) {
            if (r == null) throw new NullPointerException("null recipe for " + uid);
            l.add(r);
        }
    }

    @Override
    public void addRecipeCatalyst(Object catalyst, String... uids) {
        if (catalyst == null) throw new NullPointerException("catalyst");
        for (String uid : uids) listFor(catalysts, uid).add(catalyst);
    }

    @Override
    public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, String... lines) {
        if (ingredient == null) throw new NullPointerException("info ingredient");
        infoPages.add(new InfoPage(ingredient, type, lines));
    }

    @Override
    public void addRecipeClickArea(Class<? extends GuiContainer> guiClass, int x, int y, int width, int height,
                                   String... uids) {
        clickAreas.add(new ClickArea(guiClass, x, y, width, height, uids));
    }

    @Override
    public PlainTransferRegistry getRecipeTransferRegistry() { return transfers; }

    // ---- read back ----

    /** Category uids that got recipes, in the order they first got one. */
    public List<String> getRecipeUids() { return new ArrayList<String>(recipes.keySet()); }

    public List<Object> getRecipes(String uid) {
        List<Object> l = recipes.get(uid);
        return l == null ? Collections.emptyList() : Collections.unmodifiableList(l);
    }

    public int getRecipeCount(String uid) { return getRecipes(uid).size(); }

    public List<InfoPage> getInfoPages() { return Collections.unmodifiableList(infoPages); }

    /** The lines of every info page for an item stack of this item (all pages joined), or null if it has none. */
    public List<String> getInfo(Item item) {
        List<String> out = null;
        for (InfoPage p : infoPages) {
            if (p.type == VanillaTypes.ITEM && ((ItemStack) p.ingredient).func_77973_b() == item) {
                if (out == null) out = new ArrayList<>();
                out.addAll(p.lines);
            }
        }
        return out;
    }

    public boolean hasInfo(Item item) { return getInfo(item) != null; }
}
