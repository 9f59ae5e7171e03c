/*
 * Pays an order by payType, with the cash received in cashReceivedAmt.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderPayReqData extends QueryOrderInfoReqData {
    public String payType;
    public long cashReceivedAmt;
}
