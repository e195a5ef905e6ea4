/*
 * Drives a server-side katana dash that carries the player forward over several ticks instead of
 * in one jump. begin checks the first 0.2-block step, records a Dash in ACTIVE and runs the first
 * step at once; the tick listener then calls step on each later player tick until the distance is
 * used up, movement is blocked, or the player loses the dash conditions. Each step moves in
 * 0.2-block sub-steps, damages living targets around each sub-step, and teleports the player once
 * to the last clear position. The per-player Dash also holds the set of targets already struck.
 */
package dev.syroza.arsenal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Katana dash: moves the player in 0.2-block steps over several ticks, hitting each target once. */
public final class KatanaDash {

    /**
     * State for one dash in progress; remaining shrinks each tick by the distance actually moved.
     */
    private static final class Dash {
        final ItemStack weapon;
        final Vec3 direction;
        double remaining;
        double perTick;
        final float damage;
        final Set<UUID> hit = new HashSet<>();
        final ResourceKey<Level> dimension;

        Dash(ServerPlayer p, ItemStack s, Vec3 d, double distance, float damage) {
            weapon = s;
            direction = d;
            remaining = distance;
            // Splits the dash into six equal ticks, so a 3-block dash moves 0.5 blocks per tick.
            perTick = distance / 6.0;
            this.damage = damage;
            dimension = p.level().dimension();
        }
    }

    /**
     * Keyed by player UUID; an entry exists only while that player's dash is running, and logging
     * out drops it.
     */
    private static final Map<UUID, Dash> ACTIVE = new HashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post e) -> {
            if (e.getEntity() instanceof ServerPlayer p) step(p);
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> ACTIVE.remove(e.getEntity().getUUID()));
    }

    public static boolean begin(ServerPlayer p, ItemStack s, Vec3 direction, double distance, float damage) {
        AABB box = p.getBoundingBox().move(direction.scale(0.2));
        // Refuses to start when the first 0.2-block step would collide, cross the world border or
        // reach an unloaded chunk, so a failed dash never claims the player.
        if (!p.serverLevel().noCollision(p, box) || !p.serverLevel().getWorldBorder().isWithinBounds(box) || !p.serverLevel().hasChunkAt(BlockPos.containing(p.position().add(direction.scale(0.2))))) return false;
        ACTIVE.put(p.getUUID(), new Dash(p, s, direction, distance, damage));
        WeaponMotion.start(p, 1); step(p); return true;
    }

    public static boolean active(Player p) { return ACTIVE.containsKey(p.getUUID()); }

    /**
     * Ends the dash when the player dies, becomes a spectator, rides, glides, no longer holds the
     * same weapon stack in the main hand, or changes dimension.
     */
    public static void step(ServerPlayer p) {
        Dash d = ACTIVE.get(p.getUUID()); if (d == null) return;
        if (!p.isAlive() || p.isSpectator() || p.isPassenger() || p.isFallFlying() || p.getMainHandItem() != d.weapon || p.level().dimension() != d.dimension) {
            ACTIVE.remove(p.getUUID()); return;
        }
        ServerLevel level = p.serverLevel();
        double step = Math.min(d.remaining, d.perTick);
        double moved = 0;
        Vec3 start = p.position(), end = start;
        // Walks in 0.2-block increments clamped to this tick's step; with step 0.5 the progress
        // values are 0.2, 0.4 and then 0.5.
        for (double progress = Math.min(0.2, step); progress <= step + 1.0e-7; progress = Math.min(progress + 0.2, step)) {
            Vec3 next = start.add(d.direction.scale(progress));
            AABB box = p.getBoundingBox().move(next.subtract(start));
            // A blocked sub-step sets remaining to zero, so the player stops at the last clear
            // position and the dash ends this tick.
            if (!level.getWorldBorder().isWithinBounds(box) || !level.hasChunkAt(BlockPos.containing(next)) || !level.noCollision(p, box)) { d.remaining = 0; break; }
            moved = progress; end = next;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box.inflate(0.45), t -> t != p && t.isAlive() && !t.isSpectator() && !p.isAlliedTo(t) && (!(t instanceof Player other) || p.canHarmPlayer(other)))) {
                // A target is recorded only after hurt succeeds, so one whose damage is refused
                // can still be struck on a later sub-step or tick, while a struck one is never hit
                // twice.
                if (!d.hit.contains(target.getUUID()) && p.hasLineOfSight(target) && target.hurt(p.damageSources().playerAttack(p), d.damage)) d.hit.add(target.getUUID());
            }
            level.sendParticles(ParticleTypes.CRIT, next.x, next.y + 1, next.z, 1, 0.1, 0.1, 0.1, 0);
            // Needed because the clamp keeps progress at step once reached; without this break the
            // loop would never end.
            if (progress >= step - 1.0e-7) break;
        }
        if (moved > 0) {
            p.teleportTo(end.x, end.y, end.z);
            p.fallDistance = 0;
        }
        d.remaining -= moved;
        // Also ends when nothing was moved, so a dash that is blocked at its first sub-step does
        // not linger.
        if (d.remaining < 1.0e-6 || moved < 1.0e-6) ACTIVE.remove(p.getUUID());
    }
}
