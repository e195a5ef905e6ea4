// Stand-in for Minecraft's MultiBufferSource: passed along to renderers, which draw nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
