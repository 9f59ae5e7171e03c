/*
 * Cancels the order that QueryOrderInfoReqData names, with the reason in cancelReason.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderCancelReqData extends QueryOrderInfoReqData {
    public String cancelReason;
}
