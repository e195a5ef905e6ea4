// Stand-in for Minecraft's GuiGraphics: draws nothing, records each call with its arguments and the pose at that moment.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class GuiGraphics {
    /** op is the method's name; args are its int arguments in order. */
    public record Call(String op, @Nullable String text, @Nullable ItemStack stack, List<Integer> args, Matrix4f pose) {}

    public final List<Call> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        font.drawn.add(text);
        calls.add(new Call("drawCenteredString", text, null, List.of(x, y, color), new Matrix4f(pose.last().pose())));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        calls.add(new Call("fill", null, null, List.of(minX, minY, maxX, maxY, color), new Matrix4f(pose.last().pose())));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        calls.add(new Call("renderItem", null, stack, List.of(x, y), new Matrix4f(pose.last().pose())));
    }
}
