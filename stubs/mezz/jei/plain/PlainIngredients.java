// Stand-in for the JEI API: only what the mod calls.
package mezz.jei.plain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.IIngredients;

/** Keeps a recipe's inputs and outputs per ingredient type; a later set replaces the earlier list of that type. */
public class PlainIngredients implements IIngredients {
    private final Map<IIngredientType<?>, List<?>> inputs = new LinkedHashMap<>();
    private final Map<IIngredientType<?>, List<?>> outputs = new LinkedHashMap<>();

    @Override
    public <T> void setInput(IIngredientType<T> type, T input) {
        setInputs(type, Collections.singletonList(input));
    }

    @Override
    public <T> void setInputs(IIngredientType<T> type, List<T> input) {
        inputs.put(type, new ArrayList<T>(input));
    }

    @Override
    public <T> void setOutput(IIngredientType<T> type, T output) {
        setOutputs(type, Collections.singletonList(output));
    }

    @Override
    public <T> void setOutputs(IIngredientType<T> type, List<T> output) {
        outputs.put(type, new ArrayList<T>(output));
    }

    /** The inputs of that type, empty if none were set. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getInputs(IIngredientType<T> type) {
        List<T> l = (List<T>) inputs.get(type);
        return l == null ? Collections.<T>emptyList() : Collections.unmodifiableList(l);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getOutputs(IIngredientType<T> type) {
        List<T> l = (List<T>) outputs.get(type);
        return l == null ? Collections.<T>emptyList() : Collections.unmodifiableList(l);
    }

    @Override
    public String toString() {
        return "in " + inputs + " out " + outputs;
    }
}
