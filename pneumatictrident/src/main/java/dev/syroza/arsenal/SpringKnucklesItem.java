/*
 * Turns a sword into a charged leap weapon: a main-hand use starts charging, and releasing after
 * chargeTicks on a server player starts KnuckleLeap. Only a leap that begins costs 1 durability
 * and starts a 50-tick cooldown. Upgraded tiers use Netherite stats, others Iron.
 */
package dev.syroza.arsenal;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

public class SpringKnucklesItem extends SwordItem {
    public final WeaponTier tier;
    public SpringKnucklesItem(Properties properties) { this(properties, WeaponTier.BASE); }
    public SpringKnucklesItem(Properties properties, WeaponTier tier) {
        super(tier.upgraded() ? Tiers.NETHERITE : Tiers.IRON, properties); this.tier = tier;
    }
    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 72_000; }
    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Charging only starts in the main hand and while no cooldown is running.
        if (hand == InteractionHand.MAIN_HAND && !player.getCooldowns().isOnCooldown(this)) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int remaining) {
        // The ServerPlayer check also keeps this server-side; a swapped stack, a short charge or a
        // cooldown ends the release with no cost.
        if (!(living instanceof ServerPlayer player) || player.getMainHandItem() != stack || 72_000 - remaining < chargeTicks()
                || player.getCooldowns().isOnCooldown(this)) return;
        // BASE strikes for 6; other tiers use their melee damage minus 2.
        if (!KnuckleLeap.begin(player, stack, tier == WeaponTier.BASE ? 6F : tier.meleeDamage - 2)) return;
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        player.getCooldowns().addCooldown(this, 50);
    }

    /**
     * The 16-tick base is scaled and truncated, so a multiplier of 0.75 gives 12 ticks.
     */
    public int chargeTicks() { return (int)(16 * tier.windingMultiplier); }
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(
                "Hold to compress the spring. Release on the ground to leap forward and strike downward."));
        tooltip.add(Component.literal(
                "Requires both hands: shields cannot block while these gloves are held."));
    }
}
