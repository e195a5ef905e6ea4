/*
 * Adds a glove overlay to the first-person hand draws of the player renderer. Both the right-hand
 * and left-hand entry points forward to one shared helper, tagged with the side. The helper draws
 * only while WeaponAnimator's first-person flag is set, so ordinary first-person arm rendering is
 * left unchanged.
 */
package dev.syroza.trident.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.syroza.arsenal.GloveRenderer;
import dev.syroza.arsenal.WeaponAnimator;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public abstract class KnuckleHandMixin {
    @Inject(method = "renderRightHand", at = @At("TAIL"))
    private void gearwork$right(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, CallbackInfo ci) {
        gearwork$attach(pose, buffers, light, player, HumanoidArm.RIGHT);
    }

    @Inject(method = "renderLeftHand", at = @At("TAIL"))
    private void gearwork$left(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, CallbackInfo ci) {
        gearwork$attach(pose, buffers, light, player, HumanoidArm.LEFT);
    }

    private void gearwork$attach(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, HumanoidArm arm) {
        // The flag is set only around the knuckle arm draws in the in-hand renderer, so other hand
        // renders return here.
        if (!WeaponAnimator.renderingFirstPersonArm) {
            return;
        }
        GloveRenderer.render((PlayerRenderer)(Object)this, pose, buffers, light, player, arm);
    }
}
