/*
 * Starts the client-side server so the JEI plugin registers. It then scans the PRESS category for
 * a recipe turning Items.field_151042_j into IRON_PLATE and checks that the water source item has
 * an info page.
 */
package com.valledor.foundry;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Launcher;
import mezz.jei.api.ingredients.VanillaTypes;
import mezz.jei.api.recipe.IRecipeWrapper;
import mezz.jei.plain.PlainIngredients;
import mezz.jei.plain.PlainJei;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraftforge.fml.relauncher.Side;

public class JeiTest {

    @Test
    public void pluginRegistersPressRecipesAndInfoPages() throws Exception {
        Started.server(Side.CLIENT);
        boolean pressesIronPlate = false;
        for (Object r : Launcher.jei.registry.getRecipes(FoundryJEI.PRESS)) {
            PlainIngredients in = PlainJei.ingredients((IRecipeWrapper) r);
            // Only the first input and first output of each recipe are compared.
            Item from = in.getInputs(VanillaTypes.ITEM).get(0).func_77973_b();
            Item to = in.getOutputs(VanillaTypes.ITEM).get(0).func_77973_b();
            // The |= keeps the flag true once any recipe matches.
            pressesIronPlate |= from == Items.field_151042_j && to == Registry.IRON_PLATE;
        }
        assertTrue(pressesIronPlate);
        assertTrue(Launcher.jei.registry.hasInfo(Item.func_150898_a(Registry.WATER_SOURCE)));
    }
}
