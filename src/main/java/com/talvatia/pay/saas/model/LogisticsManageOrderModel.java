/*
 * Holds a logistics order with its goods lines, mostly as public fields. The one-argument
 * isHasChangeCount walks detailList and compares each line's working confirmed count with its
 * issued count or its income count, while the no-argument form only returns the stored
 * hasChangeCount flag.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class LogisticsManageOrderModel extends BaseModel {
    public String orderNo;
    public List<LogistiscManageGoodsModel> detailList;
    /**
     * Written only through setScanInStock here; the comparison method takes its own scanInStock
     * argument instead of reading this field.
     */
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
    private boolean hasChangeCount;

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

    public boolean isHasChangeCount() {
        return hasChangeCount;
    }

    /**
     * Whether any line's confirmed count differs from what was ordered (or, scanning into stock,
     * from what was issued).
     */
    public boolean isHasChangeCount(boolean scanInStock) {
        if (detailList == null) {
            return false;
        }
        for (LogistiscManageGoodsModel goods : detailList) {
            // Example: scanning in with issueGoodsCount 5 and tmpCfmOrderGoodsCount 4 reports a
            // change, while the same line with incomeCount 4 and no scanning does not.
            double target = scanInStock ? goods.issueGoodsCount : goods.incomeCount;
            // An exact double comparison, so 4.0 and 4.000001 count as different; the first
            // differing line ends the scan.
            if (goods.tmpCfmOrderGoodsCount != target) {
                return true;
            }
        }
        return false;
    }
}
