// Stand-in for Minecraft's ChargedProjectiles: the ammunition loaded into a crossbow.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) {
        this.items = items;
    }

    public static ChargedProjectiles of(ItemStack stack) { return of(List.of(stack)); }

    public static ChargedProjectiles of(List<ItemStack> stacks) {
        return new ChargedProjectiles(stacks.stream().map(ItemStack::copy).toList());
    }

    public boolean contains(Item item) {
        return items.stream().anyMatch(stack -> stack.is(item));
    }

    public List<ItemStack> getItems() { return items.stream().map(ItemStack::copy).toList(); }

    public boolean isEmpty() { return items.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof ChargedProjectiles other && ItemStack.listMatches(items, other.items); }

    /**
     * Minecraft hashes each stack's item and components; this stub hashes only the number of
     * stacks, so equal values still hash alike.
     */
    @Override
    public int hashCode() { return items.size(); }

    @Override
    public String toString() { return "ChargedProjectiles" + items; }
}
