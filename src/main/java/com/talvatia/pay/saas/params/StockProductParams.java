/*
 * Holds a stock order with its lines, type, count, amount, remarks, terminal name, advance payment
 * and a transfer shop id. Each StockProduct line keeps temporary and real goods ids and counts,
 * price, stock and purchase units and a conversion scale.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class StockProductParams extends BaseParams {
    /**
     * Has no default value, so it is null until assigned.
     */
    public List<StockProduct> detailList;
    public String isManualConfirm;
    public String orderType;
    public String orderCount;
    public long orderAmt;
    public String remarks;
    public String tmName;
    public long advancePayment;
    public String transShopId;

    public static class StockProduct extends BaseModel {
        public long tmpGoodsId;
        public long goodsId;
        public double incomeCount;
        public double tmpGoodsCount;
        public long goodsSn;
        public String goodsName;
        public String stockUnit;
        public long incomePrice;
        public String goodPurchaseType;
        public double goodsConvertScale;
        public String goodsPurchaseUnit;
    }
}
