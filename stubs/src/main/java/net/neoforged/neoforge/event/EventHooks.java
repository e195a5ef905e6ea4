// Stand-in for NeoForge's EventHooks: posts NeoForge's bow events on the game bus and returns what listeners decided.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.ArrowNockEvent;

public final class EventHooks {
    private EventHooks() {}

    /** The result a listener set for drawing the bow, or null to go on as usual. */
    @Nullable
    public static InteractionResultHolder<ItemStack> onArrowNock(ItemStack bow, Level level, Player player, InteractionHand hand, boolean hasAmmo) {
        return NeoForge.EVENT_BUS.post(new ArrowNockEvent(player, bow, hand, level, hasAmmo)).getAction();
    }

    /** The (possibly changed) charge of a released bow, or -1 when a listener cancelled the shot. */
    public static int onArrowLoose(ItemStack bow, Level level, Player player, int charge, boolean hasAmmo) {
        ArrowLooseEvent event = NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow, level, charge, hasAmmo));
        return event.isCanceled() ? -1 : event.getCharge();
    }
}
