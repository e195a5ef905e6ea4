// Stand-in for Minecraft's ItemInHandRenderer: the first-person hand pass, drawing the item or the bare arm through the recorders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final EntityRenderDispatcher dispatcher;
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer) {
        this.dispatcher = dispatcher;
        this.itemRenderer = itemRenderer;
    }

    // Private in the game; public here so a run can drive one hand's pass.
    public void renderArmWithItem(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand,
            float swingProgress, ItemStack stack, float equippedProgress, PoseStack pose, MultiBufferSource buffers, int light) {
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        pose.pushPose();
        // Neither branch applies the game's equip, swing or item-specific transforms, and pitch,
        // partialTick and swingProgress are ignored, so the item reaches renderStatic at the pose
        // as pushed.
        if (stack.isEmpty()) {
            if (hand == InteractionHand.MAIN_HAND && !player.isInvisible())
                renderPlayerArm(pose, buffers, light, equippedProgress, swingProgress, arm);
        } else {
            boolean left = arm == HumanoidArm.LEFT;
            itemRenderer.renderStatic(player, stack, left ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                    : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, left, pose, buffers, player.level(), light,
                    OverlayTexture.NO_OVERLAY, player.getId());
        }
        pose.popPose();
    }

    private void renderPlayerArm(PoseStack pose, MultiBufferSource buffers, int light, float equippedProgress,
            float swingProgress, HumanoidArm arm) {
        AbstractClientPlayer player = Minecraft.getInstance().player;
        PlayerRenderer renderer = (PlayerRenderer) dispatcher.getRenderer(player);
        boolean right = arm == HumanoidArm.RIGHT;
        pose.pushPose();
        // Only a translate driven by equippedProgress is applied; the game's arm pass also rotates
        // and shifts the arm by swingProgress.
        pose.translate((right ? 0.6F : -0.6F), -0.6F - 0.6F * equippedProgress, -0.7F);
        if (right) renderer.renderRightHand(pose, buffers, light, player);
        else renderer.renderLeftHand(pose, buffers, light, player);
        pose.popPose();
    }
}
