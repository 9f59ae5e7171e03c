/*
 * Holds a check id with page number and page size, all as strings.
 */
package com.talvatia.pay.saas.params;

public class ScrapInfoParams extends BaseParams {
    public String checkId;
    public String pageNum;
    public String pageSize;
}
