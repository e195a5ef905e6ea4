/*
 * Tests the gearwork crossbow tiers on fake players. Winding sets how long loading takes. Spin
 * time raises shot speed while arrow damage is divided by the same factor. Overdrive adds speed
 * and wear only at full spin, and each tier adds an arrow damage bonus. Fireworks, repair
 * materials and tooltips are also checked. hold() runs a full use, tick and release cycle and
 * removes the shots it finds, so later calls never count stale projectiles.
 */
package dev.syroza;

import static dev.syroza.Fixtures.enchant;
import static dev.syroza.crossbow.GearworkCrossbowItem.loadingTicks;
import static dev.syroza.crossbow.GearworkCrossbowItem.spinProgress;
import static dev.syroza.crossbow.GearworkCrossbowMod.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

/** Job 8: the gearwork crossbow. */
class CrossbowTest {
    static final ServerLevel LEVEL = Fixtures.LEVEL;

    static FakePlayer holding(String name, ItemStack crossbow) {
        FakePlayer p = Fixtures.player(name, 2000, 150, 0);
        // Clearing the inventory leaves only the ammo the test adds.
        p.getInventory().clearContent();
        p.setItemSlot(EquipmentSlot.MAINHAND, crossbow);
        return p;
    }

    static ItemStack load(ItemStack crossbow, Item ammo) {
        // Sets the charged projectiles directly, so the crossbow fires without winding.
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(new ItemStack(ammo)));
        return crossbow;
    }

    /** Uses the held crossbow, ticks the player, lets go; returns the shots, taken out of the level. */
    static List<Projectile> hold(FakePlayer p, int ticks) {
        p.getMainHandItem().getItem().use(LEVEL, p, InteractionHand.MAIN_HAND);
        // Ticking the player advances the use, which winds or spins the held crossbow.
        for (int i = 0; i < ticks; i++) p.tick();
        p.releaseUsingItem();
        // Any projectile within 8 blocks counts as a shot from this hold.
        List<Projectile> shots = LEVEL.getEntitiesOfClass(Projectile.class, p.getBoundingBox().inflate(8));
        shots.forEach(Entity::discard);
        return shots;
    }

    static double speed(List<Projectile> shots) { return shots.getFirst().getDeltaMovement().length(); }

    static double damage(List<Projectile> shots) { return ((AbstractArrow) shots.getFirst()).getBaseDamage(); }

    @Test
    void windsLoadsAndFiresAnOverdriveFlywheelShot() {
        ItemStack bow = CROSSBOW.toStack();
        FakePlayer p = holding("xbow-job", bow);
        p.getInventory().add(new ItemStack(Items.ARROW, 5));
        assertEquals(20, loadingTicks(bow, p));
        // 19 ticks is one short of the 20-tick wind, so no arrow is taken.
        assertTrue(hold(p, 19).isEmpty());
        assertFalse(CrossbowItem.isCharged(bow), "a short wind loads nothing");
        hold(p, 20);
        assertTrue(CrossbowItem.isCharged(bow));
        // A full wind loads one arrow from the 5 carried.
        assertEquals(4, p.getInventory().countItem(Items.ARROW));

        enchant(enchant(bow, "creatorsword:pneumatic_boost", 4), "creatorsword:overdrive", 1);
        List<Projectile> shots = hold(p, 20);
        assertEquals(1, shots.size());
        // 3.15 is the base arrow speed; with Boost IV and Overdrive at full spin the factor is
        // 1.5.
        assertEquals(3.15 * 1.5, speed(shots), 1e-3);
        // Damage divided by the same 1.5 keeps speed times damage equal to the unspun shot.
        assertEquals(2.0, damage(shots) * 1.5, 1e-3);
        assertEquals(3, bow.getDamageValue(), "one for the arrow, two for Overdrive");
        // One tick of winding on the now empty crossbow neither loads nor fires.
        assertTrue(hold(p, 1).isEmpty(), "an empty crossbow fires nothing");

        load(bow, Items.FIREWORK_ROCKET);
        shots = hold(p, 20);
        assertInstanceOf(FireworkRocketEntity.class, shots.getFirst());
        // A firework leaves at 1.6, with no spin scaling.
        assertEquals(1.6, speed(shots), 1e-3);
        assertEquals(6, bow.getDamageValue(), "a firework wears 3 and takes no surcharge");
    }

    @Test
    void windingShortensWithBoostQuickChargeAndTrialGearing() {
        FakePlayer p = holding("xbow-wind", ItemStack.EMPTY);
        ItemStack boosted = enchant(CROSSBOW.toStack(), "creatorsword:pneumatic_boost", 4), trial = TRIAL.toStack();
        // The base wind is 20 ticks; Boost IV makes it 12, and levels above IV add nothing.
        assertEquals(12, loadingTicks(boosted, p));
        assertEquals(12, loadingTicks(enchant(CROSSBOW.toStack(), "creatorsword:pneumatic_boost", 5), p), "Boost counts up to IV");
        assertEquals(8, loadingTicks(enchant(CROSSBOW.toStack(), "minecraft:quick_charge", 3), p));
        // Quick Charge III alone gives 8 ticks; Boost IV with Quick Charge V bottoms out at 1
        // tick.
        assertEquals(1, loadingTicks(enchant(boosted.copy(), "minecraft:quick_charge", 5), p));
        assertEquals(16, loadingTicks(trial, p));
        // Spin progress is held ticks over the loading ticks: 12/12 = 1, 10/20 = .5, 10/16 = .625.
        assertEquals(1F, spinProgress(12, boosted, p));
        assertEquals(.5F, spinProgress(10, CROSSBOW.toStack(), p));
        assertEquals(.625F, spinProgress(10, trial, p));
    }

    @Test
    void spinScalesSpeedAndCompensatesDamageOverdriveOnlyAtFullSpin() {
        ItemStack bow = load(enchant(CROSSBOW.toStack(), "creatorsword:overdrive", 1), Items.ARROW);
        FakePlayer p = holding("xbow-spin", bow);
        List<Projectile> half = hold(p, 10);
        // Half spin gives a factor of 1 + .35 × .5 = 1.175, and damage is divided by it.
        assertEquals(3.15 * 1.175, speed(half), 1e-3);
        assertEquals(2.0 / 1.175, damage(half), 1e-3);
        // Below full spin Overdrive adds neither speed nor wear, so only the arrow's 1 durability
        // is spent.
        assertEquals(1, bow.getDamageValue(), "no Overdrive wear below full spin");
        ItemStack plain = load(CROSSBOW.toStack(), Items.ARROW);
        p.setItemSlot(EquipmentSlot.MAINHAND, plain);
        // 40 ticks is past full spin, so the factor caps at 1.35.
        List<Projectile> full = hold(p, 40);
        assertEquals(3.15 * 1.35, speed(full), 1e-3);
        assertEquals(2.0 / 1.35, damage(full), 1e-3);
        assertEquals(1, plain.getDamageValue());
    }

    @Test
    void tiersScaleArrowDamage() {
        List<Double> damage = new ArrayList<>();
        for (var tier : List.of(CROSSBOW, NETHERITE, TRIAL, CRIMSON)) {
            // Holding for 0 ticks fires with no spin, so speed stays at 3.15 and only the tier
            // bonus changes damage.
            List<Projectile> shots = hold(holding("xbow-tier", load(tier.toStack(), Items.ARROW)), 0);
            assertEquals(1, shots.size());
            assertEquals(3.15, speed(shots), 1e-3);
            damage.add(Math.round(damage(shots) * 100) / 100.0);
        }
        // Base damage 2 with +15% and +30% bonuses; rounding to two decimals absorbs
        // floating-point error.
        assertEquals(List.of(2.0, 2.3, 2.3, 2.6), damage);
    }

    @Test
    void repairMaterialsAndTooltipFollowTheTier() {
        ItemStack base = CROSSBOW.toStack(), crimson = CRIMSON.toStack();
        ItemStack brass = Fixtures.item("create:brass_sheet"), ingot = new ItemStack(Items.NETHERITE_INGOT);
        // The base tier repairs only with brass sheet and the crimson tier only with netherite
        // ingots.
        assertEquals(List.of(true, false, true, false), List.of(base.getItem().isValidRepairItem(base, brass),
                base.getItem().isValidRepairItem(base, ingot), crimson.getItem().isValidRepairItem(crimson, ingot),
                crimson.getItem().isValidRepairItem(crimson, brass)));
        assertEquals(List.of(), tail(base));
        assertEquals(List.of("Arrow damage: +30%; repairs with Netherite."), tail(crimson));
        assertEquals(List.of("Arrow damage: +15%; repairs with Netherite.", "Trial gearing: 20% shorter winding and spin-up."),
                tail(TRIAL.toStack()));
    }

    /** The tooltip lines after the three every tier shows. */
    static List<String> tail(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(LEVEL), lines, TooltipFlag.NORMAL);
        // Skipping 3 lines leaves only the tier-specific lines, which are none for the base tier.
        return lines.stream().skip(3).map(Component::getString).toList();
    }
}
