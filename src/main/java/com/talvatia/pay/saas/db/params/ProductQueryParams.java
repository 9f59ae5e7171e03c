/*
 * Mutable filter set for local product queries. It combines scene, category, text, barcode and
 * id-set limits with a screening mode, flags and paging.
 */
package com.talvatia.pay.saas.db.params;

import com.talvatia.pay.saas.constants.DataConstants;

import java.util.Map;
import java.util.Set;

/**
 * 本地商品的查询条件
 */
public class ProductQueryParams {

    /** 购物车场景 */
    public int sceneType;
    public long typeId;
    public long parentTypeId;
    /** 限定的商品分类 */
    public long[] typeArray;
    /** 搜索内容（名称、拼音、条码） */
    public String seachText = "";
    /**
     * Defaults to null, unlike seachText, which starts as "".
     */
    public String barcode;
    /** 只查这些商品 */
    public Set<Long> goodsIds;
    /** 只查这些商品，值为数量 */
    public Map<Long, Double> productCountMap;
    /** 常用商品 */
    public Set<Long> frequentProductIds;
    /** ""含有表菜，1 仅普通菜品，2 表菜 */
    public String hasNormalStandard = "";
    public long levelProductId;
    public String confSpecGoods = "";
    /**
     * Defaults to screening all products.
     */
    public DataConstants.SCREEN_PRODUCT screenProduct = DataConstants.SCREEN_PRODUCT.ALL_PRODUCT;
    /** 查询无条码商品 */
    public boolean queryNoBarcode;
    /** 同时查询父商品与子商品 */
    public boolean queryParentAndChild;
    /** 统计数量 */
    public boolean showCount;
    /**
     * Pages count from 1, with 50 products per page by default.
     */
    public int pageIndex = 1;
    public int pageCount = 50;

    /**
     * Leaves sceneType at 0.
     */
    public ProductQueryParams() {
    }

    public ProductQueryParams(int sceneType) {
        this.sceneType = sceneType;
    }
}
