// Stand-in for Minecraft's Unbreakable: marks a stack that takes no durability damage.
package net.minecraft.world.item.component;

public record Unbreakable(boolean showInTooltip) {}
