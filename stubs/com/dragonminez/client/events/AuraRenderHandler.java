// Stand-in for DragonMineZ's AuraRenderHandler: each of its four aura paths draws DragonMineZ's own aura
// once, in the ki colour, faded by the player's aura state. It keeps each player's fade and pulse progress.
package com.dragonminez.client.events;

import com.dragonminez.client.render.DMZRendererCache;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.client.util.ModRenderTypes;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AuraRenderHandler {
    private static final ResourceLocation AURA_TEX_0 = new ResourceLocation("dragonminez", "textures/entity/races/aura_0.png");
    private static final ResourceLocation AURA_TEX_1 = new ResourceLocation("dragonminez", "textures/entity/races/aura_1.png");
    private static final ResourceLocation AURA_TEX_2 = new ResourceLocation("dragonminez", "textures/entity/races/aura_2.png");
    private static final ResourceLocation AURA_MODEL = new ResourceLocation("dragonminez", "geo/entity/race/aura.geo.json");
    private static final ResourceLocation AURA_SLOW_MODEL = new ResourceLocation("dragonminez", "geo/entity/race/aura_slow.geo.json");
    private static final Map<Integer, Float> PULSE_PROGRESS = new HashMap<>();
    private static final Map<Integer, AuraState> AURA_CACHE = new HashMap<>();

    public static final class AuraState {
        private float alphaProgress;
    }

    /** Sets a player's aura fade (0 to 1) and pulse progress, and answers the player's aura state. */
    public static AuraState setAuraProgress(Player player, float alphaProgress, float pulseProgress) {
        AuraState state = AURA_CACHE.computeIfAbsent(player.m_19879_(), id -> new AuraState());
        state.alphaProgress = alphaProgress;
        PULSE_PROGRESS.put(player.m_19879_(), pulseProgress);
        return state;
    }

    /** The ki colour: the stack form's aura colour, else the form's, else white. */
    public static String getBaseKiColorHex(StatsData stats) {
        var character = stats.getCharacter();
        FormConfig.FormData form = character.hasActiveStackForm() ? character.getActiveStackFormData() : character.getActiveFormData();
        String color = form != null ? form.getAuraColor() : null;
        return color != null ? color : "#FFFFFF";
    }

    private static float[] getAuraScale(StatsData stats) {
        return new float[] {1.2f, 1.1f, 1.2f};
    }

    private static float[] getBodyScale(StatsData stats) {
        return new float[] {1.0f, 1.0f, 1.0f};
    }

    public static void renderAuraEntry(AuraRenderQueue.AuraRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
            EntityRenderDispatcher dispatcher, Minecraft mc, boolean first) {
        RenderType type = ModRenderTypes.energy(AURA_TEX_0);
        BakedGeoModel model = DMZRendererCache.getTPRenderer(entry.player()).getGeoModel().getBakedModel(AURA_MODEL);
        drawQueued(entry.player(), entry.poseMatrix(), entry.partialTick(), poseStack, buffers, dispatcher, model, type);
    }

    public static void renderPulseAura(AuraRenderQueue.AuraRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
            EntityRenderDispatcher dispatcher, Minecraft mc) {
        RenderType type = ModRenderTypes.energy(AURA_TEX_0);
        BakedGeoModel model = DMZRendererCache.getTPRenderer(entry.player()).getGeoModel().getBakedModel(AURA_SLOW_MODEL);
        drawQueued(entry.player(), entry.poseMatrix(), entry.partialTick(), poseStack, buffers, dispatcher, model, type);
    }

    public static void renderFirstPersonAura(AuraRenderQueue.FirstPersonAuraEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
            EntityRenderDispatcher dispatcher, Minecraft mc) {
        RenderType type = ModRenderTypes.energy(AURA_TEX_0);
        BakedGeoModel model = DMZRendererCache.getTPRenderer(entry.player()).getGeoModel().getBakedModel(AURA_MODEL);
        drawQueued(entry.player(), entry.poseMatrix(), entry.partialTick(), poseStack, buffers, dispatcher, model, type);
    }

    /** Draws the aura of a player whose entry is no longer queued, while it fades out; answers whether it is still visible. */
    public static boolean renderGhostAura(Player player, AuraState state, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
            EntityRenderDispatcher dispatcher, Minecraft mc, float partialTick) {
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (stats == null) {
            return false;
        }
        RenderType type = ModRenderTypes.energy(AURA_TEX_0);
        BakedGeoModel model = DMZRendererCache.getTPRenderer(player).getGeoModel().getBakedModel(AURA_MODEL);
        draw(player, stats, state.alphaProgress, partialTick, poseStack, buffers, dispatcher, model, type);
        return state.alphaProgress > 0;
    }

    private static void drawQueued(Player player, Matrix4f poseMatrix, float partialTick, PoseStack poseStack,
            MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, BakedGeoModel model, RenderType type) {
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        AuraState state = AURA_CACHE.get(player.m_19879_());
        if (stats == null || state == null) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85850_().m_252922_().set(poseMatrix);
        float[] scale = getAuraScale(stats);
        poseStack.m_85841_(scale[0], scale[1], scale[2]);
        draw(player, stats, state.alphaProgress, partialTick, poseStack, buffers, dispatcher, model, type);
        poseStack.m_85849_();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void draw(Player player, StatsData stats, float alpha, float partialTick, PoseStack poseStack,
            MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, BakedGeoModel model, RenderType type) {
        float[] color = ColorUtils.hexToRgb(getBaseKiColorHex(stats));
        ((GeoRenderer) DMZRendererCache.getTPRenderer(player)).reRender(model, poseStack, buffers, player, type, buffers.m_6299_(type),
                partialTick, dispatcher.m_114394_(player, partialTick), OverlayTexture.f_118083_, color[0], color[1], color[2], alpha);
    }
}
