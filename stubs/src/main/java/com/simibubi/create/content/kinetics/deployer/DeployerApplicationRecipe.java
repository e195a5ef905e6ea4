// Stand-in for Create's DeployerApplicationRecipe: a deployer applies ingredient 1 to the item matching ingredient 0.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Takes no keep-held-item flag, unlike Create's deploying recipe.
 */
public class DeployerApplicationRecipe extends ProcessingRecipe<RecipeInput> {
    public DeployerApplicationRecipe(NonNullList<Ingredient> ingredients, List<ItemStack> results) {
        super(AllRecipeTypes.DEPLOYING, ingredients, results);
    }
}
