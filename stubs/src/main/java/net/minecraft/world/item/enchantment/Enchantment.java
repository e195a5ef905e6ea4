// Stand-in for Minecraft's data-driven Enchantment: which items it may go on (its effects live in the code that reads its level).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private final Predicate<ItemStack> supportedItems;

    public Enchantment(Predicate<ItemStack> supportedItems) {
        this.supportedItems = supportedItems;
    }

    public boolean isSupportedItem(ItemStack stack) { return supportedItems.test(stack); }
}
