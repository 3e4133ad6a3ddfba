// Stand-in for Minecraft's MultiBufferSource. No vertices are built: the buffer source keeps a record of each
// model drawn into it (see GeckoLib's GeoRenderer stand-in).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType renderType);

    record Draw(ResourceLocation texture, ResourceLocation model, float red, float green, float blue, float alpha, Matrix4f pose, int packedLight) {
    }

    class BufferSource implements MultiBufferSource {
        public final List<Draw> draws = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return new VertexConsumer() {
            };
        }
    }
}
