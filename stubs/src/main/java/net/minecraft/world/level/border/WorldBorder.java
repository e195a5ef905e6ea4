// Stand-in for Minecraft's WorldBorder: the default border around the whole world.
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private final double centerX = 0.0;
    private final double centerZ = 0.0;
    /**
     * Fixed here; the game's border can be moved and resized.
     */
    private final double size = 5.9999968E7;

    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }

    public boolean isWithinBounds(AABB box) {
        return box.maxX > getMinX() && box.minX < getMaxX() && box.maxZ > getMinZ() && box.minZ < getMaxZ();
    }
}
