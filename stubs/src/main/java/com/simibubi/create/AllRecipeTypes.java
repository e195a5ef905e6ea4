// Stand-in for Create's AllRecipeTypes: each Create recipe kind with its recipe type and serializer.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Lists only four of Create's recipe kinds; Create's own enum has many more.
 */
public enum AllRecipeTypes {
    DEPLOYING("deploying"),
    MECHANICAL_CRAFTING("mechanical_crafting"),
    SPLASHING("splashing"),
    SEQUENCED_ASSEMBLY("sequenced_assembly");

    private final RecipeType<?> type;
    private final RecipeSerializer<?> serializer = new RecipeSerializer<Recipe<?>>() {};

    AllRecipeTypes(String path) {
        this.type = RecipeType.simple(ResourceLocation.fromNamespaceAndPath("create", path));
    }

    @SuppressWarnings("unchecked")
    public <T extends RecipeType<?>> T getType() { return (T) type; }

    @SuppressWarnings("unchecked")
    public <T extends RecipeSerializer<?>> T getSerializer() { return (T) serializer; }
}
