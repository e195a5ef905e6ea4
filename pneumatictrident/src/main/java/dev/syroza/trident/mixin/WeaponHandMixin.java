/*
 * Adds custom first-person transforms for a set of mod weapons in the held-item renderer. At the
 * head of renderArmWithItem, a recognised stack gets a pushed pose plus katana, knuckle or bow
 * offsets. The vanilla item rendering then runs in that transformed space, and the return
 * injection pops the pose. Visible players holding spring knuckles take another path: their bare
 * arms are drawn with the glove flag set, vanilla rendering is cancelled, and the pose is popped
 * here instead. Each push therefore has exactly one matching pop.
 */
package dev.syroza.trident.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.syroza.arsenal.AlchemistQuiverItem;
import dev.syroza.arsenal.FlywheelCleaverItem;
import dev.syroza.arsenal.PrecisionBowItem;
import dev.syroza.arsenal.PrecisionKatanaItem;
import dev.syroza.arsenal.SpringKnucklesItem;
import dev.syroza.arsenal.WeaponAnimator;
import dev.syroza.arsenal.WeaponMotion;
import dev.syroza.crossbow.GearworkCrossbowItem;
import dev.syroza.trident.PneumaticTridentMod;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class WeaponHandMixin {
    @Shadow
    protected abstract void renderPlayerArm(PoseStack pose, MultiBufferSource buffers, int light, float equipProgress, float swingProgress, HumanoidArm arm);

    /**
     * Only these items get the extra pose push, so this list must match the check in the restore
     * injection.
     */
    private static boolean animated(ItemStack stack) {
        return stack.getItem() instanceof AlchemistQuiverItem
            || stack.getItem() instanceof PrecisionKatanaItem
            || stack.getItem() instanceof SpringKnucklesItem
            || stack.getItem() instanceof PrecisionBowItem
            || stack.getItem() instanceof FlywheelCleaverItem
            || stack.getItem() instanceof GearworkCrossbowItem
            || stack.getItem() instanceof PneumaticTridentMod.PneumaticTrident;
    }

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void gearwork$motion(AbstractClientPlayer player, float partial, float pitch, InteractionHand hand, float swing, ItemStack stack, float equip, PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        if (!animated(stack)) {
            return;
        }
        pose.pushPose();
        // The side is +1 when the rendered hand is on the right, whether that hand is the main
        // hand or the off hand, and -1 when it is on the left.
        float side = (hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite()) == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float charge = WeaponAnimator.charge(player, stack, partial);
        if (stack.getItem() instanceof PrecisionKatanaItem) {
            float draw = WeaponAnimator.ease(WeaponAnimator.draw(player, partial));
            // The hand is pulled outward and down until drawn. At a draw of 0 the offset is side
            // times -0.3 sideways and -0.36 down, and at a draw of 1 it is only -0.16 down.
            pose.translate(side * (1.0F - draw) * -0.3, -0.16 - (1.0F - draw) * 0.2, 0.0);
            pose.mulPose(Axis.ZP.rotationDegrees(side * (-12.0F - charge * 8.0F)));
            pose.mulPose(Axis.XP.rotationDegrees(10.0F + charge * 10.0F));
            float slash = WeaponMotion.progress(player, 1, partial);
            if (slash >= 0.0F && slash < 12.0F) {
                float t = WeaponAnimator.ease(slash / 12.0F);
                // The (1 - t) factor fades both swing rotations to zero as the slash ends. At t 0
                // they are -55 degrees of yaw and 55 degrees of roll, mirrored by side.
                pose.mulPose(Axis.YP.rotationDegrees(side * (-55.0F + 110.0F * t) * (1.0F - t)));
                pose.mulPose(Axis.ZP.rotationDegrees(side * (55.0F - 100.0F * t) * (1.0F - t)));
            }
        } else if (stack.getItem() instanceof SpringKnucklesItem) {
            pose.translate(0.0, charge * 0.08, -charge * 0.05);
            pose.mulPose(Axis.XP.rotationDegrees(charge * 12.0F));
            float leap = WeaponMotion.progress(player, 4, partial);
            float impact = WeaponMotion.progress(player, 5, partial);
            if (leap >= 0.0F && !player.onGround()) {
                // While airborne, the pitch moves from -65 degrees as the leap begins down to -10
                // degrees at full descent.
                float descent = WeaponAnimator.ease((leap - 5.0F) / 7.0F);
                pose.translate(0.0, 0.35 * (1.0F - descent), -0.12);
                pose.mulPose(Axis.XP.rotationDegrees(-65.0F + 55.0F * descent));
            }
            if (impact >= 0.0F && impact < 10.0F) {
                float t = WeaponAnimator.ease(impact / 10.0F);
                pose.translate(0.0, -0.25 * (1.0F - t), -0.35 * (1.0F - t));
                pose.mulPose(Axis.XP.rotationDegrees(35.0F * (1.0F - t)));
            }
        } else if (stack.getItem() instanceof PrecisionBowItem) {
            float shot = WeaponMotion.progress(player, 3, partial);
            if (shot >= 0.0F && shot < 8.0F) {
                // The recoil follows a half sine over 8 ticks: 0 at shot 0, a peak of 1 at shot 4,
                // and back to 0 at 8. At the peak the bow moves back 0.08 and tilts 3 degrees.
                float recoil = (float) Math.sin(Math.PI * shot / 8.0);
                pose.translate(0.0, 0.0, recoil * 0.08);
                pose.mulPose(Axis.XP.rotationDegrees(-recoil * 3.0F));
            }
        }

        if (!player.isInvisible() && stack.getItem() instanceof SpringKnucklesItem) {
            // The flag tells the glove mixin to draw and the katana stance mixin to skip. The
            // finally block clears it even if the arm rendering throws.
            WeaponAnimator.renderingFirstPersonArm = true;
            try {
                HumanoidArm arm = side > 0.0F ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
                pose.pushPose();
                renderPlayerArm(pose, buffers, light, equip, swing, arm);
                pose.popPose();
                // Both fists appear only when the knuckles are in the main hand and the off hand
                // is empty. The off arm uses a swing of 0, so it stays still.
                if (hand == InteractionHand.MAIN_HAND && player.getOffhandItem().isEmpty()) {
                    pose.pushPose();
                    renderPlayerArm(pose, buffers, light, equip, 0.0F, arm.getOpposite());
                    pose.popPose();
                }
            } finally {
                WeaponAnimator.renderingFirstPersonArm = false;
            }
            // Cancelling at the head also skips the return injection, so this pop is the one that
            // balances the earlier push.
            pose.popPose();
            ci.cancel();
        }
    }

    @Inject(method = "renderArmWithItem", at = @At("RETURN"))
    private void gearwork$restore(AbstractClientPlayer player, float partial, float pitch, InteractionHand hand, float swing, ItemStack stack, float equip, PoseStack pose, MultiBufferSource buffers, int light, CallbackInfo ci) {
        // Knuckles are excluded here unless the player is invisible, because in that case the head
        // injection did not cancel and its push is still open.
        if (animated(stack) && (!(stack.getItem() instanceof SpringKnucklesItem) || player.isInvisible())) {
            pose.popPose();
        }
    }
}
