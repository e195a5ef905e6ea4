// Stand-in for Minecraft's GameTestHelper: the GameTest server is not here, so every member says so.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private GameTestHelper() {
    }

    static UnsupportedOperationException unavailable(String what) {
        return new UnsupportedOperationException("GameTest server not available: " + what);
    }

    public ServerLevel getLevel() { throw unavailable("getLevel"); }

    public BlockPos absolutePos(BlockPos pos) { throw unavailable("absolutePos"); }

    /**
     * Throws even when the condition holds; Minecraft's helper throws only when it is false.
     */
    public void assertTrue(boolean condition, String message) { throw unavailable("assertTrue"); }

    public void succeed() { throw unavailable("succeed"); }

    public GameTestSequence startSequence() { throw unavailable("startSequence"); }
}
