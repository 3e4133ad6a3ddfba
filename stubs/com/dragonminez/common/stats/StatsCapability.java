// Stand-in for DragonMineZ's stats capability: the stats attached to each player.
package com.dragonminez.common.stats;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class StatsCapability {
    public static final StatsCapability INSTANCE = new StatsCapability();

    final Map<Player, StatsData> attached = new WeakHashMap<>();

    private StatsCapability() {
    }
}
