// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.api.ingredients;

import java.util.List;

public interface IIngredients {
    <T> void setInput(IIngredientType<T> ingredientType, T input);

    <T> void setInputs(IIngredientType<T> ingredientType, List<T> input);

    <T> void setOutput(IIngredientType<T> ingredientType, T output);

    <T> void setOutputs(IIngredientType<T> ingredientType, List<T> outputs);
}
