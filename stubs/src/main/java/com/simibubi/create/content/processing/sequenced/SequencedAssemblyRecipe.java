// Stand-in for Create's SequencedAssemblyRecipe: an item goes through the steps in order (looped), as a transitional item, to the result.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class SequencedAssemblyRecipe implements Recipe<RecipeInput> {
    private final Ingredient ingredient;
    private final ItemStack transitionalItem;
    private final List<SequencedRecipe<?>> sequence;
    private final int loops;
    private final ItemStack result;

    public SequencedAssemblyRecipe(Ingredient ingredient, ItemStack transitionalItem, List<SequencedRecipe<?>> sequence, int loops, ItemStack result) {
        this.ingredient = ingredient;
        this.transitionalItem = transitionalItem;
        this.sequence = List.copyOf(sequence);
        this.loops = Math.max(1, loops);
        this.result = result;
    }

    // The assembly progress a transitional item carries: which assembly, and how many steps are done.
    public record Progress(ResourceLocation id, int step) {
    }

    public List<SequencedRecipe<?>> getSequence() { return sequence; }

    // Steps already done on this stack for the assembly with this id, or -1 when the stack is not part of it.
    private int stepsDone(ResourceLocation id, ItemStack stack) {
        Progress progress = stack.get(AllDataComponents.SEQUENCED_ASSEMBLY);
        if (progress != null && progress.id().equals(id) && stack.is(transitionalItem.getItem())) return progress.step();
        return progress == null && ingredient.test(stack) ? 0 : -1;
    }

    // One step done on the input: a fresh transitional stack with its progress, or the result after the last step.
    public ItemStack advance(ResourceLocation id, ItemStack input, RandomSource random) {
        int step = Math.max(0, stepsDone(id, input)) + 1;
        if (step >= sequence.size() * loops) return result.copy();
        ItemStack next = transitionalItem.copy();
        next.set(AllDataComponents.SEQUENCED_ASSEMBLY, new Progress(id, step));
        return next;
    }

    // The next step of whichever assembly the item starts or is in, when that step is of the given type and class.
    public static <R extends ProcessingRecipe<?>> Optional<RecipeHolder<R>> getRecipe(Level level, ItemStack item, RecipeType<R> type, Class<R> recipeClass) {
        RecipeType<SequencedAssemblyRecipe> assemblies = AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
        for (RecipeHolder<SequencedAssemblyRecipe> holder : level.getRecipeManager().getAllRecipesFor(assemblies)) {
            SequencedAssemblyRecipe assembly = holder.value();
            int done = assembly.stepsDone(holder.id(), item);
            if (done < 0 || assembly.sequence.isEmpty()) continue;
            ProcessingRecipe<?> next = assembly.sequence.get(done % assembly.sequence.size()).getRecipe();
            if (next.getType() == type && recipeClass.isInstance(next)) return Optional.of(new RecipeHolder<>(holder.id(), recipeClass.cast(next)));
        }
        return Optional.empty();
    }

    @Override
    public boolean matches(RecipeInput input, Level level) { return ingredient.test(input.getItem(0)); }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeSerializer<?> getSerializer() { return AllRecipeTypes.SEQUENCED_ASSEMBLY.getSerializer(); }

    @Override
    public RecipeType<?> getType() { return AllRecipeTypes.SEQUENCED_ASSEMBLY.getType(); }
}
