// Stand-in for Minecraft's Tool component: mining speed and wear per block (block rules left out).
package net.minecraft.world.item.component;

public record Tool(float defaultMiningSpeed, int damagePerBlock) {}
