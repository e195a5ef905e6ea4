/*
 * Returns the first Curios-equipped alchemist quiver with non-empty contents. It returns
 * ItemStack.EMPTY when the player has no Curios inventory or when every equipped quiver is empty.
 */
package dev.syroza.arsenal;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class CuriosQuiverCompat {
    public static ItemStack find(final Player player) {
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.findFirstCurio(stack ->
                        stack.getItem() instanceof AlchemistQuiverItem
                                && !AlchemistQuiverItem.contents(stack).isEmpty()))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }
}
