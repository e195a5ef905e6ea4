// Stand-in for Create's SplashingRecipe: an encased fan blowing through water washes the item matching ingredient 0.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeInput;

public class SplashingRecipe extends ProcessingRecipe<RecipeInput> {
    public SplashingRecipe(NonNullList<Ingredient> ingredients, List<ItemStack> results) {
        super(AllRecipeTypes.SPLASHING, ingredients, results);
    }
}
