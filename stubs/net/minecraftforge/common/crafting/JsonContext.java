// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.common.crafting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.crafting.Ingredient;

/** The mod a recipe file belongs to, and the named ingredient constants of its _constants.json. */
public class JsonContext {
    private final String modId;
    private final Map<String, Ingredient> constants = new HashMap<>();

    public JsonContext(String modId) { this.modId = modId; }


    public Ingredient getConstant(String name) { return constants.get(name); }

    void addConstant(String name, Ingredient ingredient) { constants.put(name, ingredient); }
}
