package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.model.refund.RefundBaseModel;
import java.util.List;

public class OrderPayGroupModel extends BaseModel {
    public long totalPayAmt;
    private boolean canPartRefund;
    public String payBatchNo;
    public List<RefundBaseModel> orderProductList;
    public long refundPayAmt;
    public int payMap;
    public String orderNo;

    public boolean isCanPartRefund() {
        return canPartRefund;
    }
}
