package com.talvatia.pay.saas.params;

public class AttendanceQueryParams extends BaseParams {
    public String startTime;
    public String endTime;
    public String pageIndex;
    public String pageSize;
    public String employeeId;
}
