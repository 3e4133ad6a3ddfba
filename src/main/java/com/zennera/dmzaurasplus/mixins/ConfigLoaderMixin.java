/*
 * After the config loader reads a file, copies per-form aura settings from the same file's raw
 * JSON onto the loaded form objects. Only results that are a FormConfig are touched, and only
 * forms that appear both in the JSON "forms" object and in the loaded map. Each setting is read
 * from a plain key or, failing that, a prefixed key. The aura fields are written through
 * IFormDataAuraExtension. If any form lacks a prefixed key, or is forced into the kaioken aura,
 * the whole config is written back once through the loader's own saveConfig.
 */
package com.zennera.dmzaurasplus.mixins;

import com.dragonminez.common.config.ConfigLoader;
import com.dragonminez.common.config.FormConfig;
import com.zennera.dmzaurasplus.api.IFormDataAuraExtension;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ConfigLoader.class, remap = false)
public class ConfigLoaderMixin {

    /**
     * Runs at each return of loadConfig, once the object exists. The return value is never
     * replaced, so the caller gets the same object with its aura fields updated.
     */
    @Inject(method = "loadConfig", at = @At("RETURN"), cancellable = true)
    private <T> void dmzaurasplus$onLoadConfig(Path path, Class<T> clazz, CallbackInfoReturnable<T> cir) {
        T result = cir.getReturnValue();
        
        // Every other config type passes through unchanged.
        if (result instanceof FormConfig formConfig) {
            // Read the raw JSON to find auraType
            try {
                // Any failure from here on lands in the outer catch, which reports it: a read or
                // parse error, a non-object "forms", or a non-scalar value. Forms handled before
                // the failure keep their new values, and nothing is saved.
                String jsonStr = Files.readString(path, StandardCharsets.UTF_8);
                // The JSON is parsed a second time because the loaded object holds no trace of
                // which keys the file actually had. Gson can return null here, for example on
                // empty input, which the next check covers.
                JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);
                
                if (jsonObject != null && jsonObject.has("forms")) {
                    JsonObject formsJson = jsonObject.getAsJsonObject("forms");
                    // Entries in the JSON that the loader did not turn into forms are skipped
                    // below, as are entries that are not objects.
                    Map<String, FormConfig.FormData> formsMap = formConfig.getForms();
                    
                    if (formsMap != null) {
                        boolean changed = false;
                        for (Map.Entry<String, JsonElement> entry : formsJson.entrySet()) {
                            String formKey = entry.getKey();
                            if (formsMap.containsKey(formKey)) {
                                FormConfig.FormData formData = formsMap.get(formKey);
                                if (entry.getValue().isJsonObject()) {
                                    JsonObject formDataJson = entry.getValue().getAsJsonObject();
                                    
                                    // Handle auraType
                                    if (formDataJson.has("auraType") || formDataJson.has("dmzaurasplus$auraType")) {
                                        // The plain key wins when both are present:
                                        // {"auraType":"a","dmzaurasplus$auraType":"b"} sets "a".
                                        // Because the prefixed key exists, this step asks for no
                                        // resave.
                                        String auraType = formDataJson.has("auraType") 
                                            ? formDataJson.get("auraType").getAsString() 
                                            : formDataJson.get("dmzaurasplus$auraType").getAsString();
                                        ((IFormDataAuraExtension) formData).setAuraType(auraType);
                                        
                                        // Resave when the prefixed key is missing
                                        if (!formDataJson.has("dmzaurasplus$auraType")) {
                                            changed = true;
                                        }
                                    } else {
                                        // With neither key present, the form keeps the aura type
                                        // it already has, but a resave is still requested.
                                        changed = true;
                                    }
                                    
                                    // Handle kaiokenAura
                                    // Forms in a kaioken config file always get the kaioken aura
                                    boolean isKaiokenFile = path != null && path.getFileName() != null && 
                                                            path.getFileName().toString().toLowerCase().contains("kaioken");
                                    
                                    // The file-name check ignores case, so "Kaioken_forms.json"
                                    // counts as a kaioken file. Any read of a flag that is not a
                                    // boolean throws into the outer catch.
                                    if (formDataJson.has("kaiokenAura") || formDataJson.has("dmzaurasplus$hasKaiokenAura")) {
                                        boolean hasInJson = formDataJson.has("kaiokenAura") 
                                            ? formDataJson.get("kaiokenAura").getAsBoolean() 
                                            : formDataJson.get("dmzaurasplus$hasKaiokenAura").getAsBoolean();
                                        
                                        // In a kaioken file, "kaiokenAura": false is overridden to
                                        // true and always triggers a save, even if the prefixed
                                        // key exists.
                                        if (isKaiokenFile && !hasInJson) {
                                            ((IFormDataAuraExtension) formData).setKaiokenAura(true);
                                            changed = true;
                                            System.out.println("[DMZAurasPlus] Form " + formKey + " forced kaiokenAura to true (was false in " + path.getFileName() + ")");
                                        } else {
                                            ((IFormDataAuraExtension) formData).setKaiokenAura(hasInJson);
                                            // An explicit value is kept as written here, and a
                                            // save is needed only when it came from the plain key.
                                            if (!formDataJson.has("dmzaurasplus$hasKaiokenAura")) {
                                                changed = true;
                                            }
                                        }
                                    } else {
                                        // Default auto-setting if not specified
                                        if (isKaiokenFile) {
                                            ((IFormDataAuraExtension) formData).setKaiokenAura(true);
                                            System.out.println("[DMZAurasPlus] Form " + formKey + " defaulted kaiokenAura to true in " + path.getFileName());
                                        }
                                        // Set whether or not this is a kaioken file, so any form
                                        // without either kaiokenAura key causes a save.
                                        changed = true;
                                    }
                                }
                            }
                        }
                        
                        // One flag covers the whole loop, so a single form needing a resave
                        // rewrites the entire file.
                        if (changed) {
                            try {
                                ((ConfigLoader)(Object)this).saveConfig(path, result);
                                System.out.println("[DMZAurasPlus] Persisted updated config to " + path.getFileName());
                            } catch (Exception e) {
                                System.err.println("[DMZAurasPlus] Failed to save updated config: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Reports the failure without rethrowing, so loading still succeeds with whatever
                // aura values were applied before the error.
                System.err.println("[DMZAurasPlus] Failed to apply aura settings from " + path.getFileName() + ": " + e);
            }
        }
    }
}
