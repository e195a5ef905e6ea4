// Stand-in for Minecraft's ModelPart: a pivot (in 1/16 block) and rotation that transform a pose stack; no geometry.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final float initialX, initialY, initialZ;

    public ModelPart(float x, float y, float z) {
        this.x = initialX = x;
        this.y = initialY = y;
        this.z = initialZ = z;
    }

    public void resetPose() {
        x = initialX;
        y = initialY;
        z = initialZ;
        // Rotations always go back to zero here, while the game's part goes back to its stored
        // initial pose, rotation included.
        xRot = yRot = zRot = 0F;
    }

    public void copyFrom(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16F, y / 16F, z / 16F);
        if (xRot != 0F || yRot != 0F || zRot != 0F) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}
