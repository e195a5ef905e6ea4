// Stand-in for Minecraft's Abilities: a player's creative and flight switches.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean instabuild;
}
