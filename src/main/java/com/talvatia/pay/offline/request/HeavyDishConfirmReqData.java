/*
 * Splits a table order's dishes into confirmed and cancelled, by third-party detail number.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyDishConfirmReqData extends TableBaseReqData {
    public List<String> confirmThirdDetailList;
    public List<String> cancelThirdDetailList;
}
