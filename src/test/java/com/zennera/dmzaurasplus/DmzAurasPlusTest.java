/*
 * Checks that starting the mod writes its client config with the kaioken option on by default and
 * reads the file again after it changes. It also checks that FormData implements the aura
 * extension API.
 */
package com.zennera.dmzaurasplus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.config.FormConfig;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DmzAurasPlusTest {
    @TempDir
    Path gameDir;

    @Test
    void startRegistersTheClientOptionAndGivesFormDataTheApi() throws Exception {
        ModLauncher.start(gameDir);
        Path file = gameDir.resolve("config/dmzaurasplus-client.toml");
        assertTrue(AurasPlusConfig.CLIENT.enableKaiokenExtraAura.get());
        assertTrue(Files.readString(file).contains("enableKaiokenExtraAura = true"), Files.readString(file));

        // A second start re-reads the edited file, so the option becomes false.
        Files.writeString(file, "enableKaiokenExtraAura = false\n");
        ModLauncher.start(gameDir);
        assertFalse(AurasPlusConfig.CLIENT.enableKaiokenExtraAura.get());

        assertInstanceOf(IFormDataAuraExtension.class, new FormConfig.FormData());
    }
}
