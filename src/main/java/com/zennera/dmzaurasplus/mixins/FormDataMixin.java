/*
 * Adds an aura type and a kaioken-aura flag to each form's data, with defaults of "classic" and
 * false, and exposes them through IFormDataAuraExtension. Other code reaches them by casting a
 * FormData to that interface, as the config loader hook does.
 */
package com.zennera.dmzaurasplus.mixins;

import com.dragonminez.common.config.FormConfig;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = FormConfig.FormData.class, remap = false)
public class FormDataMixin implements IFormDataAuraExtension {

    @Unique
    private String dmzaurasplus$auraType = "classic";

    @Unique
    private boolean dmzaurasplus$hasKaiokenAura = false;

    @Override
    public String getAuraType() {
        return dmzaurasplus$auraType;
    }

    @Override
    public void setAuraType(String auraType) {
        this.dmzaurasplus$auraType = auraType;
    }

    @Override
    public boolean hasKaiokenAura() {
        return dmzaurasplus$hasKaiokenAura;
    }

    @Override
    public void setKaiokenAura(boolean hasAura) {
        this.dmzaurasplus$hasKaiokenAura = hasAura;
    }
}
