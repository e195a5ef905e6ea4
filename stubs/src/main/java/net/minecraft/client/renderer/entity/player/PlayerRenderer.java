// Stand-in for Minecraft's PlayerRenderer: the player model and layers; first-person hands note "right_arm"/"left_arm".
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // The slim flag is ignored, so wide and slim renderers get the same model, whereas the
        // game gives slim ones narrower arms.
        super(context, new PlayerModel<>(), 0.5F);
    }

    public void renderRightHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(player, model.rightArm, model.rightSleeve, "right_arm");
    }

    public void renderLeftHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(player, model.leftArm, model.leftSleeve, "left_arm");
    }

    private void renderHand(AbstractClientPlayer player, ModelPart arm, ModelPart sleeve, String name) {
        model.setupAnim(player, 0F, 0F, 0F, 0F, 0F);
        arm.xRot = 0F;
        sleeve.xRot = 0F;
        drawn.add(name);
    }
}
