/*
 * Checks that reading a DragonMineZ form file with ConfigLoader gives each form an aura type and a
 * kaioken flag. The file is then rewritten once with the mod's prefixed keys, and a form that
 * cannot be applied is reported on stderr.
 */
package com.zennera.dmzaurasplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.config.ConfigLoader;
import com.dragonminez.common.config.FormConfig;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderMixinTest {
    @TempDir
    Path dir;

    /**
     * A fresh ConfigLoader reads the whole file on each call; an unknown form name gives null,
     * which the cast lets through until first use.
     */
    private IFormDataAuraExtension load(Path file, String form) throws IOException {
        return (IFormDataAuraExtension) new ConfigLoader().loadConfig(file, FormConfig.class).getForms().get(form);
    }

    @Test
    void loadingAFormFileSetsEachFormsAuraAndSavesThePrefixedKeysOnce() throws IOException {
        Path file = Files.writeString(dir.resolve("forms.json"), """
                {"forms": {"ssj": {"auraColor": "#FFD700", "auraType": "fire", "kaiokenAura": false}, "base": {"auraColor": "#FFFFFF"}}}""");
        assertFormsLoaded(file);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"dmzaurasplus$auraType\": \"fire\""), saved);
        assertTrue(saved.contains("\"dmzaurasplus$hasKaiokenAura\": false"), saved);
        // The check includes the leading quote because the key dmzaurasplus$auraType also contains
        // auraType".
        assertFalse(saved.contains("\"auraType\""), saved);
        // A second load must give the same forms and leave the file byte for byte unchanged.
        assertFormsLoaded(file);
        assertEquals(saved, Files.readString(file));
    }

    private void assertFormsLoaded(Path file) throws IOException {
        IFormDataAuraExtension ssj = load(file, "ssj");
        IFormDataAuraExtension base = load(file, "base");
        assertEquals("fire", ssj.getAuraType());
        assertFalse(ssj.hasKaiokenAura());
        // A form without the keys defaults to classic with no kaioken aura.
        assertEquals("classic", base.getAuraType());
        assertFalse(base.hasKaiokenAura());
    }

    @Test
    void kaiokenFilesForceKaiokenAndTheUnprefixedKeyWins() throws IOException {
        // The file name SSJ_KaioKen.json must make every form kaioken, whether kaiokenAura is
        // false or absent; x10 has both keys, and the unprefixed fire must beat the prefixed ice.
        Path file = Files.writeString(dir.resolve("SSJ_KaioKen.json"), """
                {"forms": {"x2": {"kaiokenAura": false}, "x10": {"auraType": "fire", "dmzaurasplus$auraType": "ice"}}}""");
        assertTrue(load(file, "x2").hasKaiokenAura());
        assertTrue(load(file, "x10").hasKaiokenAura());
        assertEquals("fire", load(file, "x10").getAuraType());
    }

    @Test
    void aFormFileThatCannotBeAppliedIsReported() throws IOException {
        Path file = Files.writeString(dir.resolve("forms.json"), """
                {"forms": {"ssj": {"auraColor": "#FFD700", "auraType": null}}}""");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            load(file, "ssj");
        } finally {
            // Restored in finally so later tests print to the real stderr even if load throws.
            System.setErr(stderr);
        }
        assertTrue(err.toString().contains("Failed to apply aura settings from forms.json"), err.toString());
    }
}
