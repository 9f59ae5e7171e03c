/*
 * Cancels the order of a table, with the reason in cancelReason.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class HeavyOrderCancelReqData extends TableBaseReqData {
    public String cancelReason;
}
