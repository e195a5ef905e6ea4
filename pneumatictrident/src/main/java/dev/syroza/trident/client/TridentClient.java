/*
 * Replaces the client renderer for thrown tridents so a trident can be drawn as an arbitrary item.
 * Each frame the renderer asks the entity, through the VisualTrident cast, for a visual item
 * stack. An empty stack falls back to the vanilla trident renderer. Otherwise the stack is drawn
 * in place of the vanilla model, oriented from the entity's interpolated yaw and pitch.
 */
package dev.syroza.trident.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.syroza.trident.TridentModelOrientation;
import dev.syroza.trident.VisualTrident;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "pneumatictrident", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class TridentClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.TRIDENT, Renderer::new);
    }

    private static class Renderer extends ThrownTridentRenderer {
        private final ItemRenderer items;

        Renderer(EntityRendererProvider.Context context) {
            super(context);
            items = context.getItemRenderer();
        }

        @Override
        public void render(ThrownTrident entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
            // The entity is cast to VisualTrident without a check, so every TRIDENT entity on the
            // client must implement that interface or this throws.
            ItemStack stack = ((VisualTrident) entity).pneumatictrident$getVisualItem();
            if (stack.isEmpty()) {
                super.render(entity, yaw, partial, pose, buffers, light);
                return;
            }
            pose.pushPose();
            // Yaw and pitch are lerped between the previous and current tick by the frame
            // fraction; for example, partial 0.5, yRotO 10 and getYRot 20 give 15.
            pose.mulPose(TridentModelOrientation.rotation(Mth.lerp(partial, entity.yRotO, entity.getYRot()), Mth.lerp(partial, entity.xRotO, entity.getXRot())));
            // This runs after the rotation, so the 0.4 drop is along the rotated model axis rather
            // than world down.
            pose.translate(0.0, -0.4, 0.0);
            // The entity id is passed as the seed argument, so each trident keeps its own stable
            // value while it flies.
            items.renderStatic(stack, ItemDisplayContext.NONE, light, OverlayTexture.NO_OVERLAY, pose, buffers, entity.level(), entity.getId());
            pose.popPose();
        }
    }
}
