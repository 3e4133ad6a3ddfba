// Stand-in for DragonMineZ's StatsData: a player's character.
package com.dragonminez.common.stats;

public class StatsData {
    private final Character character = new Character();

    public Character getCharacter() {
        return character;
    }
}
