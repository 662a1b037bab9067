// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.gui;

import net.minecraftforge.fluids.FluidStack;

public interface IGuiFluidStackGroup {
    void init(int tankIndex, boolean input, int xPosition, int yPosition, int width, int height, int capacityMb,
              boolean showCapacity, IDrawable overlay);

    void set(int tankIndex, FluidStack ingredient);
}
