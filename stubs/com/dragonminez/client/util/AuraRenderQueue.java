// Stand-in for DragonMineZ's AuraRenderQueue entries: the player, the pose captured when the entry was
// queued, and the partial tick.
package com.dragonminez.client.util;

import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

public class AuraRenderQueue {
    public record AuraRenderEntry(Player player, Matrix4f poseMatrix, float partialTick) {
    }

    public record FirstPersonAuraEntry(Player player, Matrix4f poseMatrix, float partialTick) {
    }
}
