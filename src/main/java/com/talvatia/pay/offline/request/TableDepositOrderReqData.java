/*
 * Deposit order number, amount and table; both the coupon and deposit handlers read it.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class TableDepositOrderReqData extends BaseReqData {
    public long depositOrderNo;
    public long depositAmt;
    public String tableTalvatiaId;
}
