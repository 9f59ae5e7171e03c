/*
 * Params for listing reservations by time range, state list and page size; the table id has a
 * getter only.
 */
package com.talvatia.pay.saas.params;

import java.util.List;

public class DeskReserveListParams extends BaseParams {
    private String beginTime;
    private String endTime;
    private List<String> reserveStateList;
    private String tableId;
    private int pageSize;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReserveStateList(List<String> reserveStateList) {
        this.reserveStateList = reserveStateList;
    }

    public String getTableId() {
        return tableId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
