// Stand-in for Create's RecipeApplier: applies a processing step to an input stack and returns fresh output stacks.
package com.simibubi.create.foundation.recipe;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class RecipeApplier {
    /**
     * Ignores returnProcessingRemainder, which in Create also adds the input's remainder item.
     */
    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stackIn, Recipe<?> recipe, boolean returnProcessingRemainder) {
        // A step of a sequenced assembly advances that assembly.
        RecipeType<SequencedAssemblyRecipe> assemblies = AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
        for (RecipeHolder<SequencedAssemblyRecipe> holder : level.getRecipeManager().getAllRecipesFor(assemblies))
            if (holder.value().getSequence().stream().anyMatch(step -> step.getRecipe() == recipe))
                return new ArrayList<>(List.of(holder.value().advance(holder.id(), stackIn, level.getRandom())));
        List<ItemStack> results = recipe instanceof ProcessingRecipe<?> processing
                ? processing.rollResults() : List.of(recipe.getResultItem(level.registryAccess()));
        List<ItemStack> outputs = new ArrayList<>();
        for (ItemStack result : results) {
            if (result.isEmpty()) continue;
            ItemStack output = result.copy();
            // One result set scaled by the count; Create rolls results separately per input item.
            output.setCount(result.getCount() * stackIn.getCount());
            outputs.add(output);
        }
        return outputs;
    }
}
