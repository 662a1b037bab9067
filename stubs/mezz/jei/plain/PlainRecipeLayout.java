// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IGuiFluidStackGroup;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.ingredients.VanillaTypes;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** A recipe layout: the item slots and fluid tanks a category set up, with what was put in them. */
public class PlainRecipeLayout implements IRecipeLayout {
    private final Items items = new Items();
    private final Fluids fluids = new Fluids();

    @Override
    public Items getItemStacks() { return items; }

    @Override
    public Fluids getFluidStacks() { return fluids; }

    /** One slot or tank: where it sits and what it holds (null until set). */
    public static class Slot<T> {
        public final int index, x, y, width, height, capacity;
        public final boolean input, showCapacity;
        public final IDrawable overlay;
        T value;

        Slot(int index, boolean input, int x, int y, int width, int height, int capacity, boolean showCapacity,
             IDrawable overlay) {
            this.index = index;
            this.input = input;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.capacity = capacity;
            this.showCapacity = showCapacity;
            this.overlay = overlay;
        }

        @Override
        public String toString() {
            return (input ? "in" : "out") + index + "@" + x + "," + y + "=" + value;
        }
    }

    /** Slots by index, in index order. */
    public static class Group<T> {
        final Map<Integer, Slot<T>> slots = new TreeMap<>();

        void put(int index, T value) {
            Slot<T> s = slots.get(index);
            if (s == null) throw new IllegalArgumentException("slot " + index + " was not initialized");
            s.value = value;
        }

        /** Fills the input slots with the inputs, and the output slots with the outputs, each in index order. */
        void fill(List<T> in, List<T> out) {
            int i = 0, o = 0;
            for (Slot<T> s : slots.values()) {
                if (s.input) { if (i < in.size()) s.value = in.get(i++); }
                else if (o < out.size()) s.value = out.get(o++);
            }
        }

        @Override
        public String toString() { return slots.values().toString(); }
    }

    public static class Items extends Group<ItemStack> implements IGuiItemStackGroup {
        @Override
        public void init(int slotIndex, boolean input, int x, int y) {
            slots.put(slotIndex, new Slot<ItemStack>(slotIndex, input, x, y, 16, 16, 0, false, null));
        }

        @Override
        public void set(int slotIndex, ItemStack stack) { put(slotIndex, stack); }

        @Override
        public void set(IIngredients ingredients) {
            // Works only with a PlainIngredients, the kind PlainJei passes in. Any other
            // IIngredients fails this cast.
            PlainIngredients p = (PlainIngredients) ingredients;
            fill(p.getInputs(VanillaTypes.ITEM), p.getOutputs(VanillaTypes.ITEM));
        }
    }

    public static class Fluids extends Group<FluidStack> implements IGuiFluidStackGroup {
        @Override
        public void init(int tankIndex, boolean input, int x, int y, int width, int height, int capacityMb,
                         boolean showCapacity, IDrawable overlay) {
            slots.put(tankIndex, new Slot<FluidStack>(tankIndex, input, x, y, width, height, capacityMb, showCapacity,
                    overlay));
        }

        @Override
        public void set(int tankIndex, FluidStack stack) { put(tankIndex, stack); }
    }
}
