/*
 * Ties one table state's label and colour to the radio button that shows it. The public count is
 * set from outside, and the button text is refreshed only when updateText runs.
 */
package com.talvatia.pay.saas.model;

import android.widget.RadioButton;

public class TableStateViewModel extends BaseModel {
    /**
     * Read only when updateText runs, so a change here does not show until that call.
     */
    public int count;
    private String label;
    private int colorResId;
    /**
     * Held for the object's lifetime and must be non-null, since updateText calls it directly.
     */
    private RadioButton radioButton;

    public TableStateViewModel(String label, int colorResId, RadioButton radioButton) {
        this.label = label;
        this.colorResId = colorResId;
        this.radioButton = radioButton;
    }

    /**
     * Shows the state's name with the number of desks in it.
     */
    public void updateText() {
        // Builds label(count), e.g. label "Free" with count 3 shows "Free(3)".
        radioButton.setText(label + "(" + count + ")");
    }
}
