// Stand-in for Minecraft's PlayerSkin: only the arm model (wide or slim) of a skin.
package net.minecraft.client.resources;

public record PlayerSkin(Model model) {
    public enum Model { SLIM, WIDE }
}
