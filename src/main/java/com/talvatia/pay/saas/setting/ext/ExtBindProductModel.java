/*
 * Id and name of one product in ShopConfig's extBindProductList.
 */
package com.talvatia.pay.saas.setting.ext;

import java.io.Serializable;

/**
 * 门店设置中绑定的附加商品
 */
public class ExtBindProductModel implements Serializable {
    public long goodsId;
    public String goodsName;
}
