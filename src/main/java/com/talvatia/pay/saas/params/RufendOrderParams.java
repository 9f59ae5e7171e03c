/*
 * Holds the inputs of one order refund: whole-order amounts and flags, print switches, and an
 * optional list of per-payment partial refund entries. needAudit and isPrintDepositTicket are read
 * from the logged-in user model and the shop config when the object is built, so later changes to
 * those settings don't reach an existing instance. getPayTypeList uses the per-payment entries
 * whenever any exist, and falls back to the order's own pay types only when the list is empty.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.setting.SSAppConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RufendOrderParams {

    public String orderNo;
    public long refundAmt;
    public boolean canBackStock = false;
    public boolean isOnlyRefund = false;
    public String cancelReason = "";
    public String supportMultiRefund = "";

    public long termId;
    public List<RemoveDetail> removeDetailList = new ArrayList<>();

    public OrderModel orderModel = null;
    public OrderPayModel orderPayModel = null;

    /**
     * Read once, in the field initializer; assign it afterwards to override the audit choice for
     * this one refund.
     */
    public boolean needAudit = LoginCtrl.getInstance().getUserModel().isOrderRefundAudit();
    public boolean refundYfkFee = false;
    public boolean isPrintBackTicket = true;
    public boolean isPrintTicket = true;
    public boolean isRefundByReserve = false;
    public boolean isRefundDepositProduct = false;
    public boolean isPrintDepositTicket = SSAppConfig.getShopConfig().isDepositAmtRefundTicket();
    public String refundCashPledgePaySsn = "";
    public List<BackPartDishesReq> batchRefundList = new ArrayList<>();
    public boolean checkPosRefund;
    public boolean posRefundDone;
    public String refundAccountPay;
    public String isCaclBalGoods;

    /**
     * 获取订单指定退款时可退款的支付方式列表
     */
    public Set<String> getPayTypeList(OrderModel orderModel) {
        // A set, so repeated pay types collapse: entries with types A, A and empty yield the
        // single element A.
        Set<String> payTypeset = new HashSet<>(5);
        // A non-empty batch list wins outright, and the order's own pay types are then ignored
        // even when orderModel is passed.
        if (batchRefundList.size() > 0) {
            for (RufendOrderParams.BackPartDishesReq backInfo : batchRefundList) {
                if (!TextUtils.isEmpty(backInfo.payType)) {
                    payTypeset.add(backInfo.payType);
                }
            }
        } else {
            // Reads the parameter, not the orderModel field; a null or heavy order leaves the set
            // empty.
            if (orderModel != null && !orderModel.isHeavyOrder()) {
                if (!TextUtils.isEmpty(orderModel.getPayType())) {
                    payTypeset.add(orderModel.getPayType());
                }
                if (!TextUtils.isEmpty(orderModel.getPayTypeExtra())) {
                    payTypeset.add(orderModel.getPayTypeExtra());
                }
            }

        }
        return payTypeset;
    }

    public static class BackPartDishesReq {
        public String paySnn = "";
        /**
         * 支付方式类型
         */
        public String payType = "";

        public BackPartDishesReq() {
        }

        /**
         * Field initializers run before this body, so the values passed here replace the declared
         * defaults such as refundAmt = 0.
         */
        public BackPartDishesReq(String paySnn, String payType, long refundAmt, String payBatchNo) {
            this.paySnn = paySnn;
            this.payType = payType;
            this.refundAmt = refundAmt;
            this.payBatchNo = payBatchNo;
        }

        /**
         * 退款金额
         */
        public long refundAmt = 0;
        /**
         * 免费商品退款金额
         */
        public long refundFreeAmt = 0;
        /**
         * 服务费退款金额
         */
        public long refundServiceTip = 0;
        /**
         * 支付流水号
         */
        public String payBatchNo = "";
        /**
         * 可供退款的额度
         */
        public long canRefundAmt;
        /**
         * 是否仅做退款
         */
        public boolean isOnlyRefund = false;
        /**
         * 取消原因
         */
        public String cancelReason = "";
        public String thirdPaySsn = "";

        public boolean posRefundDone = false;
        /**
         * True only while posRefundDone is false and thirdPaySsn is non-empty; TextUtils.isEmpty
         * treats a null serial as empty too.
         */
        public boolean isCanPosRefund(){
            if(posRefundDone){
                return false;
            }
            return !TextUtils.isEmpty(thirdPaySsn);
        }
    }

}
