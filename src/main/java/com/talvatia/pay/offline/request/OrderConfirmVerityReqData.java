/*
 * Names an order and carries its tax lines in orderTaxInfoList for confirmation.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import java.util.List;
import lombok.Data;

@Data
public class OrderConfirmVerityReqData extends QueryOrderInfoReqData {
    public List<OrderTaxInfoModel> orderTaxInfoList;
}
