/*
 * Carries the filters for a paged receipt query, and starts on page 1 with 20 rows per page.
 */
package com.talvatia.pay.saas.params;

public class ProxyReceiptQueryParams extends PageParams{
    public ProxyReceiptQueryParams() {
        pageIndex = 1;
        pageSize = 20;
    }

    /**
     * 	查询范围0当前账户，1当前门店，2下属门店
     */
    public String queryScope="0";
    /**
     * 收单机构 空或0表示所有
     */
    public String receiptType;

    public String startTime;
    public String endTime;
}
