// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.gui;

public interface IRecipeLayout {
    IGuiItemStackGroup getItemStacks();

    IGuiFluidStackGroup getFluidStacks();
}
