// Stand-in for Minecraft's SmithingTransformRecipe: template, base and addition give the result item, keeping the base's data.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) implements SmithingRecipe {
    private static final RecipeSerializer<SmithingTransformRecipe> SERIALIZER = new RecipeSerializer<>() {};

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return template.test(input.template()) && base.test(input.base()) && addition.test(input.addition());
    }

    @Override
    @SuppressWarnings("unchecked")
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        if (input.base().isEmpty()) return ItemStack.EMPTY;
        // Where base and result set the same component, the base's value wins here; Minecraft
        // applies the result's components last, so they win.
        ItemStack out = result.copy();
        ((PatchedDataComponentMap) input.base().getComponents()).asPatch()
                .forEach((type, value) -> out.set((DataComponentType<Object>) type, value.orElse(null)));
        return out;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeSerializer<?> getSerializer() { return SERIALIZER; }
}
