/*
 * Overwrites parts of the third-person player model pose after vanilla setupAnim has set it,
 * driven by the main-hand weapon. A katana blends the main arm, body, head and legs toward a drawn
 * stance by the ease of the draw amount, and plays a slash swing while slash progress is under 12
 * ticks. Spring knuckles pick one pose in priority order: impact, then an airborne leap, then
 * charging. Poses are read from WeaponAnimator and WeaponMotion on every call, and this class
 * keeps no state of its own. The outer-layer parts are re-synced at the end.
 */
package dev.syroza.trident.mixin;

import dev.syroza.arsenal.PrecisionKatanaItem;
import dev.syroza.arsenal.SpringKnucklesItem;
import dev.syroza.arsenal.WeaponAnimator;
import dev.syroza.arsenal.WeaponMotion;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerModel.class, priority = 900)
public class KatanaPoseMixin {
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void gearwork$stance(LivingEntity entity, float limb, float amount, float age, float yaw, float pitch, CallbackInfo ci) {
        // The first-person knuckle arm pass sets this flag, so that pass keeps vanilla arm angles.
        // Swimming, elytra flight and riding also keep their vanilla poses.
        if (WeaponAnimator.renderingFirstPersonArm || !(entity instanceof Player player) || player.isSwimming() || player.isFallFlying() || player.isPassenger()) {
            return;
        }
        HumanoidModel<?> model = (HumanoidModel<?>)(Object)this;
        // The age argument is the tick count plus the frame fraction, so subtracting tickCount
        // leaves the fraction that the animator queries use.
        float partial = age - player.tickCount;
        float side = player.getMainArm() == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        ModelPart arm = side == 1.0F ? model.rightArm : model.leftArm;
        ModelPart other = side == 1.0F ? model.leftArm : model.rightArm;
        ItemStack item = player.getMainHandItem();
        if (item.getItem() instanceof PrecisionKatanaItem) {
            float draw = WeaponAnimator.ease(WeaponAnimator.draw(player, partial));
            float charge = WeaponAnimator.charge(player, item, partial);
            float slash = WeaponMotion.progress(player, 1, partial);
            float sx = 1.25F + 0.15F * charge;
            float sy = 0.35F * side;
            float sz = 0.28F * side;
            // A slash inside its first 12 ticks replaces the charge-based target. At t 0 the arm
            // sits at the wind-up angles (-1.8, -1.1, -0.4), and at t 1 it reaches the resting
            // 1.25, 0.35, 0.28. During the swing the charge term is dropped.
            if (slash >= 0.0F && slash < 12.0F) {
                float t = WeaponAnimator.ease(slash / 12.0F);
                sx = Mth.lerp(t, -1.8F, 1.25F);
                sy = side * Mth.lerp(t, -1.1F, 0.35F);
                sz = side * Mth.lerp(t, -0.4F, 0.28F);
            }
            // A draw of 0 leaves the vanilla rotation unchanged and a draw of 1 snaps to the
            // target, so the stance fades in as the weapon is drawn.
            arm.xRot = Mth.lerp(draw, arm.xRot, sx);
            arm.yRot = Mth.lerp(draw, arm.yRot, sy);
            arm.zRot = Mth.lerp(draw, arm.zRot, sz);
            model.body.yRot += side * draw * 0.5F;
            model.body.xRot += draw * (0.22F + 0.08F * charge);
            // The shoulder pivots are put back on a radius-5 circle at the body's twist angle, so
            // the arms follow the torso. At yRot 0 this gives the vanilla shoulder positions of -5
            // and 5.
            model.rightArm.x = -Mth.cos(model.body.yRot) * 5.0F;
            model.rightArm.z = Mth.sin(model.body.yRot) * 5.0F;
            model.leftArm.x = Mth.cos(model.body.yRot) * 5.0F;
            model.leftArm.z = -Mth.sin(model.body.yRot) * 5.0F;
            model.body.y += draw * 1.5F;
            arm.y += draw * 1.5F;
            other.y += draw * 1.5F;
            model.head.y += draw * 1.5F;
            model.hat.y = model.head.y;
            ModelPart lead = side == 1.0F ? model.leftLeg : model.rightLeg;
            ModelPart rear = side == 1.0F ? model.rightLeg : model.leftLeg;
            // The lead leg is the one opposite the weapon arm. The leg blend is capped at 65
            // percent of the draw, so the legs never fully leave their walking pose.
            lead.xRot = Mth.lerp(draw * 0.65F, lead.xRot, -0.42F);
            rear.xRot = Mth.lerp(draw * 0.65F, rear.xRot, 0.32F);
            lead.zRot += side * draw * 0.12F;
            rear.zRot -= side * draw * 0.12F;
            if (player.getOffhandItem().isEmpty()) {
                other.xRot = Mth.lerp(draw, other.xRot, -0.65F);
                other.yRot = Mth.lerp(draw, other.yRot, side * 0.35F);
                other.zRot = Mth.lerp(draw, other.zRot, -side * 0.18F);
            }
        } else if (item.getItem() instanceof SpringKnucklesItem) {
            float charge = WeaponAnimator.charge(player, item, partial);
            float leap = WeaponMotion.progress(player, 4, partial);
            float impact = WeaponMotion.progress(player, 5, partial);
            // Impact is checked first, so a landing hit overrides the leap pose even while still
            // airborne. Over its 10 ticks the arm moves from -1.2 to -0.25 and the body lean fades
            // to nothing.
            if (impact >= 0.0F && impact < 10.0F) {
                float t = WeaponAnimator.ease(impact / 10.0F);
                arm.xRot = Mth.lerp(t, -1.2F, -0.25F);
                arm.zRot = -side * 0.22F;
                model.body.xRot += (1.0F - t) * 0.35F;
            } else if (leap >= 0.0F && !player.onGround()) {
                // A leap value of 5 maps to 0 and 12 maps to 1, so the arm lowers from -2.7 toward
                // -0.9 over that span.
                float descent = WeaponAnimator.ease((leap - 5.0F) / 7.0F);
                arm.xRot = Mth.lerp(descent, -2.7F, -0.9F);
                other.xRot = -1.2F;
                arm.zRot = -side * 0.18F;
                model.body.xRot += 0.2F;
                model.rightLeg.xRot = -0.35F;
                model.leftLeg.xRot = 0.25F;
            } else if (charge > 0.0F) {
                // With a charge of 1 the arm reaches -1.85 radians.
                arm.xRot = -1.35F - charge * 0.5F;
                arm.yRot = -side * 0.15F;
                other.xRot = -0.5F;
                model.body.xRot += charge * 0.12F;
            }
        }

        PlayerModel<?> playerModel = (PlayerModel<?>)(Object)this;
        // The sleeve, jacket and pants layers follow their base parts. Because this code runs
        // after vanilla has already copied them, they are copied again here to pick up the changed
        // angles and pivots.
        playerModel.rightSleeve.copyFrom(model.rightArm);
        playerModel.leftSleeve.copyFrom(model.leftArm);
        playerModel.jacket.copyFrom(model.body);
        playerModel.rightPants.copyFrom(model.rightLeg);
        playerModel.leftPants.copyFrom(model.leftLeg);
    }
}
