/*
 * Holds the page size and page index for a paged request.
 */
package com.talvatia.pay.saas.params;

public class PageParams extends BaseParams {
    public int pageSize;
    public int pageIndex;
}
