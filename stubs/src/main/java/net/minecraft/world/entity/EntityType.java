// Stand-in for Minecraft's EntityType: makes entities of one kind and gives their box size and eye height; each is registered by its id.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<Cow> COW = new EntityType<>("cow", Cow::new, 0.9F, 1.4F, 1.3F);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6F, 1.95F, 1.74F);
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", Arrow::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<SpectralArrow> SPECTRAL_ARROW = new EntityType<>("spectral_arrow", SpectralArrow::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<ThrownTrident> TRIDENT = new EntityType<>("trident", ThrownTrident::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = new EntityType<>("firework_rocket", FireworkRocketEntity::new, 0.25F, 0.25F, 0.21F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F, 0.21F);

    @Nullable private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    /**
     * Each type has one fixed eye height and box size that crouching, swimming or sleeping never
     * change, unlike Minecraft, where the pose's dimensions decide them.
     */
    final float eyeHeight;

    private EntityType(String id, @Nullable EntityFactory<T> factory, float width, float height, float eyeHeight) {
        Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), this);
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** A new entity of this type in the level, not yet added to it; null for players. */
    @Nullable public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
