/*
 * Public-field query params for attendance: a time range, paging and an employee id.
 */
package com.talvatia.pay.saas.params;

public class AttendanceQueryParams extends BaseParams {
    public String startTime;
    public String endTime;
    public int pageIndex;
    public int pageSize;
    public String employeeId;
}
