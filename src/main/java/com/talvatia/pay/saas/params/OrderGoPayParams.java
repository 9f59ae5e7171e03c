/*
 * Gathers what one payment attempt needs: the order, chosen pay type, member and discount data,
 * amounts, dialog flags and third-party channel fields. Several constructors cover common cases
 * and leave the other fields at their defaults. setPayTypeModel derives the POS, face-pay and
 * channel fields from one PayTypeModel. setPayParams copies the outcome of a direct third-party
 * payment into the channel fields. setRechargePayParam ties specialOrderType to whether a recharge
 * is attached, so the order of these calls decides the final specialOrderType and payType.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;

/**
 * 订单支付请求参数
 */
public class OrderGoPayParams {
    public OrderModel orderModel;
    /** 支付方式 */
    public PayTypeModel payTypeModel;
    /** 会员信息 */
    public MemberInfoModel memberInfoModel;
    /** 选择的支付渠道 third/pos */
    public String selectMerType;
    public long serviceTip;
    /** 实收余额 */
    public long cashReceivedAmt;
    /** 付第二笔单时,提供首笔单号 */
    public String secondOrderNo;
    /**
     * 显示支付中dialog
     */
    public boolean showDialog = true;
    /**
     * 是否移除弹窗
     */
    public boolean dismissDialog = true;

    public boolean supportOfflinePay = false;
    public String isCaclBalGoods;

    /** 部分支付总金额 */
    public long partPayAmt = 0;

    /** 此次最大支付多少钱 */
    public long maxPayAmt = 0;

    /** 支付方式 */
    public String payType;

    /** 会员折扣优惠金额 */
    public long memberDisAmt = 0;

    /**
     * 免佣参数
     */
    public MealAssistUserInfo mealAssistUserInfo;

    /**
     * 次卡优惠信息
     */
    public TimesCardDisData timesCardDisData;

    /**
     * 选择的会员卡支付
     */
    public OrderDisCalcRspData rspData;

    public String barCode = "";

    /** 扫码调用支付时：是否查询会员卡，直接调用支付时不查询会员卡信息，默认true */
    public boolean notQueryMember = true;
    /** 是否是pos支付 */
    public boolean isPos = false;
    /**
     *是否支持优惠后全订单可走零下单
     */
    public String supportAutoCompleteLightOrder = "";

    /**
     *  支付之前进行过其他支付的名称，前端需要需要拼接
     */
    public String beforePayName;

    /**
     *  支付之前进行过其他支付的订单类型，前端需要判断 06支付宝面对面扫码 07微信付款码
     */
    public String beforePayType;


    /**
     *  商户订单号
     */
    public String mchntOrderNo = "";

    /**
     *  支付渠道 01支付宝 02微信
     */
    public String payChannelType;

    /**
     *  第三方支付方式 付款码还是 扫码
     */
    public String thirdPayType;

    /**
     *  商户门店信息
     */
    public String thirdMchntId;

    /**
     *  第三方订单号
     */
    public String thirdChannelSsn = "";

    /**
     *  特殊订单类型
     */
    public String specialOrderType = "";

    /**
     *  商户自定义商品信息
     */
    public String busiJson = "";

    /**
     * 交易指令中心 订单号
     */
    public String commandPayOrderNo = "";

    /**
     *  刷脸支付标识
     */
    public boolean isWxFacePay;
    public boolean isAliFacePay;
    public boolean isBefourGoPay = false;

    /**
     * Sets the dialog flag, order, offline support, pay type and both amounts; dismissDialog keeps
     * its default of true.
     */
    public OrderGoPayParams(boolean showDialog, final OrderModel orderModel,
                            boolean supportOfflinePay, String payType, long cashReceivedAmt, long partPayAmt,
                            String secondOrderNo) {
        this.showDialog = showDialog;
        this.orderModel = orderModel;
        this.supportOfflinePay = supportOfflinePay;
        this.payType = payType;
        this.cashReceivedAmt = cashReceivedAmt;
        this.partPayAmt = partPayAmt;
        this.secondOrderNo = secondOrderNo;
    }

    public OrderGoPayParams(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public OrderGoPayParams(OrderModel orderModel, long partPayAmt) {
        this.orderModel = orderModel;
        this.partPayAmt = partPayAmt;
    }

    public OrderGoPayParams(OrderModel orderModel, MemberInfoModel memberInfoModel) {
        this.orderModel = orderModel;
        this.memberInfoModel = memberInfoModel;
    }

    public OrderGoPayParams(OrderModel orderModel, MemberInfoModel memberInfoModel, long partPayAmt) {
        this.orderModel = orderModel;
        this.memberInfoModel = memberInfoModel;
        this.partPayAmt = partPayAmt;
    }

    public OrderGoPayParams(OrderModel orderModel, String barCode) {
        this.orderModel = orderModel;
        this.barCode = barCode;
    }

    public OrderGoPayParams() {
    }

    /**
     * 控制 移除弹窗 , 提前关闭弹窗
     */
    public void setDialog(boolean isDismiss) {
        // Both flags receive the same value; to set them differently, assign the fields directly.
        this.dismissDialog = isDismiss;
        this.showDialog = isDismiss;
    }

    /**
     * A null model is ignored, and every field keeps its earlier value. Otherwise the POS flag,
     * both face-pay flags and selectMerType are read from the model. payType is replaced by the
     * pay id only for external scan or POS types, so for other types a payType passed to a
     * constructor stays.
     */
    public void setPayTypeModel(PayTypeModel payTypeModel) {
        if (payTypeModel == null) {
            return;
        }
        this.payTypeModel = payTypeModel;
        this.isPos = payTypeModel.isPosPay();
        this.isWxFacePay = payTypeModel.isFacePay();
        this.isAliFacePay = payTypeModel.isAliSmilePay();
        this.selectMerType = payTypeModel.getPayChannel();
        if (payTypeModel.isExtScanType() || payTypeModel.isPosPay()) {
            this.payType = payTypeModel.getPayId();
        }
    }

    /**
     * Sets notQueryMember before delegating, even when payTypeModel is null and the delegate
     * returns early.
     */
    public void setPayTypeModel(boolean notQueryMember, PayTypeModel payTypeModel) {
        this.notQueryMember = notQueryMember;
        setPayTypeModel(payTypeModel);
    }

    /** 支付宝直接调用商户支付 */
    public void setPayParams(ThirdPayParams params) {
        // payWay is set first because the successPayType branch below checks it; a null params or
        // payEnum throws here before any field changes.
        payWay = params.payEnum.payWay;
        if (!TextUtils.isEmpty(params.transactionId)) {
            this.commandPayOrderNo = params.transactionId;
        }
        this.busiJson = params.busiJson;
        // A non-empty busiJson sets the special type to "07"; an empty one leaves specialOrderType
        // as it was.
        if (!TextUtils.isEmpty(this.busiJson)) {
            specialOrderType = "07";
        }
        if (!TextUtils.isEmpty(params.merchantId)) {
            this.thirdMchntId = params.merchantId;
        }
        // Copied without a check, so a null channel type clears an earlier value, unlike the
        // guarded merchant id and third pay type.
        payChannelType = params.payChannelType;
        if (!TextUtils.isEmpty(params.thirdPayType)) {
            thirdPayType = params.thirdPayType;
        }
        if (!TextUtils.isEmpty(params.successPayType)) {
            payType = params.successPayType;
            // With payWay "15", the success pay type also replaces thirdPayType, overriding the
            // value set above.
            if ("15".equals(payWay)) {
                thirdPayType = params.successPayType;
            }
        }
        // Falls back to transactionId only when thirdChannelSsn is null, so an empty
        // thirdChannelSsn is kept.
        thirdChannelSsn = params.thirdChannelSsn == null ? params.transactionId : params.thirdChannelSsn;
    }


    public String payWay;

    /**
     * The only private field, and it is set only through setRechargePayParam, which keeps
     * specialOrderType in step.
     */
    private GoPayRechargeParams rechargePayParam;

    public void setRechargePayParam(GoPayRechargeParams rechargePayParam) {
        this.rechargePayParam = rechargePayParam;
        // A non-null recharge sets the type to "08", and null resets it to empty, which also drops
        // a "07" set earlier by setPayParams.
        if (rechargePayParam != null) {
            specialOrderType = "08";
        }else {
            specialOrderType = "";
        }
    }

    public GoPayRechargeParams getRechargePayParam() {
        return rechargePayParam;
    }
}
