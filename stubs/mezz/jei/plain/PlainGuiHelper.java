// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.IJeiHelpers;
import mezz.jei.api.gui.IDrawable;

public class PlainGuiHelper implements IGuiHelper, IJeiHelpers {
    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new PlainDrawable(width, height, null);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(V ingredient) {
        if (ingredient == null) throw new NullPointerException("ingredient");
        return new PlainDrawable(16, 16, ingredient);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }
}
