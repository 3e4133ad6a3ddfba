package com.zennera.dmzaurasplus;

import net.minecraftforge.fml.loading.ModLauncher;

import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Discovers and runs the tests with the launcher's class loader as the context class loader, so that test
 * classes, and the mod and game classes that they touch, are loaded with the mod's mixins applied.
 */
public class WovenClassesInterceptor implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try {
            thread.setContextClassLoader(ModLauncher.loader());
            return invocation.proceed();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
