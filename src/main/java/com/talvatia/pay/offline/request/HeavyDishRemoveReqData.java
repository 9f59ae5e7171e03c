/*
 * Names dishes to remove from a table order: whole lines by third-party detail number, a count
 * backNumber taken from thirdDetailNo, the cashier and reason, and per-table and per-detail lists.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.model.RemoveDetail;
import java.util.List;
import lombok.Data;

@Data
public class HeavyDishRemoveReqData extends TableBaseReqData {
    public List<String> removeThirdDetailList;
    public String dishCashierId;
    public String cancelReason;
    public String thirdDetailNo;
    public double backNumber;
    public String newThirdDetailNo;
    public List<UnionDetailReq> unionDetailList;
    public List<RemoveDetail> removeDetailList;
}
