/*
 * Stores arrow stacks inside the quiver item's container data component, with a tier setting how
 * many stacks fit. Every helper reads a copied list, changes it and writes it back with save, so
 * the stored component changes only on save. The first stored stack is the selected one that
 * consume shrinks; use, run on the server, cycles, loads or unloads it, and find picks which
 * quiver a player draws from.
 */
package dev.syroza.arsenal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

public class AlchemistQuiverItem extends Item {
    /**
     * Sets the slot count through quiverSlots, which capacity and the tooltip both use.
     */
    public final WeaponTier tier;

    public AlchemistQuiverItem(Properties p) {
        this(p, WeaponTier.BASE);
    }

    public AlchemistQuiverItem(Properties p, WeaponTier tier) {
        super(p);
        this.tier = tier;
    }

    /**
     * Gives 0 for anything that is not a quiver, so load then adds no new stacks.
     */
    public static int capacity(ItemStack s) {
        return s.getItem() instanceof AlchemistQuiverItem q ? q.tier.quiverSlots() : 0;
    }

    /**
     * Copies each stored stack, so edits to the returned list or its stacks change nothing until
     * save.
     */
    public static List<ItemStack> contents(ItemStack q) {
        return new ArrayList<>(q.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .stream().map(ItemStack::copy).toList());
    }

    /**
     * Removes empty stacks from the caller's list before storing, so a used-up first stack drops
     * out and the next one becomes selected.
     */
    public static void save(ItemStack q, List<ItemStack> stacks) {
        stacks.removeIf(ItemStack::isEmpty);
        q.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(stacks));
    }

    /**
     * Search order is offhand, then a Curios slot when that mod is loaded, then the main
     * inventory; offhand and inventory quivers count only when they hold arrows.
     */
    public static ItemStack find(Player p) {
        if (p.getOffhandItem().getItem() instanceof AlchemistQuiverItem && !contents(p.getOffhandItem()).isEmpty())
            return p.getOffhandItem();
        if (ModList.get().isLoaded("curios")) {
            ItemStack equipped = CuriosQuiverCompat.find(p);
            if (!equipped.isEmpty()) return equipped;
        }
        for (ItemStack s : p.getInventory().items)
            if (s.getItem() instanceof AlchemistQuiverItem && !contents(s).isEmpty()) return s;
        return ItemStack.EMPTY;
    }

    public static ItemStack selected(ItemStack q) {
        List<ItemStack> a = contents(q);
        return a.isEmpty() ? ItemStack.EMPTY : a.getFirst();
    }

    /**
     * Shrinks the selected stack; for example, with one arrow left and a count of 1, save removes
     * that stack and the second one is selected next.
     */
    public static void consume(ItemStack q, int count) {
        List<ItemStack> a = contents(q);
        if (!a.isEmpty()) a.getFirst().shrink(count);
        save(q, a);
    }

    /**
     * Tops up matching stacks first, then adds new stacks of at most a full stack each while slots
     * remain; it returns how many arrows were taken from the given stack, which it shrinks.
     */
    public static int load(ItemStack q, ItemStack arrows) {
        if (!(arrows.getItem() instanceof ArrowItem)) return 0;
        List<ItemStack> a = contents(q);
        int before = arrows.getCount();
        for (ItemStack s : a) if (ItemStack.isSameItemSameComponents(s, arrows)) {
            // For example, with 60 stored arrows of a 64 limit and 10 offered, 4 merge here and,
            // if a slot is free, the other 6 become a new stack, returning 10.
            int n = Math.min(s.getMaxStackSize() - s.getCount(), arrows.getCount());
            s.grow(n);
            arrows.shrink(n);
        }
        while (!arrows.isEmpty() && a.size() < capacity(q))
            a.add(arrows.split(Math.min(arrows.getMaxStackSize(), arrows.getCount())));
        save(q, a);
        return before - arrows.getCount();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level l, Player p, InteractionHand h) {
        ItemStack q = p.getItemInHand(h);
        if (!l.isClientSide) {
            List<ItemStack> a = contents(q);
            if (p.isShiftKeyDown()) {
                if (a.size() > 1) {
                    a.add(a.removeFirst());
                    save(q, a);
                }
            } else {
                ItemStack other = p.getItemInHand(h == InteractionHand.MAIN_HAND
                        ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                if (other.getItem() instanceof ArrowItem) {
                    load(q, other);
                } else if (other.isEmpty() && !a.isEmpty()) {
                    ItemStack out = a.removeFirst();
                    save(q, a);
                    // If the inventory cannot take the unloaded stack, it is dropped at the
                    // player.
                    if (!p.getInventory().add(out)) p.drop(out, false);
                }
            }
            ItemStack current = selected(q);
            p.displayClientMessage(Component.literal(current.isEmpty() ? "Quiver empty"
                    : "Selected: " + current.getHoverName().getString() + " × " + current.getCount()), true);
        }
        // Returns success on both sides, while the contents change only on the server.
        return InteractionResultHolder.sidedSuccess(q, l.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack s, TooltipContext c, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.literal(tier.quiverSlots() + " arrow stacks; potion-tipped arrows keep their effects.")
                .withStyle(ChatFormatting.GOLD));
        lines.add(Component.literal("Use with arrows in the other hand to load. Sneak-use cycles.")
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.literal("Use with an empty other hand to unload the selected stack.")
                .withStyle(ChatFormatting.GRAY));
        for (ItemStack a : contents(s))
            lines.add(Component.literal(a.getCount() + " × ").append(a.getHoverName()));
    }
}
