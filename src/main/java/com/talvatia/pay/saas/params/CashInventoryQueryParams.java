/*
 * Public-field query params for cash counts: a time range and paging.
 */
package com.talvatia.pay.saas.params;

public class CashInventoryQueryParams extends BaseParams {
    public String startTimeStr;
    public String endTimeStr;
    public int pageNum;
    public int pageSize;
}
