/*
 * Pairs a goods id with a show value kept as text. id is a separate record id, not the goods id.
 */
package com.talvatia.pay.saas.model;

public class ProductHideModel extends BaseModel {
    private long goodsId;
    private String show;
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ProductHideModel() {
    }

    public ProductHideModel(long goodsId, String show) {
        this.goodsId = goodsId;
        this.show = show;
    }
}
