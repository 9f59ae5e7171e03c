/*
 * Carries the products whose validity-date labels are to be printed. Each ProductVaildDateParam
 * copies goods id, name, valid date, print count, production date and a time value with its type
 * from a ProductVaildDateModel.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import java.util.ArrayList;
import java.util.List;

public class ProductVaildDateLabelParams extends BaseParams {
    public List<ProductVaildDateLabelParams.ProductVaildDateParam> validProducts = new ArrayList<>();

    public static class ProductVaildDateParam extends BaseModel {
        private long goodsId;
        private String goodsName;
        private long vaildDate;
        private long printCount;
        private long productDate;
        private long timeValue;
        private int timeType;

        /**
         * Overwrites every field from the model; it is the only way to set them, since the class
         * has no setters.
         */
        public void withModel(ProductVaildDateModel model) {
            this.goodsId = model.getGoodsId();
            this.goodsName = model.getGoodsName();
            this.vaildDate = model.getVaildDate();
            this.printCount = model.getPrintCount();
            this.productDate = model.getProductDate();
            this.timeValue = model.getTimeValue();
            this.timeType = model.getTimeType();
        }
    }
}
