/*
 * Pairs a plate's chip number with the goods id bound to it. The goods id is "" when the reader
 * reports none.
 */
package com.talvatia.pay.device.plate;

/**
 * 智能餐盘：餐盘芯片号与绑定的商品
 */
public class FyPlateInfoModel {

    private final String uuid;
    private final String goodsId;

    public FyPlateInfoModel(String uuid, String goodsId) {
        this.uuid = uuid;
        this.goodsId = goodsId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
