/*
 * Params for handling a goods purchase order: the order number, cancel reason, partial flag,
 * state, confirmed count and amount, plus a list of detail lines.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class DealGoodsPurchaseParams extends BaseParams {
    public String purchaseOrderNo;
    public String orderCancelReason;
    public boolean partPurchase;
    public String orderState;
    public long cfmOrderCount;
    public long orderAmt;
    /**
     * Created with the object; clear empties it in place instead of nulling it.
     */
    public List<DealGoodsDetail> detailList = new ArrayList<>();

    /**
     * Empties the params so the next action builds them again from scratch.
     */
    public void clear() {
        purchaseOrderNo = null;
        orderCancelReason = null;
        // The primitive fields reset to false or 0, not null.
        partPurchase = false;
        orderState = null;
        cfmOrderCount = 0;
        orderAmt = 0;
        detailList.clear();
    }

    public static class DealGoodsDetail extends BaseModel {
        /**
         * The confirmed quantity is a double, so fractional amounts fit, while the price is a
         * long.
         */
        public double cfmOrderGoodsCount;
        public String detailsNo;
        public String goodsId;
        public long incomePrice;
        public boolean isShelfLife;
        public String taxRate;
        public String batchSsn;
        public String shelfLife;
        public String productDate;
    }
}
