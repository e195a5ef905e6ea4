// Stand-in for Minecraft's TridentItem: hold at least 10 ticks, then throw at 2.5 blocks a tick, or with Riptide spin the wet thrower forward.
package net.minecraft.world.item;

import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, 8.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.9F, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    public static Tool createToolProperties() { return new Tool(1.0F, 2); }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.SPEAR; }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || getUseDuration(stack, entity) - timeLeft < 10) return;
        float riptide = EnchantmentHelper.getTridentSpinAttackStrength(stack, player);
        if (riptide > 0 && !player.isInWaterOrRain() || isTooDamagedToUse(stack)) return;
        if (!level.isClientSide) {
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(entity.getUsedItemHand()));
            if (riptide == 0) {
                ThrownTrident trident = new ThrownTrident(level, player, stack.copy());
                trident.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 1.0F);
                // Minecraft also plays the throw sound here and makes a trident thrown with
                // infinite materials pickable only in creative; this stub does neither.
                level.addFreshEntity(trident);
                if (!player.hasInfiniteMaterials()) ProjectileWeaponItem.removeFromInventory(player, stack);
            }
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        if (riptide > 0) {
            // Push along the look by the spin strength, then spin.
            double yaw = Math.toRadians(player.getYRot()), pitch = Math.toRadians(player.getXRot());
            double x = -Math.sin(yaw) * Math.cos(pitch), y = -Math.sin(pitch), z = Math.cos(yaw) * Math.cos(pitch);
            double scale = riptide / Math.sqrt(x * x + y * y + z * z);
            player.setDeltaMovement(player.getDeltaMovement().add(x * scale, y * scale, z * scale));
            // After this, Minecraft also lifts a grounded player about 1.2 blocks and plays the
            // riptide sound; this stub does neither.
            player.startAutoSpinAttack(20, 8.0F, stack);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isTooDamagedToUse(stack) || EnchantmentHelper.getTridentSpinAttackStrength(stack, player) > 0 && !player.isInWaterOrRain())
            return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    private static boolean isTooDamagedToUse(ItemStack stack) { return stack.getDamageValue() >= stack.getMaxDamage() - 1; }
}
