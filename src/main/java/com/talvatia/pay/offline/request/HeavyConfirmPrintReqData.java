/*
 * Names an order's dishes, by third-party detail number, whose printing is confirmed.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyConfirmPrintReqData extends TableBaseReqData {
    public List<String> thirdDetailList;
}
