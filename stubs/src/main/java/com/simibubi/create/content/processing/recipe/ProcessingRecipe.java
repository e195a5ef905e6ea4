// Stand-in for Create's ProcessingRecipe: ingredients matched slot by slot, and the result stacks of one processing step.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.AllRecipeTypes;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public abstract class ProcessingRecipe<I extends RecipeInput> implements Recipe<I> {
    private final AllRecipeTypes kind;
    protected final NonNullList<Ingredient> ingredients;
    protected final List<ItemStack> results;

    /**
     * Has no processing duration, fluid ingredients or heat requirement, unlike Create's
     * ProcessingRecipe.
     */
    protected ProcessingRecipe(AllRecipeTypes kind, NonNullList<Ingredient> ingredients, List<ItemStack> results) {
        this.kind = kind;
        this.ingredients = ingredients;
        this.results = List.copyOf(results);
    }

    @Override
    public boolean matches(I input, Level level) {
        if (input.size() < ingredients.size()) return false;
        for (int i = 0; i < ingredients.size(); i++) if (!ingredients.get(i).test(input.getItem(i))) return false;
        return true;
    }

    // Fresh copies of the result stacks.
    public List<ItemStack> rollResults() {
        // Every result is always returned here; Create rolls each output's chance and can drop
        // some.
        return results.stream().map(ItemStack::copy).toList();
    }

    @Override
    public ItemStack assemble(I input, HolderLookup.Provider registries) { return getResultItem(registries).copy(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return results.isEmpty() ? ItemStack.EMPTY : results.getFirst(); }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override
    public RecipeSerializer<?> getSerializer() { return kind.getSerializer(); }

    @Override
    public RecipeType<?> getType() { return kind.getType(); }
}
