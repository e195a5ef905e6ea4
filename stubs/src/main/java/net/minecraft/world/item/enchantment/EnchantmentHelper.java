// Stand-in for Minecraft's EnchantmentHelper: reading enchantment levels off stacks and the effects the code asks for.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    /** The level of the enchantment with this key on the stack, 0 when absent. */
    public static int getLevel(ItemStack stack, ResourceKey<Enchantment> key) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : stack.getEnchantments().entrySet()) if (e.getKey().is(key)) return e.getValue();
        return 0;
    }

    /** Riptide's spin strength: 1.5 at level I, 0.75 more a level; 0 without Riptide. */
    public static float getTridentSpinAttackStrength(ItemStack stack, LivingEntity entity) {
        int level = getLevel(stack, Enchantments.RIPTIDE);
        return level > 0 ? 0.75F * (level + 1) : 0.0F;
    }

    public static void updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        updater.accept(mutable);
        stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }
}
