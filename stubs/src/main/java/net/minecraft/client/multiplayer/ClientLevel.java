// Stand-in for Minecraft's ClientLevel: the client's copy of the world, with the registries and recipes the server sent.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager;

    public ClientLevel(RegistryAccess registryAccess, RecipeManager recipeManager) {
        super(Level.OVERWORLD, registryAccess, true);
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return entities.stream().filter(e -> e instanceof AbstractClientPlayer && !e.isRemoved())
                .map(e -> (AbstractClientPlayer) e).toList();
    }
}
