/*
 * Registers the client-side configuration spec from AurasPlusConfig when the mod class is
 * constructed.
 */
package com.zennera.dmzaurasplus;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("dmzaurasplus")
public class DmzAurasPlus {
    public DmzAurasPlus() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AurasPlusConfig.CLIENT_SPEC);
    }
}
