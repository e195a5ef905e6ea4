// Stand-in for Minecraft's FireworkRocketEntity: a firework rocket shot from a crossbow (it flies straight and never explodes).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private ItemStack item = ItemStack.EMPTY;
    private boolean shotAtAngle;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        setOwner(shooter);
        setPos(x, y, z);
        this.item = stack.copy();
        this.shotAtAngle = shotAtAngle;
    }

    /**
     * Syncs nothing, unlike Minecraft, which syncs the rocket item, the entity it is attached to
     * and the shot-at-angle flag.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (!item.isEmpty()) tag.put("FireworksItem", item.save(registryAccess()));
        tag.putBoolean("ShotAtAngle", shotAtAngle);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        item = tag.contains("FireworksItem") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("FireworksItem")) : ItemStack.EMPTY;
        shotAtAngle = tag.getBoolean("ShotAtAngle");
    }
}
