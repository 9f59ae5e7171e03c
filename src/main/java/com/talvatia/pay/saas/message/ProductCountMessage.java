/*
 * Carries remaining quantities for several goods in two parallel lists, with islimit telling which
 * kind of quantity they are.
 */
package com.talvatia.pay.saas.message;

import java.util.List;

/**
 * 商品剩余数量（库存或限售份数）变化，goodIds 与 counts 一一对应
 */
public class ProductCountMessage extends BaseMessage {
    /** true：counts 为限售份数；false：counts 为库存 */
    public boolean islimit;
    /**
     * Entry i pairs with entry i of counts; e.g. goodIds [7, 9] with counts [2.0, 0.5] gives goods
     * 7 a count of 2.0 and goods 9 a count of 0.5.
     */
    public List<Long> goodIds;
    public List<Double> counts;

    public ProductCountMessage(boolean islimit, List<Long> goodIds, List<Double> counts) {
        super(MessageType.UPDATE_LOCAL_PRODUCT_COUNT);
        this.islimit = islimit;
        this.goodIds = goodIds;
        this.counts = counts;
    }
}
