/*
 * Params for changing product counts: a list of goods-id and quantity entries, plus a remark,
 * check type, check state and scrap reason.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class ChangeProductCountParams extends BaseParams {
    public List<CountProduct> detailList = new ArrayList<>();
    public String remark;
    public String checkType;
    public String checkState;
    public String scrapReason;

    public void clear() {
        // Empties the same list in place rather than replacing it, so anyone holding detailList
        // sees it empty.
        detailList.clear();
        remark = null;
        checkType = null;
        checkState = null;
        scrapReason = null;
    }

    public static class CountProduct extends BaseModel {
        /**
         * A double, so fractional quantities such as 1.5 fit.
         */
        public double incomeCount;
        public long goodsId;

        public CountProduct() {
        }

        /**
         * incomeCount stays 0 unless it is set later.
         */
        public CountProduct(long goodsId) {
            this.goodsId = goodsId;
        }

        public CountProduct(long goodsId, double incomeCount) {
            this.goodsId = goodsId;
            this.incomeCount = incomeCount;
        }
    }
}
