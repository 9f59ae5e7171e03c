/*
 * Holds one bill's product lines and its recorded payments, and derives the amounts still owed
 * from them. calcPartPayAmt sums the detail line totals, adds the bill model's tax and service fee
 * plus the caller's foodCountAmt, and subtracts the wipe-zero amount. It stores the result in the
 * total, waiting and part-pay fields and writes it back into billModel. isAllPayDone and
 * hasPartialPay read waitPayAmt, so they only reflect the most recent calcPartPayAmt call.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class OrderBillInfoData {
    private String billNo;
    private String tableTermName;
    private OrderBillPayModel billModel;
    private LinkedHashMap<String, OrderPayModel> orderPayMap = new LinkedHashMap<>();
    private LinkedHashMap<String, OrderBillPayModel> billPayMap = new LinkedHashMap<>();
    private List<BillProductData> detailList = new ArrayList<>();
    private int sort;
    private long totalCouponAmt;
    private long totalPayAmt;
    private long waitPayAmt;
    private long partPayAmt;
    /**
     * The wipe-zero amount is read from the bill model's coupon amount, and is 0 while no bill
     * model is set.
     */
    public long getWipeZeroAmt() {
        if (billModel == null) {
            return 0L;
        }
        return billModel.getCouponAmt();
    }
    public boolean isAllPayDone() {
        // At least one payment record is required, so a bill with no payments is never reported
        // done, even when waitPayAmt is 0.
        return waitPayAmt <= 0 && !orderPayMap.isEmpty();
    }

    /**
     * 是否有部分支付记录（部分支付）
     */
    public boolean hasPartialPay() {
        return !orderPayMap.isEmpty() && waitPayAmt > 0;
    }
    public OrderPayModel getFirstOrderPayModel(){
        if (orderPayMap!=null && !orderPayMap.isEmpty()){
            // LinkedHashMap iterates in insertion order, so this returns the earliest inserted
            // payment.
            return orderPayMap.values().iterator().next();
        }
        return null;
    }

    public long getPaidAmt() {
        long paidAmt = 0;
        if (orderPayMap != null) {
            for (OrderPayModel payModel : orderPayMap.values()) {
                paidAmt += payModel.getRealPayAmt();
            }
        }
        return paidAmt;
    }
    public long calcPartPayAmt(long foodCountAmt) {
        long billAmt = 0;
        if (detailList != null) {
            for (BillProductData detailR : detailList) {
                billAmt += detailR.getBillTotalAmt();
            }
        }
        // Example: detail totals 1000 and 500, tax 50, service fee 100, foodCountAmt 0, coupon 30
        // gives 1620. With 600 already paid, the waiting amount becomes 1020.
        long siglePayAmt = billAmt + (billModel != null ? billModel.getTaxFee() : 0L) + (billModel != null ? billModel.getServiceFee() : 0L) + foodCountAmt - getWipeZeroAmt();
        this.totalPayAmt = siglePayAmt;
        this.waitPayAmt = siglePayAmt - getPaidAmt();
        // The waiting and part-pay amounts get the same value. It goes below zero when the
        // recorded payments exceed the total.
        this.partPayAmt = siglePayAmt - getPaidAmt();
        if (billModel != null) {
            billModel.setTotalPayAmt(siglePayAmt);
            billModel.setPayAmt(partPayAmt);
        }
        return partPayAmt;
    }


}
