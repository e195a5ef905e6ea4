// Stand-in for Minecraft's CrossbowItem: wind to load ammunition into CHARGED_PROJECTILES, then shoot it all at once (arrows or firework rockets).
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> getSupportedHeldProjectiles() { return ARROW_OR_FIREWORK; }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        ChargedProjectiles loaded = stack.get(DataComponents.CHARGED_PROJECTILES);
        if (loaded != null && !loaded.isEmpty()) {
            performShooting(level, player, hand, stack, loaded.contains(Items.FIREWORK_ROCKET) ? 1.6F : 3.15F, 1.0F, null);
            return InteractionResultHolder.consume(stack);
        }
        if (player.getProjectile(stack).isEmpty()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int used = getUseDuration(stack, entity) - timeLeft;
        // Loading plays no sound here, unlike the game, whose crossbow plays its loading sounds
        // while winding and when loading finishes.
        if (used >= getChargeDuration(stack, entity) && !isCharged(stack)) {
            List<ItemStack> drawn = draw(stack, entity.getProjectile(stack), entity);
            if (!drawn.isEmpty()) stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(drawn));
        }
    }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    /** Ticks to load: 25, five fewer per Quick Charge level. */
    public static int getChargeDuration(ItemStack stack, LivingEntity shooter) {
        return Math.max(0, 25 - 5 * EnchantmentHelper.getLevel(stack, Enchantments.QUICK_CHARGE));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return getChargeDuration(stack, entity) + 3; }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.CROSSBOW; }

    /** Empties the crossbow and shoots everything it held. */
    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, float velocity, float inaccuracy,
                                @Nullable LivingEntity target) {
        if (!(level instanceof ServerLevel server)) return;
        if (shooter instanceof Player player && EventHooks.onArrowLoose(weapon, level, player, 1, true) < 0) return;
        ChargedProjectiles loaded = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (loaded == null || loaded.isEmpty()) return;
        shoot(server, shooter, hand, weapon, loaded.getItems(), velocity, inaccuracy, shooter instanceof Player, target);
        if (shooter instanceof Player player) player.awardStat(Stats.ITEM_USED.get(weapon.getItem()));
    }

    @Override
    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean isCrit) {
        if (ammo.is(Items.FIREWORK_ROCKET))
            return new FireworkRocketEntity(level, ammo, shooter, shooter.getX(), shooter.getEyePosition().y - 0.15, shooter.getZ(), true);
        // Arrows keep their default hit sound here, while the game's crossbow gives arrows it
        // fires the crossbow hit sound.
        return super.createProjectile(level, shooter, weapon, ammo, isCrit);
    }

    @Override
    protected int getDurabilityUse(ItemStack ammo) { return ammo.is(Items.FIREWORK_ROCKET) ? 3 : 1; }

    /** Sends the projectile along the shooter's look, turned by angle degrees about the vertical (aiming at a target is left out). */
    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity, float inaccuracy, float angle,
                                   @Nullable LivingEntity target) {
        double yaw = Math.toRadians(shooter.getYRot() + angle), pitch = Math.toRadians(shooter.getXRot());
        // No shooting sound plays here, unlike the game, which plays the crossbow shot sound for
        // each projectile, pitched by its index.
        projectile.shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }
}
