/*
 * Describes one option within a shop spec: its description, price, template ids and sell-out
 * state. Several fields can be set but not read through this class, and the ids of its own
 * template have getters only.
 */
package com.talvatia.pay.saas.model;

public class ShopSpecItemModel extends BaseModel {
    private long relateDetailTempId;
    /**
     * sellState, isSellOut and sellOut are independent fields; setting one leaves the others
     * unchanged.
     */
    private String sellState;
    private String isSellOut;
    private String reserve1;
    private String detailDesc;
    /**
     * Price held as a whole long value, not a floating amount.
     */
    private long price;
    private long specTempId;
    private long detailTempId;
    private boolean sellOut;

    public long getRelateDetailTempId() {
        return relateDetailTempId;
    }

    public void setRelateDetailTempId(long relateDetailTempId) {
        this.relateDetailTempId = relateDetailTempId;
    }

    public void setSellState(String sellState) {
        this.sellState = sellState;
    }

    public void setIsSellOut(String isSellOut) {
        this.isSellOut = isSellOut;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getSpecTempId() {
        return specTempId;
    }

    public long getDetailTempId() {
        return detailTempId;
    }

    public void setSellOut(boolean sellOut) {
        this.sellOut = sellOut;
    }
}
