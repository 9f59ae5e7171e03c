/*
 * Names an order's dishes, by third-party detail number, whose print state changes.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class UpdateDishPrintReqData extends QueryOrderInfoReqData {
    public List<String> thirdDetailList;
}
