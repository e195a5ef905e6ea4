// Stand-in for Minecraft's ItemRenderer: draws nothing, records each item it is asked to draw with the pose at that moment.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public record Call(ItemStack stack, ItemDisplayContext context, @Nullable LivingEntity holder, Matrix4f pose, int depth) {}

    public final List<Call> calls = new ArrayList<>();

    /**
     * Both overloads ignore light, overlay, buffers, level and seed, and the second ignores
     * leftHand, though the game uses them when drawing.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, @Nullable Level level, int seed) {
        calls.add(new Call(stack, context, null, new Matrix4f(pose.last().pose()), pose.depth()));
    }

    public void renderStatic(@Nullable LivingEntity holder, ItemStack stack, ItemDisplayContext context, boolean leftHand,
            PoseStack pose, MultiBufferSource buffers, @Nullable Level level, int light, int overlay, int seed) {
        calls.add(new Call(stack, context, holder, new Matrix4f(pose.last().pose()), pose.depth()));
    }
}
