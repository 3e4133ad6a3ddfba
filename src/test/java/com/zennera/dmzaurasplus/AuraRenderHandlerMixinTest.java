/*
 * Checks how DragonMineZ's four aura paths draw once forms carry an aura type and a kaioken flag.
 * Each test places empty files in a resource pack under the temporary game directory, gives the
 * player a base form and sometimes a stack form, and renders one path into a fresh BufferSource.
 * It then inspects the recorded draws' texture, model, colour, alpha, light and pose. start() runs
 * before each test and leaves the player with stats attached, alpha progress 1 and pulse progress
 * 0.5.
 */
package com.zennera.dmzaurasplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.events.AuraRenderHandler;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.MultiBufferSource.Draw;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.ModLauncher;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuraRenderHandlerMixinTest {
    /**
     * Texture and model folders for the packed variants; variantsAreAlsoFoundInTheOtherRaceFolder
     * uses the opposite folder for each.
     */
    private static final String TEXTURES = "textures/entity/races/";
    private static final String MODELS = "geo/entity/race/";
    /**
     * The path names render() takes; any other name also falls into the ghost branch.
     */
    private static final List<String> PATHS = List.of("aura", "pulse", "firstPerson", "ghost");

    @TempDir
    Path gameDir;
    private Minecraft mc;
    private final Player player = new Player(new Level(0), 7, "Goku");
    private final StatsData stats = new StatsData();
    /**
     * The aura state from setAuraProgress; it is passed to the ghost path, which takes no queue
     * entry.
     */
    private AuraRenderHandler.AuraState state;

    @BeforeEach
    void start() throws Exception {
        ModLauncher.start(gameDir);
        mc = new Minecraft(gameDir);
        StatsProvider.attach(player, stats);
        // Pulse progress 0.5 puts the pulse mid-way;
        // thePulseOverlayIsNotDrawnAtTheStartOrAfterTheEndOfThePulse moves it to 0 and 1.
        state = AuraRenderHandler.setAuraProgress(player, 1, 0.5f);
    }

    /**
     * The files are empty, so a test can depend on their presence but not their content;
     * Files.createFile throws FileAlreadyExistsException for a repeated path, so each path goes in
     * once per test.
     */
    private void pack(String... paths) throws IOException {
        for (String path : paths) {
            Path file = gameDir.resolve("resourcepacks/pack/assets/dragonminez/" + path);
            Files.createDirectories(file.getParent());
            Files.createFile(file);
        }
    }

    /**
     * A null stackType leaves no stack form and stackColor is then ignored; the base form is
     * always set.
     */
    private void forms(String baseColor, String baseType, String stackColor, String stackType) {
        stats.getCharacter().setActiveForm(form(baseColor, baseType, false));
        stats.getCharacter().setActiveStackForm(stackType == null ? null : form(stackColor, stackType, true));
    }

    private static FormConfig.FormData form(String auraColor, String auraType, boolean kaioken) {
        // A null colour parses "{}", leaving auraColor null as in a form file without that key.
        FormConfig.FormData form = new Gson().fromJson(auraColor == null ? "{}" : "{\"auraColor\": \"" + auraColor + "\"}", FormConfig.FormData.class);
        ((IFormDataAuraExtension) form).setAuraType(auraType);
        ((IFormDataAuraExtension) form).setKaiokenAura(kaioken);
        return form;
    }

    /** The draws of one frame of DragonMineZ's aura path: "aura", "pulse", "firstPerson" or "ghost". */
    private List<Draw> render(String path) {
        BufferSource buffers = new BufferSource();
        // A distinctive queued matrix, so a test can tell whether a draw's pose starts from the
        // entry's matrix (translation 1, 2, 3) or from the PoseStack's identity.
        Matrix4f queued = new Matrix4f().translation(1, 2, 3);
        switch (path) {
            case "aura" -> AuraRenderHandler.renderAuraEntry(new AuraRenderQueue.AuraRenderEntry(player, queued, 0), new PoseStack(), buffers, mc.m_91290_(), mc, true);
            case "pulse" -> AuraRenderHandler.renderPulseAura(new AuraRenderQueue.AuraRenderEntry(player, queued, 0), new PoseStack(), buffers, mc.m_91290_(), mc);
            case "firstPerson" -> AuraRenderHandler.renderFirstPersonAura(new AuraRenderQueue.FirstPersonAuraEntry(player, queued, 0), new PoseStack(), buffers, mc.m_91290_(), mc);
            default -> AuraRenderHandler.renderGhostAura(player, state, new PoseStack(), buffers, mc.m_91290_(), mc, 0);
        }
        return buffers.draws;
    }

    private static void assertColor(String hex, Draw draw) {
        // Exact float comparison against hexToRgb, e.g. #FFD700 gives 255/255 = 1, 215/255 ≈ 0.843
        // and 0.
        assertArrayEquals(ColorUtils.hexToRgb(hex), new float[] {draw.red(), draw.green(), draw.blue()});
    }

    @Test
    void aFormsAuraTypeDrawsThePacksVariantElseTheOriginal() throws IOException {
        // Only fire_aura_0.png and fire_aura.geo.json exist; the pulse draw is expected to take
        // the fire texture but keep aura_slow.geo.json.
        pack(TEXTURES + "fire_aura_0.png", MODELS + "fire_aura.geo.json");
        forms("#FFD700", "fire", null, null);
        Draw aura = render("aura").get(0);
        assertEquals(TEXTURES + "fire_aura_0.png", aura.texture().m_135815_());
        assertEquals(MODELS + "fire_aura.geo.json", aura.model().m_135815_());
        List<Draw> pulse = render("pulse");
        // No stack form, so exactly one pulse draw.
        assertEquals(1, pulse.size());
        assertEquals(TEXTURES + "fire_aura_0.png", pulse.get(0).texture().m_135815_());
        assertEquals(MODELS + "aura_slow.geo.json", pulse.get(0).model().m_135815_());
    }

    @Test
    void kaiokenKeepsTheBaseColourAndEachPathDrawsAnOverlayInTheStackColour() {
        forms("#FFD700", "classic", "#FF4040", "classic");
        mc.f_91074_ = player;
        // The ki colour stays the base form's even though a stack form with its own colour is
        // active.
        assertEquals("#FFD700", AuraRenderHandler.getBaseKiColorHex(stats));
        // Base-draw alpha per path with the camera type Options starts with, FIRST_PERSON; the
        // overlay's is 0.8 of it, e.g. pulse 0.2 × 0.8 = 0.16.
        Map.of("aura", 0.075f, "pulse", 0.2f, "firstPerson", 0.075f, "ghost", 0.075f).forEach((path, alpha) -> {
            List<Draw> draws = render(path);
            assertEquals(2, draws.size(), path);
            assertColor("#FFD700", draws.get(0));
            assertColor("#FF4040", draws.get(1));
            assertEquals(alpha * 0.8f, draws.get(1).alpha(), 1e-6f, path);
            // The overlay must share the base draw's packed light.
            assertEquals(draws.get(0).packedLight(), draws.get(1).packedLight(), path);
        });
        // With a third-person back camera the aura path's base alpha becomes 0.15, so the
        // overlay's is 0.15 × 0.8 = 0.12.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Draw overlay = render("aura").get(1);
        assertEquals(0.15f * 0.8f, overlay.alpha(), 1e-6f);
        // The overlay pose is the queued translation (1, 2, 3) scaled by the aura scale 1.2, 1.1,
        // 1.2 times 1.15, that is 1.38, 1.265, 1.38.
        assertTrue(new Matrix4f().translation(1, 2, 3).scale(1.2f * 1.15f, 1.1f * 1.15f, 1.2f * 1.15f).equals(overlay.pose(), 1e-5f));
        Draw ghost = render("ghost").get(1);
        // The ghost path has no queued matrix, so its overlay starts from the identity, turned
        // half round about Y with x negated: −1.38, 1.265, 1.38.
        assertTrue(new Matrix4f().rotationY((float) Math.PI).scale(-1.2f * 1.15f, 1.1f * 1.15f, 1.2f * 1.15f).equals(ghost.pose(), 1e-5f));
    }

    @Test
    void withTheOptionOffNoOverlayIsDrawnAndTheStackTypeOverrides() throws Exception {
        // Written before the second start so the option reads false from the file, as
        // DmzAurasPlusTest also checks.
        Files.writeString(gameDir.resolve("config/dmzaurasplus-client.toml"), "enableKaiokenExtraAura = false\n");
        ModLauncher.start(gameDir);
        // Only an ice texture is packed, and each path's single draw must use it, so the stack
        // form's ice type replaces the base form's fire.
        pack(TEXTURES + "ice_aura_0.png");
        forms("#FFD700", "fire", "#FF4040", "ice");
        // With the option off, the ki colour is the stack form's.
        assertEquals("#FF4040", AuraRenderHandler.getBaseKiColorHex(stats));
        for (String path : PATHS) {
            List<Draw> draws = render(path);
            assertEquals(1, draws.size(), path);
            assertEquals(TEXTURES + "ice_aura_0.png", draws.get(0).texture().m_135815_());
        }
    }

    @Test
    void variantsAreAlsoFoundInTheOtherRaceFolder() throws IOException {
        // Texture under race and model under races, the reverse of TEXTURES and MODELS.
        pack("textures/entity/race/fire_aura_0.png", "geo/entity/races/fire_aura.geo.json");
        forms("#FFD700", "fire", null, null);
        Draw aura = render("aura").get(0);
        assertEquals("textures/entity/race/fire_aura_0.png", aura.texture().m_135815_());
        assertEquals("geo/entity/races/fire_aura.geo.json", aura.model().m_135815_());
    }

    @Test
    void stackAuraAdaptDrawsTheOverlayWithTheBaseFormsTexture() throws IOException {
        pack(TEXTURES + "fire_aura_0.png");
        // With stack_aura_adapt, the overlay (draw 1) must take the base form's fire texture.
        forms("#FFD700", "fire", "#FF4040", "stack_aura_adapt");
        assertEquals(TEXTURES + "fire_aura_0.png", render("aura").get(1).texture().m_135815_());
    }

    @Test
    void withoutABaseColourTheKiColourFallsBackAndNoOverlayIsDrawn() {
        // With no base colour, the ki colour is the stack's and only the base aura is drawn.
        forms(null, "classic", "#FF4040", "classic");
        assertEquals("#FF4040", AuraRenderHandler.getBaseKiColorHex(stats));
        assertEquals(1, render("aura").size());
        forms(null, "classic", null, "classic");
        // Neither form has a colour, so the ki colour is this fixed default.
        assertEquals("#DB182C", AuraRenderHandler.getBaseKiColorHex(stats));
    }

    @Test
    void thePulseOverlayIsNotDrawnAtTheStartOrAfterTheEndOfThePulse() {
        forms("#FFD700", "classic", "#FF4040", "classic");
        // At progress 0 and 1 only the base pulse draw is made, unlike the 0.5 from start(), which
        // gives an overlay in the kaioken test.
        for (float progress : new float[] {0, 1}) {
            AuraRenderHandler.setAuraProgress(player, 1, progress);
            assertEquals(1, render("pulse").size());
        }
    }
}
