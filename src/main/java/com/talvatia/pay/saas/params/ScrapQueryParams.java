/*
 * Holds a begin and end time, a query string and paging, all as strings, for a scrap query.
 */
package com.talvatia.pay.saas.params;

public class ScrapQueryParams extends BaseParams {
    public String beginTimeStr;
    public String endTimeStr;
    public String queryParam;
    public String pageNum;
    public String pageSize;
}
