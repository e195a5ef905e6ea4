// Stand-in for Minecraft's Stat: one statistic, a type applied to a value (awarding it is not tracked).
package net.minecraft.stats;

public record Stat<T>(StatType<T> getType, T getValue) {}
