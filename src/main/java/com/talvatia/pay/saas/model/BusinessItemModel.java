/*
 * Name and value row for shift business data, with an optional alert flag and an edit click
 * listener that callers assign directly.
 */
package com.talvatia.pay.saas.model;

import android.view.View;

public class BusinessItemModel {
    public String shiftName;
    public String shiftValue;
    private boolean showAlert;
    public View.OnClickListener editClickListener;

    /**
     * Leaves showAlert false and editClickListener null until they are set.
     */
    public BusinessItemModel(String shiftName, String shiftValue) {
        this.shiftName = shiftName;
        this.shiftValue = shiftValue;
    }

    public BusinessItemModel(String shiftName, String shiftValue,boolean showAlert) {
        this.shiftName = shiftName;
        this.shiftValue = shiftValue;
        this.showAlert = showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public boolean isShowAlert() {
        return showAlert;
    }
}
