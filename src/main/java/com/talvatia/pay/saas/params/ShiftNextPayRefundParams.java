/*
 * Holds a refund query: start and end times as strings, a refund type code and a data list packed
 * into one string, all set through setters with no getters.
 */
package com.talvatia.pay.saas.params;

public class ShiftNextPayRefundParams extends BaseParams {
    private String startTimeStr;
    private String endTimeStr;
    private int queryRefundType;
    private String queryDataList;

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setQueryRefundType(int queryRefundType) {
        this.queryRefundType = queryRefundType;
    }

    public void setQueryDataList(String queryDataList) {
        this.queryDataList = queryDataList;
    }
}
