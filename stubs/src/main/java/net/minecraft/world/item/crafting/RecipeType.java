// Stand-in for Minecraft's RecipeType: identifies a kind of recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Unlike Minecraft, this type is not put in a registry.
     */
    RecipeType<SmithingRecipe> SMITHING = simple(ResourceLocation.withDefaultNamespace("smithing"));

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
