// Stand-in for Create's animated deployer in JEI: draws nothing, counts its draws and logs one in the GuiGraphics.
package com.simibubi.create.compat.jei.category.animations;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.joml.Matrix4f;

public class AnimatedDeployer {
    public int draws;

    public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
        draws++;
        graphics.calls.add(new GuiGraphics.Call("AnimatedDeployer", null, null, List.of(xOffset, yOffset),
                new Matrix4f(graphics.pose().last().pose())));
    }
}
