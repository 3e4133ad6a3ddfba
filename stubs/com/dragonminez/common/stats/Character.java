// Stand-in for DragonMineZ's Character: the active form and the active stack form.
package com.dragonminez.common.stats;

import com.dragonminez.common.config.FormConfig;

public class Character {
    private FormConfig.FormData activeForm;
    private FormConfig.FormData activeStackForm;

    public boolean hasActiveForm() {
        return activeForm != null;
    }

    public FormConfig.FormData getActiveFormData() {
        return activeForm;
    }

    public void setActiveForm(FormConfig.FormData form) {
        activeForm = form;
    }

    public boolean hasActiveStackForm() {
        return activeStackForm != null;
    }

    public FormConfig.FormData getActiveStackFormData() {
        return activeStackForm;
    }

    public void setActiveStackForm(FormConfig.FormData form) {
        activeStackForm = form;
    }
}
