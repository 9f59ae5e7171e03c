package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.DBBaseModel;
import org.json.JSONObject;

public class TableCacheModel extends DBBaseModel {
    private String thirdOrderNo;
    private long orderNo;
    private String openId;
    private JSONObject jsonObject;
    private String tableTalvatiaId;
    private boolean heavy;
    private String json;
    private String phone;

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public void setHeavy(boolean heavy) {
        this.heavy = heavy;
    }

    public String getJson() {
        return json;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
