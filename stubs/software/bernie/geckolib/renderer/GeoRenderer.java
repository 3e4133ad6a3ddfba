// Stand-in for GeckoLib's GeoRenderer. A renderer is not rebuilt: reRender records the draw (texture, model,
// colour, alpha, a copy of the pose and the light) in the buffer source that it is handed.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        ((MultiBufferSource.BufferSource) bufferSource).draws.add(new MultiBufferSource.Draw(renderType.texture(), model.location(),
                red, green, blue, alpha, new Matrix4f(poseStack.m_85850_().m_252922_()), packedLight));
    }
}
