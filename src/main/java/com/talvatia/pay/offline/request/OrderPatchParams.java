/*
 * Changes to an existing order: dishes, cart action, standards, buffet time limit, end time,
 * remark, dish discount, cashier, commission, and whether back and customer tickets print.
 */
package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import java.util.List;
import lombok.Data;

@Data
public class OrderPatchParams extends QueryOrderInfoReqData {
    public String hasNormalStandard;
    public List<OrderCreateReqData.ProductParam> detailList;
    public String cartActionType;
    public List<DetailStandardModel> detailStandardList;
    public String buffetStartTimeLimit;
    public long eatEndTime;
    public String remark;
    public double dishDiscount;
    public String dishCashierId;
    public String goodsEmployeeCommission;
    public boolean isPrintBackTicket;
    public boolean isPrintCustomerTicket;

    public void setIsPrintBackTicket(boolean isPrintBackTicket) {
        this.isPrintBackTicket = isPrintBackTicket;
    }

    public void setIsPrintCustomerTicket(boolean isPrintCustomerTicket) {
        this.isPrintCustomerTicket = isPrintCustomerTicket;
    }

    /** Whether one of the patched dishes has this third-party detail number. */
    public boolean hasThirdDetailNo(String thirdDetailNo) {
        // A null detailList, or an entry with a null thirdDetailNo, never matches; a null argument
        // gives false because String.equals(null) is false.
        if (detailList != null) {
            for (OrderCreateReqData.ProductParam param : detailList) {
                if (param.getThirdDetailNo() != null && param.getThirdDetailNo().equals(thirdDetailNo)) {
                    return true;
                }
            }
        }
        return false;
    }
}
