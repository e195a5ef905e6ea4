// Stand-in for Minecraft's LivingEntityRenderer: poses the model, notes "model" as drawn, then runs its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        float age = entity.tickCount + partialTick;
        float pitch = entity.getXRot();
        pose.pushPose();
        // Limb swing, swing amount and head yaw are passed as zero, and no body rotation or scale
        // is pushed, unlike the game's renderer.
        model.setupAnim(entity, 0F, 0F, age, 0F, pitch);
        drawn.add("model");
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, entity, 0F, 0F, partialTick, age, 0F, pitch);
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, light);
    }
}
