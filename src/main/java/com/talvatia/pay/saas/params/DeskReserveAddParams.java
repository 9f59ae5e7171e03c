/*
 * Params holding a shop name, which is set, and a reservation number and table id, which are only
 * read.
 */
package com.talvatia.pay.saas.params;

public class DeskReserveAddParams extends BaseParams {
    private String shopName;
    private long reserveNo;
    private String tableId;

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getReserveNo() {
        return reserveNo;
    }

    public String getTableId() {
        return tableId;
    }
}
