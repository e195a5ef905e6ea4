// Stand-in for Minecraft's ItemContainerContents: item stacks stored inside an item (bundles, shulker boxes, quivers).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies the stacks; trailing empty slots are dropped. */
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int size = stacks.size();
        while (size > 0 && stacks.get(size - 1).isEmpty()) size--;
        List<ItemStack> copies = new ArrayList<>(size);
        for (int i = 0; i < size; i++) copies.add(stacks.get(i).copy());
        return copies.isEmpty() ? EMPTY : new ItemContainerContents(List.copyOf(copies));
    }

    public Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }

    public int getSlots() { return items.size(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemContainerContents other && ItemStack.listMatches(items, other.items); }

    /**
     * Minecraft hashes the stacks' items and components; this stub hashes only the slot count,
     * which still agrees with equals.
     */
    @Override
    public int hashCode() { return items.size(); }
}
