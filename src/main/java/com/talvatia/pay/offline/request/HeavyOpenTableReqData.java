/*
 * Body that the open-table handler converts and passes to openTable: the new table order's guests,
 * opening cashier, end time, remarks, standards, order model, commissions, deposit and reservation
 * number.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import java.util.List;
import lombok.Data;

@Data
public class HeavyOpenTableReqData extends TableBaseReqData {
    public long guestsCount;
    public String openCashierId;
    public long eatEndTime;
    public String tableRemarks;
    public List<DetailStandardModel> detailStandardList;
    public String orderModel;
    public String hasNormalStandard;
    public List<OrderCommissionCalcData> commissionCalcList;
    public long depositAmt;
    public String reserveNo;
}
