// Stand-in for Minecraft's VertexConsumer: no vertices are built here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
