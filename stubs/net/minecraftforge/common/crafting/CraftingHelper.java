// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.crafting;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.oredict.OreIngredient;

/** Reads JSON crafting recipes: shaped and shapeless, with item and ore ingredients. */
public class CraftingHelper {

    public static IRecipe getRecipe(JsonObject json, JsonContext ctx) {
        String type = str(json, "type");
        if (type.indexOf(':') < 0) type = "minecraft:" + type;
        // The ore_shaped and ore_shapeless types build plain ShapedRecipes and ShapelessRecipes
        // here, not Forge's ShapedOreRecipe and ShapelessOreRecipe, and only these four types are
        // known; Forge looks any other type up among its registered recipe factories instead of
        // throwing at once.
        if (type.equals("minecraft:crafting_shaped") || type.equals("forge:ore_shaped")) return shaped(json, ctx);
        if (type.equals("minecraft:crafting_shapeless") || type.equals("forge:ore_shapeless")) {
            NonNullList<Ingredient> ings = NonNullList.func_191196_a();
            for (JsonElement e : json.getAsJsonArray("ingredients")) ings.add(getIngredient(e, ctx));
            if (ings.isEmpty()) throw new JsonSyntaxException("No ingredients for shapeless recipe");
            if (ings.size() > 9) throw new JsonSyntaxException("Too many ingredients for shapeless recipe");
            return new ShapelessRecipes(getItemStack(json.getAsJsonObject("result"), ctx), ings);
        }
        throw new JsonSyntaxException("Unknown recipe type: " + type);
    }

    private static IRecipe shaped(JsonObject json, JsonContext ctx) {
        JsonArray pattern = json.getAsJsonArray("pattern");
        if (pattern == null || pattern.size() == 0 || pattern.size() > 3) throw new JsonSyntaxException("Invalid pattern");
        int height = pattern.size(), width = pattern.get(0).getAsString().length();
        JsonObject key = json.getAsJsonObject("key");
        NonNullList<Ingredient> ings = NonNullList.func_191197_a(width * height, Ingredient.field_193370_a);
        for (int y = 0; y < height; y++) {
            String row = pattern.get(y).getAsString();
            if (row.length() != width || width > 3) throw new JsonSyntaxException("Invalid pattern: rows differ in width");
            for (int x = 0; x < width; x++) {
                String c = row.substring(x, x + 1);
                if (c.equals(" ")) continue;
                if (key == null || !key.has(c)) throw new JsonSyntaxException("Pattern key '" + c + "' is not defined");
                ings.set(x + y * width, getIngredient(key.get(c), ctx));
            }
        }
        // The group member, and mirrored for ore_shaped, are ignored here; Forge reads both.
        return new ShapedRecipes(width, height, ings, getItemStack(json.getAsJsonObject("result"), ctx));
    }

    /** An item ({"item", "data"}), an ore ({"type": "forge:ore_dict", "ore"}), a #constant, or an array of these. */
    public static Ingredient getIngredient(JsonElement json, JsonContext ctx) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Missing ingredient");
        if (json.isJsonArray()) {
            List<ItemStack> all = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray())
                for (ItemStack s : getIngredient(e, ctx).func_193365_a()) all.add(s);
            return Ingredient.fromStacks(all.toArray(new ItemStack[0]));
        }
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? str(o, "type") : "minecraft:item";
        if (type.equals("forge:ore_dict")) return new OreIngredient(str(o, "ore"));
        if (!type.equals("minecraft:item") && !type.equals("item"))
            throw new JsonSyntaxException("Unknown ingredient type: " + type);
        String item = str(o, "item");
        if (item.startsWith("#")) {
            Ingredient c = ctx.getConstant(item.substring(1));
            if (c == null) throw new JsonSyntaxException("Ingredient referenced invalid constant: " + item);
            return c;
        }
        ItemStack s = new ItemStack(item(item), 1, o.has("data") ? o.get("data").getAsInt() : 32767);
        return Ingredient.fromStacks(s);
    }

    /** {"item", "count", "data"} to a stack. */
    public static ItemStack getItemStack(JsonObject json, JsonContext ctx) {
        if (json == null) throw new JsonSyntaxException("Missing result");
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        // A result without data gets 0 here; Forge rejects such a result when the item has
        // subtypes, and it also reads an nbt member that this stub ignores.
        int data = json.has("data") ? json.get("data").getAsInt() : 0;
        return new ItemStack(item(str(json, "item")), count, data);
    }

    private static Item item(String name) {
        Item it = Item.field_150901_e.func_82594_a(new ResourceLocation(name));
        if (it == null) throw new JsonSyntaxException("Unknown item '" + name + "'");
        return it;
    }

    private static String str(JsonObject o, String member) {
        if (!o.has(member) || !o.get(member).isJsonPrimitive()) throw new JsonSyntaxException("Missing " + member);
        return o.get(member).getAsString();
    }

    /**
     * Loads every assets/MODID/recipes/*.json on the class path into CraftingManager under MODID:name,
     * as Forge does at start (_constants.json first, files starting with _ are not recipes). Files
     * whose conditions fail are skipped; a broken file is logged and skipped. Returns how many loaded.
     */
    public static int loadRecipes(String modId) {
        String base = "assets/" + modId + "/recipes/";
        JsonContext ctx = new JsonContext(modId);
        JsonElement constants = read(base + "_constants.json");
        if (constants != null && constants.isJsonArray())
            for (JsonElement e : constants.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonElement ing = c.has("ingredient") ? c.get("ingredient") : c.get("items");
                ctx.addConstant(str(c, "name"), getIngredient(ing, ctx));
            }
        int loaded = 0;
        for (String name : list(base)) {
            if (name.startsWith("_")) continue;
            try {
                JsonElement json = read(base + name + ".json");
                if (json == null || !json.isJsonObject()) continue;
                JsonObject o = json.getAsJsonObject();
                if (!conditionsMet(o)) continue;
                CraftingManager.register(new ResourceLocation(modId, name), getRecipe(o, ctx));
                loaded++;
            } catch (RuntimeException ex) {
                System.err.println("[CraftingHelper] recipe " + modId + ":" + name + " not loaded: " + ex.getMessage());
            }
        }
        return loaded;
    }

    private static boolean conditionsMet(JsonObject o) {
        if (!o.has("conditions")) return true;
        // Only forge:mod_loaded and forge:true are known here, and any other type counts as
        // failed, so the recipe is skipped; Forge also evaluates forge:and, forge:or, forge:not,
        // forge:false, forge:item_exists and forge:ore_dict_empty.
        for (JsonElement e : o.getAsJsonArray("conditions")) {
            JsonObject c = e.getAsJsonObject();
            String type = str(c, "type");
            if (type.equals("forge:mod_loaded")) {
                String m = str(c, "modid");
                if (!Loader.isModLoaded(m) && !m.equals("minecraft") && !m.equals("forge")) return false;
            } else if (!type.equals("forge:true")) return false;
        }
        return true;
    }

    private static JsonElement read(String path) {
        InputStream in = CraftingHelper.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (InputStreamReader r = new InputStreamReader(in, "UTF-8")) {
            return new JsonParser().parse(r);
        } catch (java.io.IOException ex) {
            throw new JsonSyntaxException(ex);
        }
    }

    /** Recipe names (file names without .json, sorted) under a class path folder, in a directory or a jar. */
    private static TreeSet<String> list(String folder) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = CraftingHelper.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] files = new File(url.toURI()).listFiles();
                    if (files != null) for (File f : files) add(names, f.getName());
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith(folder) && n.indexOf('/', folder.length()) < 0) add(names, n.substring(folder.length()));
                    }
                }
            }
        } catch (Exception ex) {
            System.err.println("[CraftingHelper] cannot list " + folder + ": " + ex);
        }
        return names;
    }

    private static void add(TreeSet<String> names, String file) {
        if (file.endsWith(".json")) names.add(file.substring(0, file.length() - 5));
    }
}
