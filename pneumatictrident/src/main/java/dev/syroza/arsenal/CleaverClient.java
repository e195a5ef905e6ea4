/*
 * Registers an animated "gears" model property on four cleaver items, on the client only, so their
 * model can change while a living entity is using one of them.
 */
package dev.syroza.arsenal;

import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(modid = "pneumatictrident", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CleaverClient {

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Deferred to the main thread because registering item properties is not done during
        // parallel mod setup.
        event.enqueueWork(() -> {
            for (FlywheelCleaverItem item : List.of(CleaverItems.BASE.get(), CleaverItems.NETHERITE.get(),
                CleaverItems.TRIAL.get(), CleaverItems.CRIMSON.get())) {
                // Cycles through eight steps, one every two ticks, from 0 to 0.875. For example,
                // tickCount 13 gives 13/2=6, 6%8=6, so 0.75. The value is 0 unless this exact
                // stack instance is the one being used.
                ItemProperties.register(item, ResourceLocation.parse(CleaverItems.ID + ":gears"), (stack, level, entity, seed) ->
                    entity != null && entity.isUsingItem() && entity.getUseItem() == stack
                        ? (entity.tickCount / 2 % 8) / 8.0F : 0.0F);
            }
        });
    }
}
