/*
 * Builds the request body for a production record: a list of MakeProduct entries, each with the
 * produced goods, its income and expected counts, its units, the raw materials it splits into, and
 * its formula stock lines. The nested types are plain field holders whose layout follows the JSON
 * shapes in their comments. clear() empties the detail list so that one instance can be reused.
 */
package com.talvatia.pay.saas.params;

import java.util.ArrayList;
import java.util.List;

public class MakeProductParams {
    public static class MakeProductSplitBases {
        /**
         * "goodsId": 0,
         * "goodsCount": 0,
         * "stockUnit": ""
         */
        public MakeProductSplitBases(long goodsId, double goodsCount, String stockUnit) {
            this.goodsId = goodsId;
            this.goodsCount = goodsCount;
            this.stockUnit = stockUnit;
        }

        public long goodsId;
        public double goodsCount;
        public String stockUnit;
    }

    public static class FormulaStock {
        /**
         * "formulaId": 0,
         * "goodsId": 0,
         * "goodsCount": 0,
         * "expectCount": 0,
         * "stockUnit": "",
         * "unitConvertCount": 0
         */
        public long formulaId;
        public long goodsId;
        public double goodsCount;
        public double expectCount;
        public double unitConvertCount;
        public String stockUnit;
    }

    public static class MakeProduct {
        /**
         * "goodsId": 0,
         * "orderSplitBases": [
         * {
         * "goodsId": 0,
         * "goodsCount": 0,
         * "stockUnit": ""
         * }//拆分原料
         * ],
         * "formulaStockList": [
         * {
         * "formulaId": 0,
         * "goodsId": 0,
         * "goodsCount": 0,
         * "expectCount": 0,
         * "stockUnit": "",
         * "unitConvertCount": 0
         * }
         * ],
         * "incomeCount": 0,
         * "expectCount": 0,
         * "stockUnit": "",
         * "unitConvertCount": 0
         */
        public List<MakeProductSplitBases> orderSplitBases;
        public List<FormulaStock> formulaStockList;
        public long goodsId;
        public double incomeCount;
        /**
         * A boxed Double, unlike incomeCount, so it can stay null when no expected count is set.
         */
        public Double expectCount;
        public String stockUnit;
        public Double unitConvertCount;
    }

    /**
     * Empties detailList in place and keeps the list object itself, so references held elsewhere
     * see it emptied.
     */
    public void clear() {
        detailList.clear();
    }

    public List<MakeProduct> detailList = new ArrayList<>();
}
