// Stand-in for Forge's mod launcher and loader: applies the mod's mixins with the real Mixin library to
// the classes of the mod and of the game it runs in, constructs the @Mod class and then runs the game.
package net.minecraftforge.fml.loading;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class ModLauncher {
    private static final String MOD_CLASS = "com.zennera.dmzaurasplus.DmzAurasPlus";
    private static final String MIXIN_CONFIG = "dmzaurasplus.mixins.json";
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";
    /** Classes of these packages are defined from the bytes that Mixin returns; all others come from the parent. */
    private static final List<String> WOVEN = List.of("com.zennera.", "com.dragonminez.", "net.minecraft.", "com.mojang.", "software.bernie.");

    private static ClassLoader loader;

    private ModLauncher() {
    }

    /** Starts the mod with the working directory as the game directory, then runs the game with these arguments. */
    public static void main(String[] args) throws Exception {
        start(Path.of(""));
        Class.forName(GAME_MAIN, true, loader()).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Constructs the mod, as Forge does, with its configs under gameDir/config. */
    public static void start(Path gameDir) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(MOD_CLASS, true, loader());
        ModLoadingContext.get().setActiveMod(modClass.getAnnotation(Mod.class).value(), gameDir.resolve("config"));
        modClass.getConstructor().newInstance();
    }

    /** The class loader of the woven classes; the first call bootstraps Mixin with the mod's config. */
    public static synchronized ClassLoader loader() throws ReflectiveOperationException {
        if (loader == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration(MIXIN_CONFIG);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = ((LauncherMixinService) MixinService.getService()).createTransformer();
            loader = new ClassLoader("woven", ModLauncher.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (WOVEN.stream().noneMatch(name::startsWith)) {
                        return super.loadClass(name, resolve);
                    }
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded == null) {
                            byte[] bytes = transformer.transformClassBytes(name, name, LauncherMixinService.classBytes(name));
                            loaded = defineClass(name, bytes, 0, bytes.length);
                        }
                        return loaded;
                    }
                }
            };
        }
        return loader;
    }
}
