// Stand-in for Minecraft's ThrownTridentRenderer: notes "trident" for the vanilla trident model it would draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.projectile.ThrownTrident;

public class ThrownTridentRenderer extends EntityRenderer<ThrownTrident> {
    public ThrownTridentRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(ThrownTrident entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        drawn.add("trident");
        super.render(entity, entityYaw, partialTick, pose, buffers, light);
    }
}
