// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.transfer.IRecipeTransferRegistry;
import net.minecraft.inventory.Container;

/** Keeps the recipe transfer handlers: which container takes which category, on which slot ranges. */
public class PlainTransferRegistry implements IRecipeTransferRegistry {
    public static class Handler {
        public final Class<? extends Container> containerClass;
        public final String uid;
        public final int recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount;

        Handler(Class<? extends Container> containerClass, String uid, int recipeSlotStart, int recipeSlotCount,
                int inventorySlotStart, int inventorySlotCount) {
            this.containerClass = containerClass;
            this.uid = uid;
            this.recipeSlotStart = recipeSlotStart;
            this.recipeSlotCount = recipeSlotCount;
            this.inventorySlotStart = inventorySlotStart;
            this.inventorySlotCount = inventorySlotCount;
        }

        @Override
        public String toString() {
            return containerClass.getSimpleName() + " <- " + uid + " recipe slots " + recipeSlotStart + "+"
                    + recipeSlotCount + ", inventory " + inventorySlotStart + "+" + inventorySlotCount;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    @Override
    public <C extends Container> void addRecipeTransferHandler(Class<C> containerClass, String recipeCategoryUid,
                                                               int recipeSlotStart, int recipeSlotCount,
                                                               int inventorySlotStart, int inventorySlotCount) {
        // Only records the ranges. JEI builds a handler from them that moves items from the
        // inventory slots into the recipe slots when the recipe's transfer button is used.
        handlers.add(new Handler(containerClass, recipeCategoryUid, recipeSlotStart, recipeSlotCount,
                inventorySlotStart, inventorySlotCount));
    }

}
