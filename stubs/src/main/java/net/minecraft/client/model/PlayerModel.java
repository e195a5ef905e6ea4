// Stand-in for Minecraft's PlayerModel: the humanoid parts plus the sleeve, jacket and pants overlays that follow them.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * These overlays sit at fixed pivots here, while the game's PlayerModel takes its parts from a
     * baked model root.
     */
    public final ModelPart leftSleeve = new ModelPart(5F, 2F, 0F);
    public final ModelPart rightSleeve = new ModelPart(-5F, 2F, 0F);
    public final ModelPart leftPants = new ModelPart(1.9F, 12F, 0F);
    public final ModelPart rightPants = new ModelPart(-1.9F, 12F, 0F);
    public final ModelPart jacket = new ModelPart(0F, 0F, 0F);

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftSleeve.copyFrom(leftArm);
        rightSleeve.copyFrom(rightArm);
        leftPants.copyFrom(leftLeg);
        rightPants.copyFrom(rightLeg);
        jacket.copyFrom(body);
    }
}
