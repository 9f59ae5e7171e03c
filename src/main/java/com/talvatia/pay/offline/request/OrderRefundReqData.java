/*
 * Refunds refundAmt of an order, with a reason and the dish lines by third-party detail number.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class OrderRefundReqData extends QueryOrderInfoReqData {
    public String cancelReason;
    public long refundAmt;
    public List<String> thirdDetailNoList;
}
