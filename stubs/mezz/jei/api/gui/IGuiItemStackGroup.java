// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.gui;

import mezz.jei.api.ingredients.IIngredients;
import net.minecraft.item.ItemStack;

public interface IGuiItemStackGroup {
    void init(int slotIndex, boolean input, int xPosition, int yPosition);

    void set(int slotIndex, ItemStack ingredient);

    void set(IIngredients ingredients);
}
