/*
 * Pairs a goods id, kept as text, with a list of strings belonging to it; both are exposed through
 * getters only.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class BatchModel extends BaseModel {
    private String goodsId;
    private List<String> list;

    public String getGoodsId() {
        return goodsId;
    }

    public List<String> getList() {
        return list;
    }
}
