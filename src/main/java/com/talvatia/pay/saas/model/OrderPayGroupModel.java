package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.model.refund.RefundBaseModel;
import com.talvatia.pay.saas.model.refund.RefundProductModel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderPayGroupModel extends BaseModel {
    public long totalPayAmt;
    public String payBatchNo;
    public List<RefundBaseModel> orderProductList = new ArrayList<>();
    public long refundPayAmt;
    public LinkedHashMap<String, OrderPayModel> payMap = new LinkedHashMap<>();
    public long orderNo;

    /**
     * Orders the batch's products as order lines compare, and its payments from the largest.
     */
    public void paySort() {
        List<RefundBaseModel> products = new ArrayList<>(orderProductList);
        products.sort((a, b) -> ((RefundProductModel) a).getModel().compareTo(((RefundProductModel) b).getModel()));
        orderProductList.clear();
        orderProductList.addAll(products);
        List<OrderPayModel> pays = new ArrayList<>(payMap.values());
        pays.sort((a, b) -> Long.compare(b.getRealPayAmt(), a.getRealPayAmt()));
        payMap.clear();
        for (OrderPayModel pay : pays) {
            payMap.put(pay.getPaySsn(), pay);
        }
    }

    /**
     * The refund of the batch is what its checked products come to; it is taken from the payments
     * in order, each up to what it can still refund.
     */
    public void customerRefundAmt() {
        long amt = 0;
        for (RefundBaseModel row : orderProductList) {
            RefundProductModel product = (RefundProductModel) row;
            if (product.check) {
                amt += product.caleTotalRefundGoodsAmt();
            }
        }
        refundPayAmt = Math.min(amt, totalPayAmt);
        spreadRefund();
    }

    /**
     * Refunds the whole batch.
     */
    public void resetRefund() {
        refundPayAmt = totalPayAmt;
        spreadRefund();
    }

    public void resetZeroRefund() {
        refundPayAmt = 0;
        spreadRefund();
    }

    private void spreadRefund() {
        long left = refundPayAmt;
        for (OrderPayModel pay : payMap.values()) {
            long amt = Math.min(left, pay.getCanRefundAmt());
            pay.customerRefundAmt = amt;
            left -= amt;
        }
    }

    /**
     * A batch can be refunded in part when each of its payments can refund.
     */
    public boolean isCanPartRefund() {
        for (OrderPayModel pay : payMap.values()) {
            if (!pay.isCanRefund(true)) {
                return false;
            }
        }
        return !payMap.isEmpty();
    }
}
