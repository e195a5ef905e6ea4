package dev.syroza.arsenal;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.UseAnim;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class GloveShieldRules {
    private GloveShieldRules() {}

    /** True when either hand holds spring knuckles. */
    public static boolean holdingGloves(Player player) {
        return player.getMainHandItem().getItem() instanceof SpringKnucklesItem
                || player.getOffhandItem().getItem() instanceof SpringKnucklesItem;
    }

    /**
     * Call once at setup; every call adds another copy of all three listeners.
     */
    public static void register() {
        // Refuse to start any blocking use while gloves are held.
        NeoForge.EVENT_BUS.addListener((LivingEntityUseItemEvent.Start event) -> {
            if (event.getEntity() instanceof Player player
                    && holdingGloves(player)
                    && event.getItem().getUseAnimation() == UseAnim.BLOCK) {
                event.setCanceled(true);
            }
        });

        // Stop a blocking use that is already in progress once gloves are held.
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post event) -> {
            Player player = event.getEntity();
            // Covers a block that began before the gloves were picked up, such as switching the
            // other hand to gloves mid-block.
            if (holdingGloves(player)
                    && player.isUsingItem()
                    && player.getUseItem().getUseAnimation() == UseAnim.BLOCK) {
                player.stopUsingItem();
            }
        });

        // No shield block goes through while gloves are held.
        NeoForge.EVENT_BUS.addListener((LivingShieldBlockEvent event) -> {
            // The final guard, for blocks that reach damage resolution without being stopped
            // earlier.
            if (event.getEntity() instanceof Player player && holdingGloves(player)) {
                event.setCanceled(true);
            }
        });
    }
}
