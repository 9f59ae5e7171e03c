/*
 * Holds one locally stored member record: an openId, an order number, a JSON payload kept as text,
 * and a row id.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

public class DBMemberModel extends BaseModel {
    private String openId;
    private long orderNo;
    /**
     * The payload as raw JSON text; nothing here parses it.
     */
    private String json;
    private long id;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DBMemberModel() {
    }

    /**
     * This constructor leaves id at 0; it is only set through setId.
     */
    public DBMemberModel(String openId, String json, long orderNo) {
        this.openId = openId;
        this.json = json;
        this.orderNo = orderNo;
    }
}
