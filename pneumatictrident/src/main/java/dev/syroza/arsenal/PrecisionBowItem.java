/*
 * A bow that can shoot ammo selected in an alchemist quiver as well as ordinary inventory ammo.
 * use lets the player start drawing when either source has ammo; releaseUsing picks the ammo,
 * turns draw time into power adjusted by the pneumatic boost enchantment and the tier's winding
 * multiplier, loads arrows, charges any quiver ammo used and fires. shootProjectile then scales
 * each arrow's base damage by the tier before launching it.
 */
package dev.syroza.arsenal;

import dev.syroza.crossbow.GearworkCrossbowItem;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

/**
 * A bow that can load from the ammo selected in an {@link AlchemistQuiverItem}; upgraded tiers repair with
 * netherite and scale arrow damage and draw time by tier.
 */
public class PrecisionBowItem extends BowItem {

    /**
     * Sets repair material, draw-time scaling and arrow damage scaling.
     */
    public final WeaponTier tier;

    public PrecisionBowItem(Item.Properties properties) {
        this(properties, WeaponTier.BASE);
    }

    public PrecisionBowItem(Item.Properties properties, WeaponTier tier) {
        super(properties);
        this.tier = tier;
    }

    /** Upgraded tiers repair with netherite; the base tier repairs as a plain bow does. */
    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
        return this.tier.upgraded() ? ingredient.is(Items.NETHERITE_INGOT) : super.isValidRepairItem(stack, ingredient);
    }

    /**
     * Like {@link BowItem#use}, but ammo selected in the quiver also counts as ammo.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        ItemStack quiver = AlchemistQuiverItem.find(player);
        // Either source is enough to start drawing; releaseUsing repeats the choice, preferring
        // the quiver.
        boolean hasAmmo = !player.getProjectile(bow).isEmpty() || !AlchemistQuiverItem.selected(quiver).isEmpty();
        // A non-null result means an event handler decided the outcome, and that result is
        // returned unchanged.
        InteractionResultHolder<ItemStack> notNocking = EventHooks.onArrowNock(bow, level, player, hand, hasAmmo);
        if (notNocking != null) {
            return notNocking;
        }
        if (hasAmmo || player.hasInfiniteMaterials()) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(bow);
        }
        return InteractionResultHolder.fail(bow);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Firing happens only on the server and only for players.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) return;

        ItemStack quiver = AlchemistQuiverItem.find(player);
        ItemStack selectedAmmo = AlchemistQuiverItem.selected(quiver);
        boolean useQuiver = !selectedAmmo.isEmpty();
        ItemStack ammo = useQuiver ? selectedAmmo : player.getProjectile(stack);
        // A player with infinite materials and no ammo still shoots a plain arrow.
        if (ammo.isEmpty() && player.hasInfiniteMaterials()) {
            ammo = new ItemStack(Items.ARROW);
        }

        // 72000 is the full use duration, so 72000 minus timeLeft is the ticks spent drawing;
        // event handlers may change it or cancel with a negative value.
        int charge = EventHooks.onArrowLoose(stack, level, player, 72000 - timeLeft, !ammo.isEmpty());
        if (charge < 0 || ammo.isEmpty()) return;

        int pneumaticBoost = GearworkCrossbowItem.enchantment(
                stack, player, "pneumatic_boost");
        // Each boost level adds 10% to the effective draw time, up to four levels, and the tier's
        // winding multiplier divides it; 20 ticks with boost 2 and a multiplier of 2 gives 20 ×
        // 1.2 / 2 = 12 ticks of effective draw.
        float power = getPowerForTime((int) (charge * (1 + 0.10 * Math.min(pneumaticBoost, 4)) / this.tier.windingMultiplier));
        // A draw too short to reach power 0.1 fires nothing and uses no ammo.
        if (power < 0.1f) return;

        int available = ammo.getCount();
        List<ItemStack> loaded = draw(stack, ammo, player);
        if (loaded.isEmpty()) return;
        // The quiver is charged the count draw removed from the ammo stack, measured as the count
        // before minus the count after.
        if (useQuiver) AlchemistQuiverItem.consume(quiver, available - ammo.getCount());

        // Launch speed is three times the power, spread 0.5, and the arrows are critical only at
        // full power.
        shoot(serverLevel, player, player.getUsedItemHand(), stack, loaded, power * 3.0f, 0.5f, power == 1.0f, null);
        WeaponMotion.start(player, 3);
        serverLevel.playSound(null, player.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.awardStat(Stats.ITEM_USED.get(this));
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int i, float velocity,
                                   float inaccuracy, float angle, LivingEntity target) {
        // Scale arrow damage by the bow's tier before launching.
        if (projectile instanceof AbstractArrow arrow) {
            arrow.setBaseDamage(arrow.getBaseDamage() * this.tier.arrowDamageMultiplier);
        }
        // angle offsets the yaw for each arrow in a multi-arrow volley; the pitch offset is zero.
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0f, velocity, inaccuracy);
    }
}
