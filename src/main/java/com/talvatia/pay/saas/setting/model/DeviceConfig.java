/*
 * Device and printer settings group; BaseConfig.setData fills each field by its exact name, so
 * renaming a field changes its stored key, and a stored number becomes a boolean as non-zero.
 */
package com.talvatia.pay.saas.setting.model;

public class DeviceConfig extends BaseConfig {
    private String posDevice;
    private String blTicket;
    private String blLabel;
    private boolean openPlate;
    private boolean openMatchProduct;
    private boolean nfcCardId;
    private boolean enableCellTicket;
    /**
     * Unset ints stay 0 and unset Strings stay null until setData writes them.
     */
    private int ticketQueueDevice;
    private String labelCompany;
    private String ticketCompany;
    private int btRate;

    public String getPosDevice() {
        return posDevice;
    }

    public String getBlTicket() {
        return blTicket;
    }

    public String getBlLabel() {
        return blLabel;
    }

    public boolean isOpenPlate() {
        return openPlate;
    }

    public boolean isOpenMatchProduct() {
        return openMatchProduct;
    }

    public boolean isNfcCardId() {
        return nfcCardId;
    }

    /**
     * nfcCardId and btRate are the only fields here with setters, so they can also be changed
     * directly, outside setData and its conversions.
     */
    public void setNfcCardId(boolean nfcCardId) {
        this.nfcCardId = nfcCardId;
    }

    public boolean isEnableCellTicket() {
        return enableCellTicket;
    }

    public int getTicketQueueDevice() {
        return ticketQueueDevice;
    }

    public String getLabelCompany() {
        return labelCompany;
    }

    public String getTicketCompany() {
        return ticketCompany;
    }

    public int getBtRate() {
        return btRate;
    }

    public void setBtRate(int btRate) {
        this.btRate = btRate;
    }
}
