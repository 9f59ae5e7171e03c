/*
 * A stall as an entry of a multi-select list, identified by its number.
 */
package com.talvatia.pay.saas.model;

public class StallModel extends SpinnerBaseModel {
    private String stallName;
    private long stallNo;

    public String getStallName() {
        return stallName;
    }

    public long getStallNo() {
        return stallNo;
    }

    @Override
    public String getId() {
        // Turns the number into text, so an unset stall gives "0".
        return String.valueOf(stallNo);
    }

    @Override
    public String getAdapterName() {
        return stallName;
    }
}
