// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
