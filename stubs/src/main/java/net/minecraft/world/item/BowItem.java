// Stand-in for Minecraft's BowItem: draw with ammunition (or in creative), release to shoot at power x 3, with NeoForge's arrow events.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack ammo = player.getProjectile(stack);
        int charge = EventHooks.onArrowLoose(stack, level, player, getUseDuration(stack, entity) - timeLeft, !ammo.isEmpty());
        if (charge < 0 || ammo.isEmpty()) return;
        float power = getPowerForTime(charge);
        if (power < 0.1F) return;
        List<ItemStack> projectiles = draw(stack, ammo, player);
        if (level instanceof ServerLevel server && !projectiles.isEmpty())
            shoot(server, player, player.getUsedItemHand(), stack, projectiles, power * 3.0F, 1.0F, power == 1.0F, null);
        // No arrow-shooting sound is played here, unlike Minecraft, which plays one before
        // awarding the stat.
        player.awardStat(Stats.ITEM_USED.get(this));
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity, float inaccuracy, float angle,
                                   @Nullable LivingEntity target) {
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F, velocity, inaccuracy);
    }

    /** Draw power for the ticks drawn: reaches 1 at 20 ticks. */
    public static float getPowerForTime(int charge) {
        float seconds = charge / 20.0F;
        return Math.min((seconds * seconds + seconds * 2.0F) / 3.0F, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean hasAmmo = !player.getProjectile(stack).isEmpty();
        InteractionResultHolder<ItemStack> override = EventHooks.onArrowNock(stack, level, player, hand, hasAmmo);
        if (override != null) return override;
        if (!hasAmmo && !player.hasInfiniteMaterials()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }
}
