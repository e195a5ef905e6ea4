/*
 * Turns a sword into a charge-and-release dash weapon: holding use in the main hand starts a long
 * use, and while it runs the server shows a charge percentage and a clicking sound every five
 * ticks. On release, a charge that has reached chargeTicks starts KatanaDash along the flat look
 * direction, with a damage value that depends on tier and timing. Durability and the 40-tick
 * cooldown are spent only when the dash actually begins.
 */
package dev.syroza.arsenal;

import dev.syroza.crossbow.GearworkCrossbowItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PrecisionKatanaItem extends SwordItem {
    public final WeaponTier tier;
    public PrecisionKatanaItem(Properties properties) { this(properties, WeaponTier.BASE); }
    public PrecisionKatanaItem(Properties properties, WeaponTier tier) {
        // Upgraded tiers take Netherite sword stats and all others take Diamond; the tier is also
        // kept for charge time, damage and dash distance.
        super(tier.upgraded() ? Tiers.NETHERITE : Tiers.DIAMOND, properties); this.tier = tier;
    }

    /**
     * Charge time is 40 ticks scaled by the tier's winding multiplier, minus 3 per pneumatic_boost
     * level, with a floor of 15. For example, a multiplier of 1.0 and level 3 gives 40 - 9 = 31
     * ticks, while level 9 would give 13, which is raised to 15.
     */
    public static int chargeTicks(ItemStack stack, LivingEntity user) {
        // A stack holding some other item is timed as BASE.
        WeaponTier tier = stack.getItem() instanceof PrecisionKatanaItem katana ? katana.tier : WeaponTier.BASE;
        return Math.max(15, (int)(40 * tier.windingMultiplier) - 3 * GearworkCrossbowItem.enchantment(stack, user, "pneumatic_boost"));
    }

    /**
     * The use runs until the player lets go, so elapsed charge is always computed as 72 000 minus
     * the remaining ticks.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 72_000; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Off-hand use or an active cooldown refuses to start charging.
        if (hand != InteractionHand.MAIN_HAND || player.getCooldowns().isOnCooldown(this))
            return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Runs on the server only, at elapsed 0, 5, 10 and so on.
        if (user instanceof Player player && !level.isClientSide && (72_000 - remaining) % 5 == 0) {
            int elapsed = 72_000 - remaining, full = chargeTicks(stack, user);
            // With full = 31 and elapsed = 20, this shows 64; from 31 to 39 it shows "RELEASE" in
            // aqua.
            player.displayClientMessage(Component.literal("Precision: "
                    + Math.min(100, elapsed * 100 / full)
                    + (elapsed >= full && elapsed <= full + 8 ? " — RELEASE" : ""))
                    .withStyle(elapsed >= full && elapsed <= full + 8 ? ChatFormatting.AQUA : ChatFormatting.GOLD), true);
            // Pitch rises with charge from 0.6 to a cap of 1.6.
            level.playSound(null, user.blockPosition(), SoundEvents.TRIPWIRE_CLICK_ON,
                    SoundSource.PLAYERS, 0.2F, 0.6F + Math.min(1F, (float) elapsed / full));
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int remaining) {
        // Swapping the held stack during the charge cancels the release.
        if (!(level instanceof ServerLevel server)
                || !(living instanceof ServerPlayer player)
                || player.getMainHandItem() != stack
                || player.getCooldowns().isOnCooldown(this)) return;
        int elapsed = 72_000 - remaining, full = chargeTicks(stack, player);
        // An early release costs nothing.
        if (elapsed < full) return;
        // The perfect window is the eight ticks after full charge, inclusive.
        boolean perfect = elapsed <= full + 8;
        Vec3 direction = new Vec3(player.getLookAngle().x, 0, player.getLookAngle().z);
        // Looking almost straight up or down leaves no usable horizontal direction, so the release
        // is dropped, as it is while riding or gliding.
        if (direction.lengthSqr() < 0.01 || player.isPassenger() || player.isFallFlying()) return;
        direction = direction.normalize();
        // BASE deals 9 when perfect and 7 otherwise; other tiers use their melee damage, minus 2
        // when not perfect.
        float meleeBase = tier == WeaponTier.BASE ? (perfect ? 9F : 7F) : tier.meleeDamage - (perfect ? 0F : 2F);
        // If the dash cannot begin, no swing, sound, durability or cooldown follows.
        if (!KatanaDash.begin(player, stack, direction, tier.dashDistance(perfect), meleeBase)) return;
        player.swing(InteractionHand.MAIN_HAND, true);
        server.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS, 1F, perfect ? 1.3F : 1F);
        stack.hurtAndBreak(2, player, EquipmentSlot.MAINHAND);
        player.getCooldowns().addCooldown(this, 40);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Hold to charge the ejector; release for a single dash slash.").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Release during the cyan gauge window for a precise strike.").withStyle(ChatFormatting.AQUA));
    }
}
