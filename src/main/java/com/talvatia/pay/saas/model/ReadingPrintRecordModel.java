/*
 * A printed reading record for a cashier's shift, with a selected flag for lists; XReading is read
 * only, since nothing here sets it.
 */
package com.talvatia.pay.saas.model;

public class ReadingPrintRecordModel extends BaseModel {
    public String readingType;
    public String shiftDate;
    public String loginTime;
    public String logoutTime;
    public String cashierId;
    public boolean selected;
    private boolean XReading;
    public String payload;

    public boolean isXReading() {
        return XReading;
    }
}
