/*
 * Filters for an order list: phone, states, pay serial, date range, order number, meal code,
 * table, cashier, channel, order and pay type; startIndex and pageSize pick the page, and
 * onlyNeedSync is a flag.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderListQueryReqData extends BaseReqData {
    public String phone;
    public String orderStateCoalition;
    public String queryLightMorePayOrder;
    public String orderState;
    public String paySsn;
    public int startIndex;
    public int pageSize;
    public boolean onlyNeedSync;
    public String queryDateStart;
    public String queryDateEnd;
    public String orderNo;
    public String mealCode;
    public String tableTalvatiaId;
    public String searchCashierId;
    public String selectChannelType;
    public String orderType;
    public String payType;
}
