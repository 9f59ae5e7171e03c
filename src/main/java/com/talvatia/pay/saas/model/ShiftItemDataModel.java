/*
 * Holds the titles and flags for one row of a shift summary, with the start and end titles always
 * set by a constructor and the centre title optional.
 */
package com.talvatia.pay.saas.model;

public class ShiftItemDataModel extends BaseModel {
    public boolean isShowArrow;
    public int subCount;
    public String payType;
    public boolean isSubItem;
    public String endTitle;
    public String startTitle;
    public String centerTitle;

    /**
     * Leaves centerTitle null; the flags, payType and subCount keep their defaults until they are
     * assigned directly.
     */
    public ShiftItemDataModel(String startTitle, String endTitle) {
        this.startTitle = startTitle;
        this.endTitle = endTitle;
    }

    public ShiftItemDataModel(String startTitle, String centerTitle, String endTitle) {
        this.startTitle = startTitle;
        this.centerTitle = centerTitle;
        this.endTitle = endTitle;
    }
}
