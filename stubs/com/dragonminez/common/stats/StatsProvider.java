// Stand-in for DragonMineZ's StatsProvider: attaches stats to a player and reads them back.
package com.dragonminez.common.stats;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public class StatsProvider {
    public static void attach(Player player, StatsData stats) {
        StatsCapability.INSTANCE.attached.put(player, stats);
    }

    public static Optional<StatsData> get(StatsCapability capability, Player player) {
        return Optional.ofNullable(capability.attached.get(player));
    }
}
