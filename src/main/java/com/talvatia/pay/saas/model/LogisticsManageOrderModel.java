package com.talvatia.pay.saas.model;

import java.util.List;

public class LogisticsManageOrderModel extends BaseModel {
    public String orderNo;
    public List<LogistiscManageGoodsModel> detailList;
    private boolean scanInStock;
    public long orderAmt;
    public String cfmOrderCount;
    public String orderType;
    public String remarks;
    public String shopName;
    public String transShopName;
    public String updateTime;
    public String orderCount;
    public String orderState;
    private boolean transShopId;
    public String orderCancelReason;
    public String mftName;
    public long advancePayment;
    public boolean partPurchase;
    private boolean selfShopCheckShift;
    private boolean transShopCheckShift;
    public String applyId;
    public String finshTm;
    public String crtTm;

    public void setScanInStock(boolean scanInStock) {
        this.scanInStock = scanInStock;
    }

    public boolean isTransShopId() {
        return transShopId;
    }

    public boolean isSelfShopCheckShift() {
        return selfShopCheckShift;
    }

    public boolean isTransShopCheckShift() {
        return transShopCheckShift;
    }
}
