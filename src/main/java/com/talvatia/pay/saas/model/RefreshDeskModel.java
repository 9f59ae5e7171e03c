/*
 * Carries a reservation date change for refreshing the desk view: the new date, optionally the old
 * one, and a reservation number that is set afterwards.
 */
package com.talvatia.pay.saas.model;

public class RefreshDeskModel extends BaseModel {
    private String oldReserveData;
    private String newReserveDate;
    private long reserveNo;

    public String getOldReserveData() {
        return oldReserveData;
    }

    public String getNewReserveDate() {
        return newReserveDate;
    }

    public long getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(long reserveNo) {
        this.reserveNo = reserveNo;
    }

    /**
     * The one-argument form leaves oldReserveData null, and reserveNo stays 0 until setReserveNo
     * is called.
     */
    public RefreshDeskModel(String newReserveDate) {
        this.newReserveDate = newReserveDate;
    }

    public RefreshDeskModel(String newReserveDate, String oldReserveData) {
        this.newReserveDate = newReserveDate;
        this.oldReserveData = oldReserveData;
    }
}
