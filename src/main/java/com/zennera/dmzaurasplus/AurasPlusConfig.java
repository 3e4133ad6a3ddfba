/*
 * Defines the mod's client option for drawing a kaioken stack form's aura as an extra layer; it
 * defaults to true and is read through CLIENT.
 */
package com.zennera.dmzaurasplus;

import net.minecraftforge.common.ForgeConfigSpec;

public class AurasPlusConfig {
    public static final AurasPlusConfig CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    public final ForgeConfigSpec.BooleanValue enableKaiokenExtraAura;

    private AurasPlusConfig(ForgeConfigSpec.Builder builder) {
        enableKaiokenExtraAura = builder
                .comment("Draws a kaioken stack form's aura as an extra layer over the base form's aura, which keeps the base form's colour.")
                .define("enableKaiokenExtraAura", true);
    }

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The option must be defined on the builder before build(), so CLIENT is created first;
        // building first would leave the option out of CLIENT_SPEC.
        CLIENT = new AurasPlusConfig(builder);
        CLIENT_SPEC = builder.build();
    }
}
