/*
 * Holds client-side animation state for the arsenal weapons. Once per client tick, tick eases each
 * player's katana draw toward 1 while a katana is held and back toward 0 otherwise, and drops
 * state for players no longer in the level. draw and charge turn that state, and the current use,
 * into 0–1 fractions, interpolated by the partial tick for rendering.
 */
package dev.syroza.arsenal;

import dev.syroza.crossbow.GearworkCrossbowItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WeaponAnimator {
	public static boolean renderingFirstPersonArm;
	// Per-player katana draw progress, keyed by player UUID
	private static final Map<UUID, Draw> DRAW = new HashMap<>();

	private static class Draw {
		float old, current;
		boolean held;
	}

	public static void clear() {
		DRAW.clear();
		WeaponMotion.CLIENT.clear();
	}

	public static void tick() {
		var level = Minecraft.getInstance().level;
		if (level == null) {
			clear();
			return;
		}
		Set<UUID> alive = new HashSet<>();
		for (var p : level.players()) {
			alive.add(p.getUUID());
			Draw d = DRAW.computeIfAbsent(p.getUUID(), id -> new Draw());
			d.old = d.current;
			d.held = p.getMainHandItem().getItem() instanceof PrecisionKatanaItem;
			// Steps of 0.125 take eight ticks to go from sheathed to fully drawn.
			d.current = Mth.clamp(d.current + (d.held ? .125f : -.125f), 0, 1);
		}
		// The alive set also prunes WeaponMotion's entries for players who left.
		DRAW.keySet().retainAll(alive);
		WeaponMotion.CLIENT.keySet().retainAll(alive);
	}

	public static float draw(Player p, float partial) {
		Draw d = DRAW.get(p.getUUID());
		return d == null ? 0 : Mth.lerp(partial, d.old, d.current);
	}

	/** Smoothstep easing over the clamped range [0, 1]. */
	public static float ease(float x) {
		x = Mth.clamp(x, 0, 1);
		return x * x * (3 - 2 * x);
	}

	public static float charge(Player p, ItemStack s, float partial) {
		// Identity check: only the exact stack being used reports charge.
		if (p.getUseItem() != s)
			return 0;
		float ticks = s.getUseDuration(p) - p.getUseItemRemainingTicks() + partial;
		if (s.getItem() instanceof PrecisionKatanaItem)
			return Mth.clamp(ticks / PrecisionKatanaItem.chargeTicks(s, p), 0, 1);
		if (s.getItem() instanceof SpringKnucklesItem k)
			return Mth.clamp(ticks / k.chargeTicks(), 0, 1);
		if (s.getItem() instanceof PrecisionBowItem b) {
			int boost = GearworkCrossbowItem.enchantment(s, p, "pneumatic_boost");
			// Pneumatic Boost adds 10% per level, capped at level 4; with boost 2, a winding
			// multiplier of 1 and 10 ticks this gives 10 * 1.2 / 20 = 0.6.
			return Mth.clamp((float) (ticks * (1 + .10 * Math.min(boost, 4)) / (20 * b.tier.windingMultiplier)), 0,
					1);
		}
		return 0;
	}
}
