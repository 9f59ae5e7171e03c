/*
 * One proxy receipt record: amount, receipt type, a cash drawer flag, courier and tracking
 * details, an artist id, a remark, and display text for type, record type, status and drawer flag.
 * id, the description strings, the status color, the creation time and cancelled have only
 * getters, so this class never sets them.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;

public class CashierProxyReceiptModel extends BaseModel {
    /**
     * Primitive long, 0 when unset.
     */
    private long amt;
    /**
     * A string flag, kept apart from countCashDrawerDesc, which carries display text; setting one
     * does not change the other.
     */
    private String isCountCashDrawer;
    private String artistId;
    private String courierName;
    private String trackingNo;
    private String remark;
    private long id;
    private String receiptTypeDesc;
    private String receiptType;
    private String recordTypeDesc;
    private String statusDesc;
    /**
     * Held as an int, 0 when unset.
     */
    private int statusColorRes;
    private String countCashDrawerDesc;
    private String crtTime;
    /**
     * Held as an OrderProductModel, not a string, and exposed only by its getter.
     */
    private OrderProductModel cashierId;
    /**
     * False by default; nothing in this class sets it.
     */
    private boolean cancelled;

    public long getAmt() {
        return amt;
    }

    public void setAmt(long amt) {
        this.amt = amt;
    }

    public String getIsCountCashDrawer() {
        return isCountCashDrawer;
    }

    public void setIsCountCashDrawer(String isCountCashDrawer) {
        this.isCountCashDrawer = isCountCashDrawer;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getId() {
        return id;
    }

    public String getReceiptTypeDesc() {
        return receiptTypeDesc;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getRecordTypeDesc() {
        return recordTypeDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getStatusColorRes() {
        return statusColorRes;
    }

    public String getCountCashDrawerDesc() {
        return countCashDrawerDesc;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public OrderProductModel getCashierId() {
        return cashierId;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
