// Stand-in for Minecraft's GameTestSequence: the GameTest server is not here, so every member says so.
package net.minecraft.gametest.framework;

public class GameTestSequence {
    private GameTestSequence() {
    }

    public GameTestSequence thenIdle(int ticks) { throw GameTestHelper.unavailable("thenIdle"); }

    public GameTestSequence thenExecute(Runnable task) { throw GameTestHelper.unavailable("thenExecute"); }

    public GameTestSequence thenExecuteFor(int ticks, Runnable task) { throw GameTestHelper.unavailable("thenExecuteFor"); }

    public void thenSucceed() { throw GameTestHelper.unavailable("thenSucceed"); }
}
