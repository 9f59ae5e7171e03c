/*
 * Names a table order's dishes to hurry, with an action type.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyDishHurryReqData extends TableBaseReqData {
    public List<String> hurryThirdDetailList;
    public String actonType;
}
