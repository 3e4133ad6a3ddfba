// Stand-in for DragonMineZ's renderer cache: the third-person renderer of a player.
package com.dragonminez.client.render;

import net.minecraft.world.entity.player.Player;

public class DMZRendererCache {
    private static final DMZPlayerRenderer<Player> TP_RENDERER = new DMZPlayerRenderer<>();

    public static DMZPlayerRenderer<?> getTPRenderer(Player player) {
        return TP_RENDERER;
    }
}
