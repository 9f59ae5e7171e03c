/*
 * Holds one bill payment item of an order, converts it to and from JSON, and picks the current
 * entry per bill number from an order's bill list. currentBills drops paid bills whose payment
 * record shows neither a positive real amount nor a zero-amount success. It then keeps one bill
 * per billNo, and comparePayment decides which of two paid bills is later.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单支付项
 */
@Data
public class OrderBillPayModel extends BaseModel {

    private String billNo;
    private String billPayState; //账单支付状态,1:已支付
    private String secondOrderNo;//二级流水号
    private String paySsn; //支付流水
    private long payAmt; //支付金额
    private long totalPayAmt; //总支付金额
    private long taxFee; //附加费用
    private long serviceFee; //服务费
    private long tipFee; //小费
    private long couponAmt; //优惠总金额
    private String memberOpenId; //支付用户openId
    private String payOperName; //支付人姓名

    /**
     * Only the state "1" means paid; any other value, null included, counts as unpaid.
     */
    public boolean isPayDone() {
        return "1".equals(billPayState);
    }


    /**
     * Null input leaves the fields unchanged; per org.json optString and optLong, missing keys
     * give empty strings and 0 amounts.
     */
    public void parseWithJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        billNo = jsonObject.optString("billNo");
        billPayState = jsonObject.optString("billPayState");
        secondOrderNo = jsonObject.optString("secondOrderNo");
        paySsn = jsonObject.optString("paySsn");
        payAmt = jsonObject.optLong("payAmt");
        totalPayAmt = jsonObject.optLong("totalPayAmt");
        taxFee = jsonObject.optLong("taxFee");
        serviceFee = jsonObject.optLong("serviceFee");
        tipFee = jsonObject.optLong("tipFee");
        couponAmt = jsonObject.optLong("couponAmt");
        memberOpenId = jsonObject.optString("memberOpenId");
        payOperName = jsonObject.optString("payOperName");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("billNo", billNo);
            jsonObject.put("billPayState", billPayState);
            jsonObject.put("secondOrderNo", secondOrderNo);
            jsonObject.put("paySsn", paySsn);
            jsonObject.put("payAmt", payAmt);
            jsonObject.put("totalPayAmt", totalPayAmt);
            jsonObject.put("taxFee", taxFee);
            jsonObject.put("serviceFee", serviceFee);
            jsonObject.put("tipFee", tipFee);
            jsonObject.put("couponAmt", couponAmt);
            jsonObject.put("memberOpenId", memberOpenId);
            jsonObject.put("payOperName", payOperName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns one bill per billNo, in the order each number first appears. An absent order or bill
     * list gives an empty map, and entries with no billNo are dropped.
     */
    public static Map<String, OrderBillPayModel> currentBills(final OrderModel orderModel) {
        Map<String, OrderBillPayModel> currentBills = new LinkedHashMap<>();
        if (orderModel == null || orderModel.getBillPayList() == null) {
            return currentBills;
        }

        for (OrderBillPayModel billPayModel : orderModel.getBillPayList()) {
            if (billPayModel == null || billPayModel.getBillNo() == null || billPayModel.getBillNo().isEmpty()) {
                continue;
            }

            // A paid bill stays only if the payment found by its paySsn has a positive real
            // amount, or succeeded with a pay amount of 0.
            OrderPayModel currentPayment = orderModel.getOrderPayModel(billPayModel.getPaySsn());
            boolean validPayment = currentPayment != null && currentPayment.getRealPayAmt() > 0;
            boolean validatedByState = currentPayment != null && currentPayment.isPaySuccess() && currentPayment.getPayAmt() == 0;
            if (billPayModel.isPayDone() && !validPayment && !validatedByState) {
                continue;
            }

            // For a repeated billNo, an unpaid bill always replaces the kept one. A paid bill
            // replaces it only when the kept one is paid too and comparePayment ranks the new one
            // later. Example: paid A with payTm "10:05" replaces paid A with "10:00", but a paid A
            // coming after an unpaid A is skipped.
            OrderBillPayModel currentBill = currentBills.get(billPayModel.getBillNo());
            if (currentBill != null && billPayModel.isPayDone()) {
                if (!currentBill.isPayDone() || comparePayment(billPayModel, currentPayment, currentBill, orderModel.getOrderPayModel(currentBill.getPaySsn())) <= 0) {
                    continue;
                }
            }

            currentBills.put(billPayModel.getBillNo(), billPayModel);
        }

        return currentBills;
    }

    /**
     * Orders two bills first by their payments' trimmed payTm compared as text, then by the
     * payments' secondOrderNo, then by the bills' paySsn. A null payment or value counts as the
     * empty string or 0. Both bills must be non-null, and a positive result means the first bill
     * ranks later.
     */
    public static int comparePayment(OrderBillPayModel firstBill, OrderPayModel firstPayment,
                                     OrderBillPayModel secondBill, OrderPayModel secondPayment) {
        String firstTime = firstPayment == null || firstPayment.getPayTm() == null ? "" : firstPayment.getPayTm().trim();
        String secondTime = secondPayment == null || secondPayment.getPayTm() == null ? "" : secondPayment.getPayTm().trim();
        int result = firstTime.compareTo(secondTime);
        if (result != 0) {
            return result;
        }

        result = Long.compare(firstPayment == null ? 0 : firstPayment.getSecondOrderNo(),
                secondPayment == null ? 0 : secondPayment.getSecondOrderNo());
        if (result != 0) {
            return result;
        }

        String firstSsn = firstBill.getPaySsn() == null ? "" : firstBill.getPaySsn();
        String secondSsn = secondBill.getPaySsn() == null ? "" : secondBill.getPaySsn();
        return firstSsn.compareTo(secondSsn);
    }
}
