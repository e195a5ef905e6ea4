// Stand-in for Minecraft's DamageSource: a damage type with the entity that dealt the hit and the one behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
    }

    public Holder<DamageType> type() { return type; }
    public String getMsgId() { return type.value().msgId(); }
    /** The entity that hit, e.g. the trident itself. */
    @Nullable public Entity getDirectEntity() { return directEntity; }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
