package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class GroupCouponCodeReqData extends QueryOrderInfoReqData {
    public GroupCouponCodeReqData groupCouponCodeReq;
    public boolean showProgress;
    public boolean oneOrderPay;
}
