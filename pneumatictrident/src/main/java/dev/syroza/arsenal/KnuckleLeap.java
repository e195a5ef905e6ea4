/*
 * Runs a grounded horizontal leap whose landing strikes nearby targets in front of and beside the
 * player. begin checks the start conditions, launches the player along their horizontal look
 * direction and records a Leap in ACTIVE. On each later player tick step ages the leap, cancels it
 * on bad conditions, pulls the player down faster late in the flight, and calls impact once the
 * player lands after being airborne. impact damages and knocks back targets, plays effects and
 * puts the weapon on cooldown.
 */
package dev.syroza.arsenal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Grounded horizontal leap that damages nearby targets not behind the player on landing. */
public final class KnuckleLeap {

    /**
     * State for one leap; age counts ticks since launch and airborne records whether the player
     * has left the ground yet.
     */
    private static final class Leap {
        final ItemStack weapon;
        final Vec3 direction;
        final float damage;
        final ResourceKey<Level> dimension;
        int age;
        boolean airborne;

        Leap(ServerPlayer p, ItemStack stack, Vec3 direction, float damage) {
            weapon = stack;
            this.direction = direction;
            this.damage = damage;
            dimension = p.level().dimension();
        }
    }

    /**
     * Keyed by player UUID; an entry lives from launch until landing, cancellation or logout.
     */
    private static final Map<UUID, Leap> ACTIVE = new HashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post e) -> {
            if (e.getEntity() instanceof ServerPlayer p) step(p);
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> ACTIVE.remove(e.getEntity().getUUID()));
    }

    public static boolean active(Player p) {
        return ACTIVE.containsKey(p.getUUID());
    }

    public static boolean begin(ServerPlayer p, ItemStack stack, float damage) {
        // Only starts from the ground and outside water, riding, gliding and flight, and never
        // while a leap is already running.
        if (!p.onGround() || p.isPassenger() || p.isFallFlying() || p.getAbilities().flying || p.isInWaterOrBubble() || p.isSpectator() || active(p)) return false;
        Vec3 direction = new Vec3(p.getLookAngle().x, 0, p.getLookAngle().z);
        // Refuses when the player looks nearly straight up or down, where the horizontal look part
        // is shorter than 0.1 and normalizing would give an unreliable direction.
        if (direction.lengthSqr() < 0.01) return false;
        direction = direction.normalize();
        // Checks a box 0.2 blocks ahead and 0.25 blocks up for collisions, so a leap into a wall
        // is refused.
        if (!p.serverLevel().noCollision(p, p.getBoundingBox().move(direction.scale(0.2)).move(0, 0.25, 0))) return false;
        // A stack that is not spring knuckles falls back to the base tier's leap speed.
        WeaponTier tier = stack.getItem() instanceof SpringKnucklesItem item ? item.tier : WeaponTier.BASE;
        ACTIVE.put(p.getUUID(), new Leap(p, stack, direction, damage));
        p.setDeltaMovement(direction.scale(tier.leapSpeed()).add(0, 0.75, 0));
        // Marks the player so the new velocity is sent to the client, which otherwise keeps its
        // own motion.
        p.hurtMarked = true;
        WeaponMotion.start(p, 4);
        p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.PISTON_EXTEND, SoundSource.PLAYERS, 0.7f, 1.3f);
        return true;
    }

    public static void step(ServerPlayer p) {
        Leap d = ACTIVE.get(p.getUUID()); if (d == null) return;
        d.age++;
        // Cancels without impact on death, spectating, riding, gliding, flying, a different
        // main-hand stack, a dimension change, or after 40 ticks.
        if (!p.isAlive() || p.isSpectator() || p.isPassenger() || p.isFallFlying() || p.getAbilities().flying || p.getMainHandItem() != d.weapon || !p.level().dimension().equals(d.dimension) || d.age > 40) {
            ACTIVE.remove(p.getUUID()); return;
        }
        if (!p.onGround()) d.airborne = true;
        // If the player never left the ground within the first six ticks the launch failed, so the
        // leap is dropped without impact.
        if (d.age > 6 && !d.airborne) { ACTIVE.remove(p.getUUID()); return; }
        // The entry is removed before impact, so a landing triggers impact only once.
        if (d.airborne && p.onGround()) { ACTIVE.remove(p.getUUID()); impact(p, d); return; }
        // From tick 12, while the player is near the apex or falling, adds 0.08 extra downward
        // speed and trims horizontal speed by 2% per tick to shorten the descent.
        if (d.airborne && d.age >= 12 && p.getDeltaMovement().y < 0.05) {
            p.setDeltaMovement(p.getDeltaMovement().multiply(0.98, 1, 0.98).add(0, -0.08, 0));
            p.hurtMarked = true;
        }
    }

    private static void impact(ServerPlayer p, Leap d) {
        ServerLevel level = p.serverLevel();
        // Searches 1.6 blocks out sideways and 0.65 blocks vertically around the player; the loop
        // then narrows this.
        AABB box = p.getBoundingBox().inflate(1.6, 0.65, 1.6);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, t -> t != p && t.isAlive() && !t.isSpectator() && !p.isAlliedTo(t) && (!(t instanceof Player other) || p.canHarmPlayer(other)))) {
            Vec3 toward = target.position().subtract(p.position());
            // Skips targets more than 2.8 blocks away horizontally, behind the leap (direction dot
            // below -0.25) or out of sight; a target at the player's exact position has a zero
            // vector and is not skipped by the angle test.
            if (toward.horizontalDistanceSqr() > 2.8*2.8 || toward.normalize().dot(d.direction) < -0.25 || !p.hasLineOfSight(target)) continue;
            // Knockback is applied only when damage lands, and the negated direction pushes the
            // target along the leap.
            if (target.hurt(p.damageSources().playerAttack(p), d.damage)) target.knockback(0.5, -d.direction.x, -d.direction.z);
        }
        WeaponMotion.start(p, 5); p.swing(InteractionHand.MAIN_HAND, true);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, p.getX(), p.getY() + 0.15, p.getZ(), 1, 0, 0, 0, 0);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState()), p.getX(), p.getY() + 0.1, p.getZ(), 18, 0.7, 0.1, 0.7, 0.05);
        level.playSound(null, p.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.0f, 0.75f);
        // The 30-tick cooldown is set only on a completed landing, not on cancellation.
        p.getCooldowns().addCooldown(d.weapon.getItem(), 30);
    }
}
