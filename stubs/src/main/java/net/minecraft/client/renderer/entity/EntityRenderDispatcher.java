// Stand-in for Minecraft's EntityRenderDispatcher: holds a renderer per entity type and a PlayerRenderer per skin model.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final EntityRendererProvider.Context context;
    private final ItemInHandRenderer itemInHandRenderer;

    public EntityRenderDispatcher(ItemRenderer itemRenderer) {
        context = new EntityRendererProvider.Context(itemRenderer);
        itemInHandRenderer = new ItemInHandRenderer(this, itemRenderer);
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        // Only the trident has a built-in renderer here, so getRenderer gives null for any other
        // type not registered; the game builds one for each vanilla type.
        renderers.put(EntityType.TRIDENT, new ThrownTridentRenderer(context));
    }

    /** Stand-in's side of EntityRenderersEvent.RegisterRenderers: makes the renderer at once and replaces the type's. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.create(context));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) return (EntityRenderer<? super T>) playerRenderers.get(player.getSkin().model());
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    public ItemInHandRenderer getItemInHandRenderer() {
        return itemInHandRenderer;
    }
}
