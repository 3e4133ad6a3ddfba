// Stand-in for Minecraft's Level: its game time.
package net.minecraft.world.level;

public class Level {
    private final long gameTime;

    public Level(long gameTime) {
        this.gameTime = gameTime;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }
}
