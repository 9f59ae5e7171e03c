/*
 * Records one app action: actionType is set at construction, and the table, action, cashier and
 * JSON payload are set through setters; the time and message can be read back. Because the class
 * extends BaseModel, toJSONObject emits every non-static, non-transient field through Gson,
 * including the fields that have no getter.
 */
package com.talvatia.pay.saas.model;

public class AppActionModel extends BaseModel {
    private String actionTime;
    private String msg;
    private String talvatiaTableId;
    private String actionId;
    private String cashierId;
    private String json;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int actionType;

    public String getActionTime() {
        return actionTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTalvatiaTableId(String talvatiaTableId) {
        this.talvatiaTableId = talvatiaTableId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public AppActionModel() {
    }

    public AppActionModel(int actionType) {
        this.actionType = actionType;
    }
}
