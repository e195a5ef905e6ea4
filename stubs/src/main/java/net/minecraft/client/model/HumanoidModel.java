// Stand-in for Minecraft's HumanoidModel: the seven humanoid parts, reset to their rest pose each setupAnim.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head = new ModelPart(0F, 0F, 0F);
    public final ModelPart hat = new ModelPart(0F, 0F, 0F);
    public final ModelPart body = new ModelPart(0F, 0F, 0F);
    public final ModelPart rightArm = new ModelPart(-5F, 2F, 0F);
    public final ModelPart leftArm = new ModelPart(5F, 2F, 0F);
    public final ModelPart rightLeg = new ModelPart(-1.9F, 12F, 0F);
    public final ModelPart leftLeg = new ModelPart(1.9F, 12F, 0F);

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Limb swing, swing amount and age are ignored here, unlike the game's model, which swings
        // arms and legs from them.
        for (ModelPart part : List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg)) part.resetPose();
        head.yRot = (float) Math.toRadians(netHeadYaw);
        head.xRot = (float) Math.toRadians(headPitch);
        hat.copyFrom(head);
    }
}
