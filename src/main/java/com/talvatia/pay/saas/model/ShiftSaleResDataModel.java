/*
 * Carries the sales totals of one shift: overall amounts as long values, plus per-pay-type
 * breakdowns for order income, charge income, settled and unsettled money. The amounts have
 * getters only, so once the object is built a caller can read them but not change them. Each
 * breakdown list may be null if it was never filled. The nested row types have the same shape but
 * are distinct classes, so a settle list cannot be passed where an income list is expected.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class ShiftSaleResDataModel extends BaseModel {
    private List<SfPayTypeRespData> notSettleDetail;
    private List<PayTypeRespData> orderIncomeDetail;
    private long realAmt;
    private long realAmtWithoutMember;
    private long orderIncomeAmt;
    private long chargeIncomeAmt;
    private long settleAmt;
    private long notSettleAmt;
    private List<SfPayTypeRespData> settleDetail;
    private long prePayAmt;
    private long totalHistoryRefundAmt;
    private long historyRefundOrderAmt;
    private List<PayTypeRespData> chargeIncomeDetail;

    public List<SfPayTypeRespData> getNotSettleDetail() {
        return notSettleDetail;
    }

    public List<PayTypeRespData> getOrderIncomeDetail() {
        return orderIncomeDetail;
    }

    public long getRealAmt() {
        return realAmt;
    }

    public long getRealAmtWithoutMember() {
        return realAmtWithoutMember;
    }

    public long getOrderIncomeAmt() {
        return orderIncomeAmt;
    }

    public long getChargeIncomeAmt() {
        return chargeIncomeAmt;
    }

    public long getSettleAmt() {
        return settleAmt;
    }

    public long getNotSettleAmt() {
        return notSettleAmt;
    }

    public List<SfPayTypeRespData> getSettleDetail() {
        return settleDetail;
    }

    public long getPrePayAmt() {
        return prePayAmt;
    }

    public long getTotalHistoryRefundAmt() {
        return totalHistoryRefundAmt;
    }

    public long getHistoryRefundOrderAmt() {
        return historyRefundOrderAmt;
    }

    public List<PayTypeRespData> getChargeIncomeDetail() {
        return chargeIncomeDetail;
    }

    /**
     * One income row: the pay type's name and its amount; only the name can be replaced after
     * construction.
     */
    public static class PayTypeRespData extends BaseModel {
        private String payName;
        private long orderAmt;

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public long getOrderAmt() {
            return orderAmt;
        }
    }

    /**
     * One settle or unsettled row, kept apart from PayTypeRespData although it holds the same two
     * fields.
     */
    public static class SfPayTypeRespData extends BaseModel {
        private String payName;
        private long orderAmt;

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public long getOrderAmt() {
            return orderAmt;
        }
    }
}
