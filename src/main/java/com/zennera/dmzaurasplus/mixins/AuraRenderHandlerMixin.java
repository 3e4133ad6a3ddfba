/*
 * Mixin into AuraRenderHandler that reskins auras by form and adds a Kaioken overlay. The
 * @Redirect methods swap the textures and baked models that AuraRenderHandler passes to
 * ModRenderTypes.energy and GeoModel.getBakedModel for variants prefixed with the aura type
 * resolved by getAuraType. The @Inject methods run at the return of each aura render path (entry,
 * ghost, pulse, first person). Each one re-checks the Kaioken conditions, sets up its own pose and
 * alpha, and hands off to renderKaiokenOverlayLayer for one extra translucent pass. The handler's
 * own textures, models, scale helpers and the maps PULSE_PROGRESS and AURA_CACHE are shared
 * through @Shadow, so the overlay follows the same state as the base aura.
 */
package com.zennera.dmzaurasplus.mixins;

import com.dragonminez.client.events.AuraRenderHandler;
import com.dragonminez.client.render.DMZPlayerRenderer;
import com.dragonminez.client.render.DMZRendererCache;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.client.util.ModRenderTypes;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.zennera.dmzaurasplus.AurasPlusConfig;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

@Mixin(value = AuraRenderHandler.class, remap = false)
public abstract class AuraRenderHandlerMixin {

    @Shadow(remap = false)  private static ResourceLocation AURA_TEX_0;
    @Shadow(remap = false)  private static ResourceLocation AURA_TEX_1;
    @Shadow(remap = false)  private static ResourceLocation AURA_TEX_2;
    @Shadow(remap = false)  private static ResourceLocation AURA_MODEL;
    @Shadow(remap = false)  private static ResourceLocation AURA_SLOW_MODEL;
    /**
     * Both maps are keyed by the player's m_19879_() value. The pulse code treats a PULSE_PROGRESS
     * value of 1 or more as finished and a missing key as 0, and it reads AURA_CACHE values only
     * reflectively.
     */
    @Shadow(remap = false)  private static Map<Integer, Float> PULSE_PROGRESS;
    @Shadow(remap = false)  private static Map<Integer, Object> AURA_CACHE;
    @Shadow(remap = false)  private static native float[] getAuraScale(StatsData statsData);
    @Shadow(remap = false)  private static native float[] getBodyScale(StatsData statsData);

    @Unique
    private static boolean isKaiokenActive(com.dragonminez.common.stats.Character character) {
        // The config check comes first, so turning the option off disables the overlay and the
        // colour override. It also lets getAuraType apply stack form overrides again.
        if (!AurasPlusConfig.CLIENT.enableKaiokenExtraAura.get()) return false;
        var stackForm = character.getActiveStackFormData();
        if (stackForm instanceof IFormDataAuraExtension ext) {
            return ext.hasKaiokenAura();
        }
        return false;
    }

    /**
     * Resolves the aura type prefix for the base aura. The stack form's type wins only when it is
     * set, is not "classic" and Kaioken is not active. Otherwise the active form's type is used,
     * falling back to "classic" for a null statsData, a missing form or a null type.
     */
    @Unique
    private static String getAuraType(StatsData statsData) {
        if (statsData == null) return "classic";

        // Under Kaioken the stack form's type is skipped, so the base aura keeps the base form's
        // look and the stack style is left for the overlay.
        if (statsData.getCharacter().hasActiveStackForm() && !isKaiokenActive(statsData.getCharacter())) {
            var stackForm = statsData.getCharacter().getActiveStackFormData();
            if (stackForm instanceof IFormDataAuraExtension ext) {
                String overrideType = ext.getAuraType();
                // A stack type of "classic" or "" falls through to the base form, so it never
                // replaces the base form's own type.
                if (overrideType != null && !overrideType.equalsIgnoreCase("classic") && !overrideType.isEmpty()) {
                    return overrideType;
                }
            }
        }

        var form = statsData.getCharacter().getActiveFormData();
        if (form instanceof IFormDataAuraExtension ext) {
            String type = ext.getAuraType();
            return type == null ? "classic" : type;
        }

        return "classic";
    }

    /**
     * Returns the stack form's raw type with no filtering, so "classic" and "stack_aura_adapt" are
     * passed through as they are.
     */
    @Unique
    private static String getStackAuraType(StatsData statsData) {
        if (statsData == null) return "classic";
        var form = statsData.getCharacter().getActiveStackFormData();
        if (form instanceof IFormDataAuraExtension ext) {
            String type = ext.getAuraType();
            return type == null ? "classic" : type;
        }
        return "classic";
    }

    /**
     * Chooses the overlay model type. With an active form the overlay reuses the base aura's type,
     * so its shape matches the base aura. Without one, it uses the stack form's type.
     */
    @Unique
    private static String getEffectiveStackModelType(StatsData statsData) {
        if (statsData == null) return "classic";

        if (statsData.getCharacter().hasActiveForm()) {
            return getAuraType(statsData);
        }

        return getStackAuraType(statsData);
    }

    /**
     * Chooses the overlay texture type. Example: if the stack type is "stack_aura_adapt" and a
     * form is active, the result is whatever getAuraType gives. With no active form it is
     * "classic". Any other stack type, including "classic", is returned as is.
     */
    @Unique
    private static String getEffectiveStackTextureType(StatsData statsData) {
        if (statsData == null) return "classic";

        String stackType = getStackAuraType(statsData);
        if (stackType != null && stackType.equalsIgnoreCase("stack_aura_adapt")) {
            if (statsData.getCharacter().hasActiveForm()) {
                return getAuraType(statsData);
            }
            return "classic";
        }

        return stackType;
    }

    /**
     * AURA_CACHE has no entry for a player without a live aura, and getAlphaFromData turns that
     * into alpha 0.
     */
    @Unique
    private static float getAlphaFromCache(Player player) {
        Object state = AURA_CACHE.get(player.m_19879_());
        return getAlphaFromData(state);
    }

    // Reads the handler's private fade progress reflectively; falls back to full opacity if unreadable
    @Unique
    private static float getAlphaFromData(Object state) {
        // A missing state yields 0, which makes the overlay fully transparent rather than opaque.
        if (state == null) return 0.0f;
        try {
            Field alphaField = state.getClass().getDeclaredField("alphaProgress");
            alphaField.setAccessible(true);
            return alphaField.getFloat(state);
        } catch (Exception e) {
            return 1.0f;
        }
    }

    // Returns the "<prefix>_<file>" variant if such a resource exists, also trying the race/races folder spelling
    @Unique
    private static ResourceLocation getPrefixRL(ResourceLocation original, String prefix) {
        if (prefix == null || prefix.isEmpty()) return original;

        // Example: the path "textures/races/aura.png" splits into folder "textures/races/" and
        // filename "aura.png". With the prefix "fire" the candidate becomes
        // "textures/races/fire_aura.png". A path with no '/' gets an empty folder.
        String path = original.m_135815_();
        int lastSlash = path.lastIndexOf('/');
        String folder = (lastSlash == -1) ? "" : path.substring(0, lastSlash + 1);
        String filename = (lastSlash == -1) ? path : path.substring(lastSlash + 1);

        ResourceLocation candidate = new ResourceLocation(original.m_135827_(), folder + prefix + "_" + filename);

        if (Minecraft.m_91087_().m_91098_().m_213713_(candidate).isPresent()) {
            return candidate;
        }

        // String.replace rewrites every occurrence in the folder, and only one alternate spelling
        // is tried before falling back to the original.
        if (folder.contains("races/")) {
            String singularFolder = folder.replace("races/", "race/");
            candidate = new ResourceLocation(original.m_135827_(), singularFolder + prefix + "_" + filename);
            if (Minecraft.m_91087_().m_91098_().m_213713_(candidate).isPresent()) {
                return candidate;
            }
        } else if (folder.contains("race/")) {
            String pluralFolder = folder.replace("race/", "races/");
            candidate = new ResourceLocation(original.m_135827_(), pluralFolder + prefix + "_" + filename);
            if (Minecraft.m_91087_().m_91098_().m_213713_(candidate).isPresent()) {
                return candidate;
            }
        }

        return original;
    }

    /**
     * Under Kaioken this overrides the base ki colour. A non-empty colour on the active form wins.
     * Otherwise it uses the stack form's colour, or "#DB182C" if that colour is empty. If neither
     * form applies, cir is left untouched and the original method continues.
     */
    @Inject(method = "getBaseKiColorHex", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onGetBaseKiColorHex(StatsData stats, CallbackInfoReturnable<String> cir) {
        com.dragonminez.common.stats.Character character = stats.getCharacter();
        if (isKaiokenActive(character)) {
            String baseColor = null;
            if (character.hasActiveForm()) {
                var form = character.getActiveFormData();
                baseColor = form != null ? form.getAuraColor() : null;
            }

            if (baseColor != null && !baseColor.isEmpty()) {
                cir.setReturnValue(baseColor);
            } else if (character.hasActiveStackForm()) {
                String stackColor = character.getActiveStackFormData().getAuraColor();
                cir.setReturnValue(stackColor != null && !stackColor.isEmpty() ? stackColor : "#DB182C");
            }
        }
    }

    /**
     * The handler methods receive the redirected call's argument followed by the enclosing
     * method's entry parameter. A player without stats gives null statsData, which getAuraType
     * turns into "classic".
     */
    @Redirect(method = {"renderAuraEntry", "renderPulseAura"},
            at = @At(value = "INVOKE",
                    target = "Lcom/dragonminez/client/util/ModRenderTypes;energy(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            remap = false)
    private static RenderType dmzaurasplus$redirectTexture(ResourceLocation texture, AuraRenderQueue.AuraRenderEntry entry) {
        StatsData statsData = StatsProvider.get(StatsCapability.INSTANCE, entry.player()).orElse(null);
        return ModRenderTypes.energy(getPrefixRL(texture, getAuraType(statsData)));
    }

    @Redirect(method = "renderFirstPersonAura",
            at = @At(value = "INVOKE",
                    target = "Lcom/dragonminez/client/util/ModRenderTypes;energy(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            remap = false)
    private static RenderType dmzaurasplus$redirectFirstPersonTexture(ResourceLocation texture, AuraRenderQueue.FirstPersonAuraEntry entry) {
        StatsData statsData = StatsProvider.get(StatsCapability.INSTANCE, entry.player()).orElse(null);
        return ModRenderTypes.energy(getPrefixRL(texture, getAuraType(statsData)));
    }

    /**
     * Models are swapped with the same prefix as the textures, so a prefixed texture set can come
     * with its own model, and each one falls back separately when its variant is missing.
     */
    @Redirect(method = {"renderAuraEntry", "renderPulseAura"},
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/model/GeoModel;getBakedModel(Lnet/minecraft/resources/ResourceLocation;)Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;"),
            remap = false)
    private static BakedGeoModel dmzaurasplus$redirectModel(GeoModel<?> model, ResourceLocation location, AuraRenderQueue.AuraRenderEntry entry) {
        StatsData statsData = StatsProvider.get(StatsCapability.INSTANCE, entry.player()).orElse(null);
        return model.getBakedModel(getPrefixRL(location, getAuraType(statsData)));
    }

    @Redirect(method = "renderFirstPersonAura",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/model/GeoModel;getBakedModel(Lnet/minecraft/resources/ResourceLocation;)Lsoftware/bernie/geckolib/cache/object/BakedGeoModel;"),
            remap = false)
    private static BakedGeoModel dmzaurasplus$redirectFirstPersonModel(GeoModel<?> model, ResourceLocation location, AuraRenderQueue.FirstPersonAuraEntry entry) {
        StatsData statsData = StatsProvider.get(StatsCapability.INSTANCE, entry.player()).orElse(null);
        return model.getBakedModel(getPrefixRL(location, getAuraType(statsData)));
    }

    /**
     * The ghost path passes a Player directly instead of an entry, so stats are looked up from
     * that parameter.
     */
    @Redirect(method = "renderGhostAura",
            at = @At(value = "INVOKE",
                    target = "Lcom/dragonminez/client/util/ModRenderTypes;energy(Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/client/renderer/RenderType;"),
            remap = false)
    private static RenderType dmzaurasplus$redirectGhostTexture(ResourceLocation texture, Player player) {
        StatsData statsData = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        return ModRenderTypes.energy(getPrefixRL(texture, getAuraType(statsData)));
    }

    /**
     * Requires an active form with a non-empty aura colour. This matches the case where
     * onGetBaseKiColorHex keeps the base form's colour, so the overlay only draws when the base
     * aura and the Kaioken colour can differ.
     */
    @Unique
    private static boolean shouldRenderKaiokenOverlay(StatsData statsData) {
        if (statsData == null) return false;
        com.dragonminez.common.stats.Character character = statsData.getCharacter();

        if (!character.hasActiveForm()) return false;

        var baseForm = character.getActiveFormData();
        String baseColor = baseForm != null ? baseForm.getAuraColor() : null;
        return baseColor != null && !baseColor.isEmpty();
    }

    /**
     * Draws one extra pass of kaiokenModel through the third-person renderer's reRender, tinted
     * with the stack form's colour and at 0.8 of the alpha it is given. Example: 0.15 base alpha
     * times a cached alpha of 1.0 gives 0.12. It returns without drawing when DMZRendererCache has
     * no renderer for the player.
     */
    @Unique
    private static void renderKaiokenOverlayLayer(Player player, StatsData statsData, PoseStack poseStack, MultiBufferSource.BufferSource buffers, BakedGeoModel kaiokenModel, String auraType, float alpha, float partialTick) {
        System.out.println("[DMZAurasPlus] Calling renderKaiokenOverlayLayer for " + player.m_7755_().getString());
        DMZPlayerRenderer<?> renderer = DMZRendererCache.getTPRenderer(player);
        if (renderer == null) {
            System.out.println("[DMZAurasPlus] Renderer is NULL for " + player.m_7755_().getString());
            return;
        }

        poseStack.m_85836_();
        // The 1.15 factor multiplies whatever transform the caller set, so the overlay sits
        // slightly outside the base aura. It is applied between this method's own m_85836_ and
        // m_85849_ pair.
        float scaleMult = 1.15f;
        poseStack.m_85841_(scaleMult, scaleMult, scaleMult);

        // Cycles through three textures. Example: a time value of 4 gives 4 / 1.5 = 2.67, and 2.67
        // % 3 truncates to 2, so AURA_TEX_2 is used. A value of 5 gives 3.33 % 3 = 0.33, so
        // AURA_TEX_0 is used.
        long frame = (long)((player.m_9236_().m_46467_() / 1.5f) % 3.0f);
        ResourceLocation baseTexture = (frame == 0) ? AURA_TEX_0 : (frame == 1) ? AURA_TEX_1 : AURA_TEX_2;
        ResourceLocation currentTexture = getPrefixRL(baseTexture, auraType);

        // The colour comes only from the stack form, with "#DB182C" as the default. The base
        // form's colour is not used here.
        float[] color;
        if (statsData.getCharacter().hasActiveStackForm()) {
            String stackHex = statsData.getCharacter().getActiveStackFormData().getAuraColor();
            color = ColorUtils.hexToRgb(stackHex != null && !stackHex.isEmpty() ? stackHex : "#DB182C");
        } else {
            color = ColorUtils.hexToRgb("#DB182C");
        }

        ((GeoRenderer) renderer).reRender(
                kaiokenModel, poseStack, buffers, (GeoAnimatable) player,
                ModRenderTypes.energy(currentTexture),
                buffers.m_6299_(ModRenderTypes.energy(currentTexture)),
                partialTick, Minecraft.m_91087_().m_91290_().m_114394_(player, partialTick),
                OverlayTexture.f_118083_,
                color[0], color[1], color[2], alpha * 0.8f
        );

        poseStack.m_85849_();
    }

    /**
     * Runs after the normal aura entry has been drawn. It needs an active form, Kaioken and a base
     * colour, then rebuilds the entry's pose so the overlay lines up with the base aura.
     */
    @Inject(method = "renderAuraEntry", at = @At("RETURN"), remap = false)
    private static void onRenderAuraEntry(AuraRenderQueue.AuraRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, Minecraft mc, boolean first, CallbackInfo ci) {
        Player player = entry.player();
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);

        if (stats != null && stats.getCharacter().hasActiveForm()) {

            boolean isKaioken = isKaiokenActive(stats.getCharacter());

            if (isKaioken) {
                System.out.println("[DMZAurasPlus] Kaioken detected active on " + player.m_7755_().getString());
                if (!shouldRenderKaiokenOverlay(stats)) {
                    System.out.println("[DMZAurasPlus] Kaioken overlay SKIPPED because shouldRenderKaiokenOverlay is false (color missing?)");
                    return;
                }

                DMZPlayerRenderer<?> pRenderer = DMZRendererCache.getTPRenderer(player);
                if (pRenderer == null) return;

                // The model and texture types are resolved separately, so "stack_aura_adapt" can
                // borrow the base texture while the model follows getEffectiveStackModelType.
                String modelType = getEffectiveStackModelType(stats);
                String textureType = getEffectiveStackTextureType(stats);
                BakedGeoModel model = pRenderer.getGeoModel().getBakedModel(getPrefixRL(AURA_MODEL, modelType));

                poseStack.m_85836_();
                // The top matrix is overwritten with the entry's stored pose instead of building
                // on the current one, so the result does not depend on what the handler left on
                // poseStack.
                poseStack.m_85850_().m_252922_().set(entry.poseMatrix());

                float[] auraS = getAuraScale(stats);
                poseStack.m_85841_(auraS[0], auraS[1], auraS[2]);

                // The base alpha is halved to 0.075 for the mc.f_91074_ player when the
                // m_92176_().m_90612_() check holds, and is 0.15 otherwise. Example: 0.15 with a
                // cached alpha of 0.5 gives 0.075, which renderKaiokenOverlayLayer reduces further
                // to 0.06.
                float alphaBase = (player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) ? 0.075f : 0.15f;
                float finalAlpha = alphaBase * getAlphaFromCache(player);

                renderKaiokenOverlayLayer(player, stats, poseStack, buffers, model, textureType, finalAlpha, entry.partialTick());
                poseStack.m_85849_();
            }
        }
    }

    /**
     * The ghost path has no stored pose, so the transform is rebuilt from the player's position,
     * body rotation and scales. The fade comes from the coerced state object rather than from
     * AURA_CACHE.
     */
    @Inject(method = "renderGhostAura", at = @At("RETURN"), remap = false)
    private static void onRenderGhostAura(Player player, @Coerce Object state, PoseStack poseStack, MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, Minecraft mc, float partialTick, CallbackInfoReturnable<Boolean> cir) {
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);

        if (stats != null && stats.getCharacter().hasActiveForm() && isKaiokenActive(stats.getCharacter())) {
            if (!shouldRenderKaiokenOverlay(stats)) return;

            DMZPlayerRenderer<?> pRenderer = DMZRendererCache.getTPRenderer(player);
            if (pRenderer == null) return;

            String modelType = getEffectiveStackModelType(stats);
            String textureType = getEffectiveStackTextureType(stats);
            BakedGeoModel model = pRenderer.getGeoModel().getBakedModel(getPrefixRL(AURA_MODEL, modelType));

            // Each axis blends the player's two position values by partialTick. The camera
            // position is then subtracted, so the translation is relative to the camera.
            Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
            double x = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
            double y = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_());
            double z = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());

            poseStack.m_85836_();
            poseStack.m_85837_(x - camPos.f_82479_, y - camPos.f_82480_, z - camPos.f_82481_);

            // The body rotation is blended the same way. The pose is rotated by 180 minus that
            // value, and the X axis is mirrored with -1.
            float bodyRot = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyRot + 180.0F));
            poseStack.m_85841_(-1.0F, 1.0F, 1.0F);

            float[] bodyS = getBodyScale(stats);
            float[] auraS = getAuraScale(stats);
            // Body and aura scales are multiplied per axis. Example: a body scale of 1.2 and an
            // aura scale of 1.5 on X give 1.8.
            poseStack.m_85841_(bodyS[0] * auraS[0], bodyS[1] * auraS[1], bodyS[2] * auraS[2]);

            float alphaBase = (player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) ? 0.075f : 0.15f;
            float finalAlpha = alphaBase * getAlphaFromData(state);

            renderKaiokenOverlayLayer(player, stats, poseStack, buffers, model, textureType, finalAlpha, partialTick);
            poseStack.m_85849_();
        }
    }

    /**
     * Draws the Kaioken overlay on the expanding pulse ring. Its alpha and width follow
     * PULSE_PROGRESS instead of the aura fade.
     */
    @Inject(method = "renderPulseAura", at = @At("RETURN"), remap = false)
    private static void onRenderPulseAura(AuraRenderQueue.AuraRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, Minecraft mc, CallbackInfo ci) {
        Player player = entry.player();
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);

        if (stats != null && stats.getCharacter().hasActiveForm() && isKaiokenActive(stats.getCharacter())) {
            if (!shouldRenderKaiokenOverlay(stats)) return;

            DMZPlayerRenderer<?> pRenderer = DMZRendererCache.getTPRenderer(player);
            if (pRenderer == null) return;

            String modelType = getEffectiveStackModelType(stats);
            String textureType = getEffectiveStackTextureType(stats);
            BakedGeoModel model = pRenderer.getGeoModel().getBakedModel(getPrefixRL(AURA_SLOW_MODEL, modelType));
            // If the prefixed slow model cannot be baked, the regular aura model with the same
            // prefix is used.
            if (model == null) {
                model = pRenderer.getGeoModel().getBakedModel(getPrefixRL(AURA_MODEL, modelType));
            }

            float progress = PULSE_PROGRESS.getOrDefault(player.m_19879_(), 0f);
            // A progress of 1 or more means the pulse has ended. A player with no entry starts at
            // 0 and is then skipped by the alpha check.
            if (progress >= 1.0f) return;

            // The alpha rises and falls over the pulse. Example: at progress 0.5, 0.20 × sin(0.5π)
            // gives 0.20. At 0 or near 1 it is about 0 and is skipped.
            float alpha = 0.20f * (float) Math.sin(progress * Math.PI);
            if (alpha <= 0.001f) return;

            poseStack.m_85836_();
            poseStack.m_85850_().m_252922_().set(entry.poseMatrix());

            long gameTime = player.m_9236_().m_46467_();
            // The rotation grows with time. Example: a gameTime of 100 with partialTick 0.5 gives
            // 150.75.
            float pulseRot = (gameTime + entry.partialTick()) * 1.5f;
            poseStack.m_252781_(Axis.f_252436_.m_252977_(pulseRot));

            // Only X and Z are widened, so the ring spreads outward without growing taller.
            // Example: at progress 0.4 the expandAmount is 2.0.
            float expandAmount = 1.0f + (progress * 2.5f);
            float[] auraS = getAuraScale(stats);
            poseStack.m_85841_(auraS[0] * expandAmount, auraS[1], auraS[2] * expandAmount);

            renderKaiokenOverlayLayer(player, stats, poseStack, buffers, model, textureType, alpha, entry.partialTick());
            poseStack.m_85849_();
        }
    }

    /**
     * The first-person overlay always uses the 0.075 base alpha, with no check of which player is
     * involved, scaled by the cached fade.
     */
    @Inject(method = "renderFirstPersonAura", at = @At("RETURN"), remap = false)
    private static void onRenderFirstPersonAura(AuraRenderQueue.FirstPersonAuraEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource buffers, EntityRenderDispatcher dispatcher, Minecraft mc, CallbackInfo ci) {
        Player player = entry.player();
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);

        if (stats != null && stats.getCharacter().hasActiveForm() && isKaiokenActive(stats.getCharacter())) {
            if (!shouldRenderKaiokenOverlay(stats)) return;

            DMZPlayerRenderer<?> pRenderer = DMZRendererCache.getTPRenderer(player);
            if (pRenderer == null) return;

            String modelType = getEffectiveStackModelType(stats);
            String textureType = getEffectiveStackTextureType(stats);
            BakedGeoModel model = pRenderer.getGeoModel().getBakedModel(getPrefixRL(AURA_MODEL, modelType));

            poseStack.m_85836_();
            poseStack.m_85850_().m_252922_().set(entry.poseMatrix());

            float[] auraS = getAuraScale(stats);
            poseStack.m_85841_(auraS[0], auraS[1], auraS[2]);

            float alpha = 0.075f * getAlphaFromCache(player);
            renderKaiokenOverlayLayer(player, stats, poseStack, buffers, model, textureType, alpha, entry.partialTick());

            poseStack.m_85849_();
        }
    }
}
