/*
 * Goods details held mostly in public fields: pictures, a spec list, a list of type ids, prices
 * and a lunch box fee. realGoodsPicture alone is private and read through its getter.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class GoodsInfo extends BaseModel {
    public String goodsLogo;
    public String goodsPicture;
    private String realGoodsPicture;
    public List<ShopSpecModel> specInfoList;
    public String takeOut;
    public String eatInState;
    public String specFlag;
    public long discountPrice;
    public long memberPrice;
    public List<Long> typeIdArr;
    public long lunchBoxFee;

    public String getRealGoodsPicture() {
        return realGoodsPicture;
    }
}
