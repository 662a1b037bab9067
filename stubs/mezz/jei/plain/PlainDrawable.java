// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import mezz.jei.api.gui.IDrawable;

/** A drawable that only knows its size and, for an icon, the ingredient it shows. */
public class PlainDrawable implements IDrawable {
    private final int width, height;
    private final Object ingredient;

    public PlainDrawable(int width, int height, Object ingredient) {
        this.width = width;
        this.height = height;
        this.ingredient = ingredient;
    }




    @Override
    public String toString() {
        return ingredient == null ? "blank " + width + "x" + height : "icon " + ingredient;
    }
}
