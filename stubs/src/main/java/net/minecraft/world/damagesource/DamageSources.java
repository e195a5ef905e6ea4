// Stand-in for Minecraft's DamageSources: makes the damage sources the code uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private static final Holder<DamageType> GENERIC = Holder.direct(new DamageType("generic"));
    private static final Holder<DamageType> PLAYER_ATTACK = Holder.direct(new DamageType("player"));
    private static final Holder<DamageType> ARROW = Holder.direct(new DamageType("arrow"));
    private static final Holder<DamageType> TRIDENT = Holder.direct(new DamageType("trident"));
    private final DamageSource generic = new DamageSource(GENERIC, null, null);

    // The damage types are fixed here rather than read from the registries.
    public DamageSources(RegistryAccess registries) {}

    public DamageSource generic() { return generic; }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player, player); }
    /**
     * The owner is dropped here because this stub's DamageSource keeps only the direct entity,
     * whereas Minecraft's returns the owner from getEntity.
     */
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource trident(Entity trident, @Nullable Entity owner) { return new DamageSource(TRIDENT, trident, owner); }
}
