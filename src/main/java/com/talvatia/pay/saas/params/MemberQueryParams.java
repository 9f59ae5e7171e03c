/*
 * Holds paging, member identity (phone or openId), a begin and end time, a shop id, an order state
 * and a query type for a member query.
 */
package com.talvatia.pay.saas.params;

public class MemberQueryParams extends BaseParams {
    public long pageIndex;
    public String phone;
    public String openId;
    public String beginTime;
    public String endTime;
    public String queryShopId;
    public String pageSize;
    public String orderState;
    public String queryType;
}
