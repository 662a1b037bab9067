// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.IWorldGenerator;

/**
 * World generators with their weights (run lightest first, ties in registration order), tile
 * entity ids both ways, and furnace recipes (added to FurnaceRecipes).
 */
public class GameRegistry {
    private static final List<IWorldGenerator> GENERATORS = new ArrayList<IWorldGenerator>();
    private static final List<Integer> WEIGHTS = new ArrayList<Integer>();
    private static final Map<ResourceLocation, Class<? extends TileEntity>> TILE_BY_ID = new HashMap<ResourceLocation, Class<? extends TileEntity>>();
    private static final Map<Class<?>, ResourceLocation> TILE_IDS = new HashMap<Class<?>, ResourceLocation>();

    public static synchronized void registerWorldGenerator(IWorldGenerator generator, int weight) {
        int at = 0;
        while (at < WEIGHTS.size() && WEIGHTS.get(at) <= weight) at++;
        GENERATORS.add(at, generator);
        WEIGHTS.add(at, weight);
    }

    /** The registered generators, in the order they run on each chunk's population. */
    public static synchronized List<IWorldGenerator> getSortedGeneratorList() {
        return Collections.unmodifiableList(new ArrayList<IWorldGenerator>(GENERATORS));
    }

    public static synchronized void registerTileEntity(Class<? extends TileEntity> cls, ResourceLocation id) {
        if (TILE_BY_ID.containsKey(id)) throw new IllegalArgumentException("tile entity id " + id + " is already registered to " + TILE_BY_ID.get(id).getName());
        TILE_BY_ID.put(id, cls);
        TILE_IDS.put(cls, id);
    }

    /** The class saved under this tile entity id, or null. */
    public static synchronized Class<? extends TileEntity> getTileEntityClass(ResourceLocation id) { return TILE_BY_ID.get(id); }

    /** The id a tile entity class saves under, or null for an unregistered class. */
    public static synchronized ResourceLocation getTileEntityId(Class<?> cls) { return TILE_IDS.get(cls); }

    public static void addSmelting(ItemStack input, ItemStack output, float xp) {
        FurnaceRecipes.func_77602_a().addSmeltingRecipe(input, output, xp);
    }
}
