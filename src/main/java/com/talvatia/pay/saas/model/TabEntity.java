/*
 * A tab of a tab layout that carries a title and an optional value of any type. The layout reads
 * the title through getTabTitle.
 */
package com.talvatia.pay.saas.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity<T> extends BaseModel implements CustomTabEntity {
    public String title;
    private int selectedIcon;
    /**
     * Payload tied to the tab; null when the one-argument constructor is used.
     */
    public T value;

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public TabEntity(String title) {
        this.title = title;
    }

    public TabEntity(String title, T value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public String getTabTitle() {
        // Reads the public title field, so assigning title changes what the next call returns.
        return title;
    }
}
