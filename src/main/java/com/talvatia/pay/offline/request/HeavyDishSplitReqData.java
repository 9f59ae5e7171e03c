/*
 * Names a detail line by thirdDetailNo and detailNo, a count dishNumber, and a new third-party
 * detail number.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class HeavyDishSplitReqData extends TableBaseReqData {
    public String thirdDetailNo;
    public double dishNumber;
    public long detailNo;
    public String newThirdDetailNo;
}
