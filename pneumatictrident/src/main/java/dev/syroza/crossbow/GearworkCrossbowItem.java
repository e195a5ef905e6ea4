/*
 * Implements a crossbow that loads by winding for a configurable time. Once loaded, it fires on
 * release, with arrow velocity scaled by how long the use was held. use, onUseTick and
 * releaseUsing share one 72000-tick use duration, so ticks held are always that value minus
 * timeLeft. The CHARGED_PROJECTILES component on the stack decides whether a release loads or
 * fires. loadingTicks and spinProgress combine the server config, the stack's tier and the
 * optional Pneumatic Boost enchantment. shootProjectile scales arrow damage down by the extra
 * velocity and then applies the tier's damage multiplier.
 */
package dev.syroza.crossbow;

import dev.syroza.arsenal.WeaponTier;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class GearworkCrossbowItem extends CrossbowItem {
    public GearworkCrossbowItem(Properties properties) {
        this(properties, WeaponTier.BASE);
    }

    public GearworkCrossbowItem(Properties properties, WeaponTier tier) {
        super(properties);
        this.tier = tier;
    }

    /**
     * Set once per item instance; supplies the winding, arrow damage, repair and tooltip rules.
     */
    public final WeaponTier tier;

    /**
     * Stacks of any other item get a neutral 1.0, so the static helpers also work on a vanilla
     * crossbow.
     */
    private static double winding(ItemStack stack) {
        return stack.getItem() instanceof GearworkCrossbowItem crossbow ? crossbow.tier.windingMultiplier : 1.0;
    }

    /**
     * Returns 0 when no enchantment with that id is registered, so Pneumatic Boost and Overdrive
     * then simply have no effect.
     */
    public static int enchantment(ItemStack stack, LivingEntity entity, String path) {
        var reg = entity.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        return reg.getHolder(ResourceLocation.fromNamespaceAndPath("creatorsword", path))
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack)).orElse(0);
    }

    /**
     * Example with default config, no Quick Charge, a winding multiplier of 1.0 and Pneumatic
     * Boost II: 25 * 0.8 / 1.4 = 14.3, rounded up to 15 ticks. The floor of 1 stops heavy
     * reductions from reaching zero ticks.
     */
    public static int loadingTicks(ItemStack stack, LivingEntity entity) {
        double pneumatic = 1.0 + 0.2 * Math.min(4, enchantment(stack, entity, "pneumatic_boost"));
        return Math.max(1, (int) Math.ceil(getChargeDuration(stack, entity)
                * GearworkCrossbowMod.LOADING_MULTIPLIER.get() * winding(stack) / pneumatic));
    }

    /**
     * Returns the fraction of a full flywheel spin, clamped to 0 through 1. Pneumatic Boost speeds
     * the spin by the same factor it shortens loading. Example: 10 ticks with no boost and the
     * default 20 spin ticks gives 0.5.
     */
    public static float spinProgress(int usedTicks, ItemStack stack, LivingEntity entity) {
        double pneumatic = 1.0 + 0.2 * Math.min(4, enchantment(stack, entity, "pneumatic_boost"));
        return Math.max(0, Math.min(1, (float) (usedTicks * pneumatic / (GearworkCrossbowMod.SPIN_TICKS.get() * winding(stack)))));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The long fixed duration keeps the use going through a long hold, and gives every method
        // the same base for counting ticks held.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // A loaded crossbow starts a hold instead of firing at once as vanilla does, so the shot
        // waits for release and spin. An unloaded one goes to vanilla, which starts the draw.
        var stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return super.use(level, player, hand);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Ticks held; for example, timeLeft 71980 gives 20.
        int used = getUseDuration(stack, entity) - timeLeft;
        if (isCharged(stack)) {
            // Shooting and loading run only on the server; a client-side release does nothing
            // here.
            if (!level.isClientSide) {
                var projectiles = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES,
                        ChargedProjectiles.EMPTY);
                boolean firework = projectiles.contains(Items.FIREWORK_ROCKET);
                // 3.15 is the vanilla crossbow's arrow speed and 1.6 its firework speed.
                float base = firework ? 1.6F : 3.15F;
                float spin = spinProgress(used, stack, entity);
                // Overdrive needs a full spin and is never applied to fireworks.
                boolean overdrive = enchantment(stack, entity, "overdrive") > 0 && spin >= 1 && !firework;
                // Example at the default 1.35 with Overdrive and full spin: 1 + (0.35 + 0.15) * 1
                // = 1.5, so the arrow leaves at 4.725. At half spin without Overdrive the factor
                // is 1 + 0.35 * 0.5 = 1.175.
                float speed = firework ? 1 : 1 + ((float) (GearworkCrossbowMod.SPEED_MULTIPLIER.get() - 1) + (overdrive ? .15F : 0)) * spin;
                performShooting(level, entity, entity.getUsedItemHand(), stack, base * speed, 1, null);
                // Checked after shooting, which clears the loaded ammunition. The extra two wear
                // is skipped if the shot's own wear already broke the stack.
                if (overdrive && !isCharged(stack) && !stack.isEmpty())
                    stack.hurtAndBreak(2, entity, LivingEntity.getSlotForHand(entity.getUsedItemHand()));
            }
        } else if (!level.isClientSide && used >= loadingTicks(stack, entity)) {
            // The holder's ammunition is found and drawn; an empty draw result leaves the crossbow
            // unloaded and silent.
            var ammo = entity.getProjectile(stack);
            List<ItemStack> loaded = draw(stack, ammo, entity);
            if (!loaded.isEmpty()) {
                stack.set(DataComponents.CHARGED_PROJECTILES,
                        ChargedProjectiles.of(loaded));
                // This method does not call super.releaseUsing, so the loading-finished sound is
                // played here instead.
                level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                        SoundEvents.CROSSBOW_LOADING_END, SoundSource.PLAYERS, .8F, 1.1F);
            }
        }
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int timeLeft) {
        int used = getUseDuration(stack, entity) - timeLeft;
        // On the server, a click plays every fifth tick, with pitch rising from 0.7 to 1.4 as
        // winding or spin progresses. The parent's tick sounds are not played, because super is
        // not called.
        if (!level.isClientSide && used > 0 && used % 5 == 0) {
            float progress = isCharged(stack) ? spinProgress(used, stack, entity)
                    : Math.min(1, used / (float) loadingTicks(stack, entity));
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.TRIPWIRE_CLICK_ON,
                    SoundSource.PLAYERS, .25F, .7F + progress * .7F);
        }
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index,
                                   float velocity, float inaccuracy, float angle,
                                   @Nullable LivingEntity target) {
        // Vanilla scales arrow damage with speed, so base damage is cut by 3.15 / velocity. At
        // 4.725, a base of 2.0 becomes about 1.33, keeping the hit near that of a 3.15 shot.
        if (projectile instanceof AbstractArrow arrow && velocity > 3.15F)
            arrow.setBaseDamage(arrow.getBaseDamage() * 3.15F / velocity);
        // Applied after compensation, to every arrow from this crossbow whatever its speed.
        if (projectile instanceof AbstractArrow arrow)
            arrow.setBaseDamage(arrow.getBaseDamage() * tier.arrowDamageMultiplier);
        super.shootProjectile(shooter, projectile, index, velocity, inaccuracy, angle, target);
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack material) {
        // Upgraded tiers accept only netherite ingots. The base tier takes a brass sheet or
        // whatever the parent accepts.
        if (tier.upgraded()) return material.is(Items.NETHERITE_INGOT);
        return material.is(BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:brass_sheet")))
                || super.isValidRepairItem(stack, material);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> lines,
                                TooltipFlag flag) {
        super.appendHoverText(stack, context, lines, flag);
        lines.add(Component.translatable("tooltip.gearworkcrossbow.loading").withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("tooltip.gearworkcrossbow.flywheel").withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("tooltip.gearworkcrossbow.enchantments").withStyle(ChatFormatting.DARK_AQUA));
        if (tier.upgraded()) {
            // Example: a multiplier of 1.25 prints +25%.
            lines.add(Component.literal("Arrow damage: +" + Math.round((tier.arrowDamageMultiplier - 1) * 100)
                    + "%; repairs with Netherite.").withStyle(ChatFormatting.GRAY));
            if (tier == WeaponTier.TRIAL)
                lines.add(Component.literal("Trial gearing: 20% shorter winding and spin-up.")
                        .withStyle(ChatFormatting.AQUA));
        }
    }
}
