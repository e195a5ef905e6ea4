// Stand-in for Minecraft's MinecraftServer: one overworld, the registries it reaches, and the recipe manager.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantments;

public class MinecraftServer {
    // The enchantment registry is the server's own; other registries fall back to the built-in ones.
    private final RegistryAccess.Frozen registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(Enchantments.bootstrapRegistry()));
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerLevel overworld() { return overworld; }
}
