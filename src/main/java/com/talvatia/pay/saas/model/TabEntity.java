package com.talvatia.pay.saas.model;

import android.graphics.drawable.Drawable;

public class TabEntity<T> extends BaseModel {
    public String title;
    private Drawable selectedIcon;
    public String value;

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
