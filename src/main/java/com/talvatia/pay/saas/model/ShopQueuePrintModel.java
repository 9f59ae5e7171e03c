/*
 * Holds the values printed on a queue ticket: the queue set's name, the queue code, the guest
 * count, the queue number, a QR code and a second code URL. Each field is a plain String with a
 * matching getter and setter, and nothing here checks or converts it.
 */
package com.talvatia.pay.saas.model;

public class ShopQueuePrintModel extends BaseModel {
    private String queueSetName;
    private String queueCd;
    /**
     * The guest count and queue number are kept as text, so no numeric check or formatting happens
     * in this class.
     */
    private String guestsNum;
    private String queueNum;
    private String qrCode;
    private String ydCodeUrl;

    public String getQueueSetName() {
        return queueSetName;
    }

    public void setQueueSetName(String queueSetName) {
        this.queueSetName = queueSetName;
    }

    public String getQueueCd() {
        return queueCd;
    }

    public void setQueueCd(String queueCd) {
        this.queueCd = queueCd;
    }

    public String getGuestsNum() {
        return guestsNum;
    }

    public void setGuestsNum(String guestsNum) {
        this.guestsNum = guestsNum;
    }

    public String getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getYdCodeUrl() {
        return ydCodeUrl;
    }

    public void setYdCodeUrl(String ydCodeUrl) {
        this.ydCodeUrl = ydCodeUrl;
    }
}
