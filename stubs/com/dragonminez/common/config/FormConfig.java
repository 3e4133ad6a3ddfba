// Stand-in for DragonMineZ's FormConfig: a form file's forms by name, each with its aura colour.
package com.dragonminez.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class FormConfig {
    private Map<String, FormData> forms = new LinkedHashMap<>();

    public Map<String, FormData> getForms() {
        return forms;
    }

    public static class FormData {
        private String auraColor;

        public String getAuraColor() {
            return auraColor;
        }
    }
}
