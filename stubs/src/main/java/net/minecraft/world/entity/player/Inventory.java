// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour, 1 off hand, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /** Tops up equal stacks, then fills empty main slots; true when the whole stack went in (the rest stays in it). */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack held : items) {
            if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack)) continue;
            int moved = Math.min(held.getMaxStackSize() - held.getCount(), stack.getCount());
            if (moved > 0) {
                held.grow(moved);
                stack.shrink(moved);
            }
            if (stack.isEmpty()) return true;
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        // True only when all of it went in; Minecraft returns true when any part did.
        return stack.isEmpty();
    }

    /** Each stack's inventoryTick, the selected hotbar slot marked as selected. */
    public void tick() {
        // Only a main slot can be flagged selected, unlike Minecraft, which flags the same index
        // in every compartment.
        for (List<ItemStack> compartment : compartments)
            for (int i = 0; i < compartment.size(); i++)
                if (!compartment.get(i).isEmpty())
                    compartment.get(i).getItem().inventoryTick(compartment.get(i), player.level(), player, i, compartment == items && i == selected);
    }

    public int countItem(Item item) {
        int count = 0;
        for (List<ItemStack> compartment : compartments)
            for (ItemStack stack : compartment) if (stack.is(item)) count += stack.getCount();
        return count;
    }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    /** Slots 0-35 are the main inventory, 36-39 the armour, 40 the off hand. */
    private List<ItemStack> compartment(int slot) {
        // Slots above 40 throw here; Minecraft's getItem gives EMPTY and setItem ignores them.
        return slot < items.size() ? items : slot < items.size() + armor.size() ? armor : offhand;
    }

    private int index(int slot) {
        return slot < items.size() ? slot : slot < items.size() + armor.size() ? slot - items.size() : slot - items.size() - armor.size();
    }

    @Override public ItemStack getItem(int slot) { return compartment(slot).get(index(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { compartment(slot).set(index(slot), stack); }
}
