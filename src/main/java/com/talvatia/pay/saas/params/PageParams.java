package com.talvatia.pay.saas.params;

public class PageParams extends BaseParams {
    public String pageSize;
    public long pageIndex;
}
