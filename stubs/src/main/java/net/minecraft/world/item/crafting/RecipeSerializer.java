// Stand-in for Minecraft's RecipeSerializer: identifies how a kind of recipe is read (the game's codecs are not modelled).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
