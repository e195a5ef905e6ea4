/*
 * Sets up client-side weapon visuals. It ties WeaponAnimator to client ticks and logout, and
 * registers item model properties that read charge from WeaponAnimator. It also adds glove and hip
 * layers to every player skin renderer. The hip layer picks a sheath item by katana tier:
 * KatanaPresence.selectedTier computes it for the local player, and the VISIBLE map, keyed by
 * entity id, supplies it for other players.
 */
package dev.syroza.arsenal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Loaded only on the physical client and subscribed to the mod bus, so the static methods receive
 * client setup and renderer events.
 */
@EventBusSubscriber(modid = "pneumatictrident", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ExpansionClient {

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Game-bus listeners: on logout both caches are cleared so entries tied to the old world's
        // entities do not carry over. After every client tick, the animator advances.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut ignored) -> {
            KatanaPresence.VISIBLE.clear();
            WeaponAnimator.clear();
        });
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ignored) -> WeaponAnimator.tick());

        // enqueueWork runs the property registration on the main thread, since setup events may
        // run in parallel across mods.
        event.enqueueWork(() -> {
            for (var item : ExpansionItems.katanas()) {
                // A holder that is not a player, including a null holder, always yields 0.
                ItemProperties.register(item.get(), ResourceLocation.parse("gearworkarsenal:charge"),
                        (stack, world, holder, seed) -> holder instanceof Player player
                                ? WeaponAnimator.charge(player, stack, 0F) : 0F);
            }
            for (var item : ExpansionItems.bows()) {
                // Bows reuse the vanilla pull and pulling names, so bow-style model overrides
                // keyed on them select the drawing frames.
                ItemProperties.register(item.get(), ResourceLocation.parse("pull"),
                        (stack, world, holder, seed) -> holder instanceof Player player
                                ? WeaponAnimator.charge(player, stack, 0F) : 0F);
                // pulling is 1 only while the holder is using this exact stack instance, not
                // merely an equal item.
                ItemProperties.register(item.get(), ResourceLocation.parse("pulling"),
                        (stack, world, holder, seed) ->
                                holder != null && holder.getUseItem() == stack ? 1F : 0F);
            }
            // Knuckles expose the same charge value under a compression property.
            for (var item : List.of(ExpansionItems.KNUCKLES, ExpansionItems.NETHERITE_KNUCKLES,
                    ExpansionItems.TRIAL_KNUCKLES, ExpansionItems.CRIMSON_KNUCKLES)) {
                ItemProperties.register(item.get(), ResourceLocation.parse("gearworkarsenal:compression"),
                        (stack, world, holder, seed) -> holder instanceof Player player
                                ? WeaponAnimator.charge(player, stack, 0F) : 0F);
            }
        });
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // Each player skin has its own renderer; a skin whose lookup returns null is skipped.
        for (var skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.addLayer(new HipLayer(renderer));
                renderer.addLayer(new GloveLayer(renderer));
            }
        }
    }

    /**
     * Keeps the concrete PlayerRenderer because GloveRenderer takes one, which the base layer does
     * not expose.
     */
    private static class GloveLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        private final PlayerRenderer renderer;
        GloveLayer(PlayerRenderer renderer) { super(renderer); this.renderer = renderer; }
        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                float limb, float amount, float partial, float age, float yaw, float pitch) {
            // Invisible players get no gloves.
            if (player.isInvisible()) return;
            GloveRenderer.render(renderer, pose, buffers, light, player, HumanoidArm.RIGHT);
            GloveRenderer.render(renderer, pose, buffers, light, player, HumanoidArm.LEFT);
        }
    }

    /** Draws the per-tier hip sheath; the empty variant follows the actual draw state. */
    private static class HipLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        HipLayer(PlayerRenderer renderer) { super(renderer); }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                float limb, float amount, float partial, float age, float yaw, float pitch) {
            if (player.isInvisible()) return;
            // The local player's tier is computed fresh each frame; for others, a missing map
            // entry defaults to -1.
            int tier = player == Minecraft.getInstance().player
                    ? KatanaPresence.selectedTier(player)
                    : KatanaPresence.VISIBLE.getOrDefault(player.getId(), -1);
            if (tier < 0) return; // no katana to show
            // A katana in the main hand overrides the tier with its own ordinal and selects the
            // drawn variant of the hip item.
            boolean drawn = player.getMainHandItem().getItem() instanceof PrecisionKatanaItem;
            if (drawn) tier = ((PrecisionKatanaItem) player.getMainHandItem().getItem()).tier.ordinal();
            // Push and pop keep these transforms from leaking into later layers.
            pose.pushPose();
            // Anchor to the rotated body box.
            getParentModel().body.translateAndRotate(pose);
            // side is 1 for right-handed and -1 for left-handed players, mirroring both the
            // sideways offset and the 24 degree tilt.
            float side = player.getMainArm() == HumanoidArm.RIGHT ? 1F : -1F;
            pose.translate(0.29D * side, 0.63D, 0.05D);
            pose.mulPose(Axis.ZP.rotationDegrees(24F * side));
            // Flips the item about X, then scales it to 0.72 of its size.
            pose.mulPose(Axis.XP.rotationDegrees(180F));
            pose.scale(0.72F, 0.72F, 0.72F);
            // The player's entity id is passed as the render seed.
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    new ItemStack(ExpansionItems.hipItem(tier, drawn)),
                    ItemDisplayContext.FIXED, light,
                    OverlayTexture.NO_OVERLAY, pose, buffers,
                    player.level(), player.getId());
            pose.popPose();
        }
    }

}
