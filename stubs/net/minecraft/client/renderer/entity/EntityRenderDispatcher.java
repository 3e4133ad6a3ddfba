// Stand-in for Minecraft's EntityRenderDispatcher. There is no world lighting here: every entity is fully lit.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    /** getPackedLightCoords */
    public int m_114394_(Player entity, float partialTick) {
        return 0xF000F0;
    }
}
