/*
 * Names dishes to mark finished, by third-party detail number or by detail number.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyDishFinishReqData extends TableBaseReqData {
    public List<String> finishThirdDetailList;
    public List<Long> finishDetailList;
}
