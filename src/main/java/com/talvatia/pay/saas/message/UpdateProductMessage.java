/*
 * A fixed-type request for a full goods refresh, carrying the server's goods total and its last
 * full-sync time.
 */
package com.talvatia.pay.saas.message;

/**
 * 服务器要求全量更新商品：goodsCount 为商品总数，syncUpdateTime 为上次全量更新时间
 */
public class UpdateProductMessage extends BaseMessage {
    public int goodsCount;
    /**
     * Stored as received text; no date parsing happens here.
     */
    public String syncUpdateTime;

    public UpdateProductMessage(int goodsCount, String syncUpdateTime) {
        super(MessageType.REQUEST_UPDATE_ALL_PRODUCT);
        this.goodsCount = goodsCount;
        this.syncUpdateTime = syncUpdateTime;
    }
}
