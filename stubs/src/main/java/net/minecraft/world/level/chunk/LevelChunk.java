// Stand-in for Minecraft's LevelChunk: in the stand-in level every chunk is loaded, so a chunk is just its coordinates.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final int x;
    private final int z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    public Level getLevel() { return level; }
}
