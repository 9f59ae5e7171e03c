/*
 * Serializable data returned by the goods browsing service for one item: discount and member
 * prices, spec and required-attribute flags, category ids, spec details, images, poster colour and
 * a reserved field. It has no behaviour, and each field is public and set directly.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 商品浏览服务返回参数
 *
 */

public class CashierInfo implements Serializable {

    public long discountPrice;
    public long memberPrice;
    public long memberPrice1;
    public String memberPrice2;
    public String memberPrice3;
    public String memberPrice4;
    public String memberPrice5;
    public String memberPrice6;
    /**
     * 规格标识
     */
    public String specFlag;

    /**
     * 商品属性是否为必选属性
     */
    public String isRequiredAttr;

    /**
     * 商品分类Id集合
     */
    public List<Long> typeIdArr;

    /**
     * 规格信息
     */
    public List<ShopSpecModel> specInfoList;

    /**
     * 商品tiny图
     */
    public String goodsPicTiny;

    /**
     * 商品LOGO清单图片
     */
    public String goodsLogoList;

    /**
     * 商品海报颜色
     */
    public String posColor;

    /**
     * 保留字段
     */
    public String reserve1;


}
