/*
 * An axe that winds up while held and, on release, lands one powered hit on the nearest living
 * entity within three blocks of the player's eyes. releaseUsing picks the target, stores a Strike
 * in a thread-local and calls player.attack; while the Strike is set, that attack's damage events
 * reach onIncoming, which adds bonus damage per charge, and onPostDamage, which spends backtank
 * air, wears durability and sets a shared cooldown. onAttack blocks ordinary swings while the
 * cooldown runs. The charge count depends on wind time, the overdrive enchantment and backtank
 * air, using config values read from CleaverItems.
 */
package dev.syroza.arsenal;

import com.simibubi.create.content.equipment.armor.BacktankUtil;

import dev.syroza.crossbow.GearworkCrossbowItem;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public class FlywheelCleaverItem extends AxeItem {
    public final WeaponTier tier;

    public FlywheelCleaverItem(Tier tool, Item.Properties properties, WeaponTier tier) {
        super(tool, properties);
        this.tier = tier;
    }

    /**
     * Ticks per charge: configured charge time scaled by tier, divided by 1.2 to 1.8 depending on
     * pneumatic_boost level capped at 4, rounded up and never below 10. E.g. 40 ticks, multiplier
     * 1, boost 2 gives ceil(40 / 1.4) = 29.
     */
    public int chargePeriod(ItemStack stack, LivingEntity entity) {
        int boost = GearworkCrossbowItem.enchantment(stack, entity, "pneumatic_boost");
        return Math.max(10, (int) Math.ceil(CleaverItems.CHARGE_TICKS.get() * tier.windingMultiplier
                / (1D + .2D * Math.min(4, boost))));
    }

    /**
     * Charges usable now: the least of wound charges (elapsed / period), capacity (1, or 2 with
     * overdrive), and what the fullest backtank can pay at AIR_COST each; creative players count
     * as able to pay for 2. E.g. period 29, elapsed 60, overdrive, 150 air at cost 100 gives
     * min(1, min(2, 2)) = 1.
     */
    public int charges(ItemStack stack, Player player, int elapsed) {
        int capacity = 1 + (GearworkCrossbowItem.enchantment(
                stack, player, "overdrive") > 0 ? 1 : 0);
        int available = player.getAbilities().instabuild ? 2
                : BacktankUtil.getAllWithAir(player).stream()
                        .mapToInt(BacktankUtil::getAir).max().orElse(0) / CleaverItems.AIR_COST.get();
        return Math.min(available, Math.min(capacity, elapsed / chargePeriod(stack, player)));
    }

    /**
     * A very long use duration keeps winding from ending by itself; releaseUsing recovers the
     * elapsed ticks as 72000 minus remaining.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72_000; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the main hand can wind, matching the main-hand checks on release and the main-hand
        // durability damage.
        if (hand == InteractionHand.MAIN_HAND && !player.getCooldowns().isOnCooldown(this)) {
            player.startUsingItem(hand); return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remaining) {
        // The stack must be the very instance in the main hand, compared by identity, so a
        // different stack swapped in during winding is rejected.
        if (level.isClientSide || !(user instanceof Player player) || player.getMainHandItem() != stack
                || player.getCooldowns().isOnCooldown(this)) return;
        int count = charges(stack, player, 72_000 - remaining);
        if (count == 0) return;
        Vec3 start = player.getEyePosition(), end = start.add(player.getLookAngle().scale(3));
        BlockHitResult block = level.clip(new ClipContext(
                start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Ending the ray at the first solid block keeps targets behind walls out of reach.
        if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
        // nearest starts at the block-clipped ray length, so only entities hit before the ray's
        // end qualify, and each closer intersection replaces the current target.
        LivingEntity target = null; double nearest = start.distanceToSqr(end);
        // Broad phase: entities in the player's box swept along the ray with a 0.5 margin; each is
        // then tested exactly by clipping the segment against its box grown by 0.1.
        for (LivingEntity candidate : level.getEntitiesOfClass(
                LivingEntity.class, player.getBoundingBox()
                        .expandTowards(end.subtract(start)).inflate(0.5D),
                e -> e != player && e.isAlive() && !e.isSpectator())) {
            Optional<Vec3> intersection = candidate.getBoundingBox()
                    .inflate(0.1D).clip(start, end);
            if (intersection.isPresent() && start.distanceToSqr(intersection.get()) < nearest) {
                nearest = start.distanceToSqr(intersection.get());
                target = candidate;
            }
        }
        if (target == null) return;
        // The damage handlers see this Strike only during player.attack; the finally removes it
        // even if the attack throws, so later unrelated damage on this thread is not boosted.
        STRIKE.set(new Strike(player, target, stack, count));
        try {
            player.attack(target); player.swing(InteractionHand.MAIN_HAND, true);
        } finally { STRIKE.remove(); }
    }

    public static void onIncoming(LivingIncomingDamageEvent event) {
        Strike current = STRIKE.get();
        if (current == null || event.isCanceled() || event.getEntity() != current.target
                || event.getSource().getDirectEntity() != current.player) return;
        // Only a direct hit from the striking player on the chosen target qualifies; damage to any
        // other entity during the attack is left as is.
        event.setAmount(event.getAmount() + (float) (CleaverItems.BONUS_DAMAGE.get() * current.charges));
    }

    public static void onPostDamage(LivingDamageEvent.Post event) {
        Strike current = STRIKE.get();
        if (current == null || event.getNewDamage() <= 0 || event.getEntity() != current.target
                || event.getSource().getDirectEntity() != current.player) return;
        // Air is charged only when damage actually landed. The first backtank holding the full
        // cost pays all of it; if none has enough, no air is taken but the hit still stands.
        if (!current.player.getAbilities().instabuild) {
            int cost = CleaverItems.AIR_COST.get() * current.charges;
            ItemStack tank = BacktankUtil.getAllWithAir(current.player).stream()
                    .filter(s -> BacktankUtil.getAir(s) >= cost).findFirst()
                    .orElse(ItemStack.EMPTY);
            if (!tank.isEmpty()) BacktankUtil.consumeAir(current.player, tank, cost);
        }
        // Recovery time scales with the held cleaver's tier and rounds up; durability loss equals
        // the charge count.
        int ticks = (int) Math.ceil(CleaverItems.RECOVERY_TICKS.get()
                * ((FlywheelCleaverItem) current.stack.getItem()).tier.windingMultiplier);
        current.stack.hurtAndBreak(current.charges, current.player, EquipmentSlot.MAINHAND);
        // The cooldown goes on all four cleaver variants, so switching to another tier's cleaver
        // does not skip recovery.
        for (FlywheelCleaverItem weapon : List.of(CleaverItems.BASE.get(),
                CleaverItems.NETHERITE.get(), CleaverItems.TRIAL.get(),
                CleaverItems.CRIMSON.get()))
            current.player.getCooldowns().addCooldown(weapon, ticks);
    }

    /**
     * Cancels any ordinary attack with a cleaver in the main hand while that item is on cooldown.
     */
    public static void onAttack(AttackEntityEvent event) {
        Item item = event.getEntity().getMainHandItem().getItem();
        if (item instanceof FlywheelCleaverItem
                && event.getEntity().getCooldowns().isOnCooldown(item))
            event.setCanceled(true);
    }

    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
        // Upgraded tiers repair with netherite ingots; the others with Create's brass sheet,
        // looked up by id.
        return tier.upgraded() ? ingredient.is(Items.NETHERITE_INGOT)
                : ingredient.is(BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:brass_sheet")));
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> lines, TooltipFlag flag) {
        lines.add(Component.literal("Hold to wind; release for a single-target strike.")
                .withStyle(ChatFormatting.GOLD));
        lines.add(Component.literal(
                "Powered strikes require backtank air. Overdrive stores two charges.")
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * One release's data: the striker, the chosen target, the cleaver stack, and the charge count
     * that scales bonus damage, air cost and durability loss.
     */
    private record Strike(Player player, LivingEntity target, ItemStack stack, int charges) {}
    // Strike in progress on this thread, read by the damage event handlers
    private static final ThreadLocal<Strike> STRIKE = new ThreadLocal<>();
}
