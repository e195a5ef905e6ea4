// Stand-in for blaze3d's PoseStack: a real stack of joml matrices; depth() shows whether pushes and pops balance.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose().rotate(rotation);
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /** True when only the root pose is left, as in the game. */
    public boolean clear() {
        return poses.size() == 1;
    }

    /** Number of pushes not yet popped. */
    public int depth() {
        return poses.size() - 1;
    }

    public record Pose(Matrix4f pose) {}
}
