/*
 * One stock check record: its id, operator, creation time and two remark fields, all held as text
 * with getters only.
 */
package com.talvatia.pay.saas.model;

public class StrapListModel extends BaseModel {
    private String checkId;
    private String operationIdStr;
    private String createTimeStr;
    /**
     * remark and remarkStr are independent fields; neither is built from the other.
     */
    private String remark;
    private String remarkStr;

    public String getCheckId() {
        return checkId;
    }

    public String getOperationIdStr() {
        return operationIdStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkStr() {
        return remarkStr;
    }
}
