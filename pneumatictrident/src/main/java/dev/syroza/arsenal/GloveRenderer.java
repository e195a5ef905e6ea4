/*
 * Draws the spring knuckles item as a glove on a player's arm, called once per arm with the
 * renderer's current pose. It prefers the item in the hand that arm belongs to and otherwise falls
 * back to knuckles held in either hand, so a single pair shows on both arms.
 */
package dev.syroza.arsenal;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class GloveRenderer {
    private GloveRenderer() {}

    public static void render(PlayerRenderer renderer, PoseStack pose, MultiBufferSource buffers,
            int light, AbstractClientPlayer player, HumanoidArm arm) {
        ItemStack stack = player.getMainArm() == arm ? player.getMainHandItem()
                : player.getOffhandItem();
        // The fallback checks the main hand first, then the offhand; with knuckles in neither
        // hand, nothing is drawn.
        if (!(stack.getItem() instanceof SpringKnucklesItem)) {
            stack = player.getMainHandItem().getItem() instanceof SpringKnucklesItem
                    ? player.getMainHandItem() : player.getOffhandItem();
            if (!(stack.getItem() instanceof SpringKnucklesItem)) return;
        }
        boolean right = arm == HumanoidArm.RIGHT;
        boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
        // Pushing and popping the pose keeps the arm transform applied here out of later
        // rendering.
        pose.pushPose();
        (right ? renderer.getModel().rightArm : renderer.getModel().leftArm).translateAndRotate(pose);
        // Shifts one pixel sideways, mirrored between arms and halved for slim arms, and 9.5
        // pixels down the arm (0.59375 × 16); slim arms also get a narrower 0.24 x scale.
        pose.translate((right ? -1 : 1) * (slim ? .5D : 1D) / 16D, .59375D, 0D);
        pose.scale(slim ? .24F : .32F, .32F, .32F);
        Minecraft.getInstance().getItemRenderer().renderStatic(player, stack,
                ItemDisplayContext.NONE, false, pose, buffers, player.level(), light,
                OverlayTexture.NO_OVERLAY, player.getId());
        pose.popPose();
    }
}
