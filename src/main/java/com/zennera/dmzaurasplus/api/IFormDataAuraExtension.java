/*
 * Getters and setters for a form's aura type name and its Kaioken aura flag.
 */
package com.zennera.dmzaurasplus.api;

public interface IFormDataAuraExtension {

    String getAuraType();

    void setAuraType(String auraType);

    boolean hasKaiokenAura();

    void setKaiokenAura(boolean enableKaioken);
}
