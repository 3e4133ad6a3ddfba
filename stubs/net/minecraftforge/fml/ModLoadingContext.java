// Stand-in for Forge's ModLoadingContext: registering a config loads <game dir>/config/<mod id>-<type>.toml
// at once, writing the defaults where the file lacks them.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String modId;
    private Path configDir;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Called by the launcher before it constructs a mod. */
    public void setActiveMod(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
