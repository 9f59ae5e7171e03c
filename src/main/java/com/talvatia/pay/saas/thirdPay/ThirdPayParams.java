/*
 * Carries the inputs and results of one third-party payment or refund call as public mutable
 * fields, with the channel held as a ThirdPayEnum. The order-based constructor fills orderNo,
 * cashierId and tmTalvatiaId from an OrderModel, while callers set the other fields directly.
 */
package com.talvatia.pay.saas.thirdPay;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ThirdPayParams extends BaseModel{

    /**
     * Key for metadata; that map starts empty with capacity 6, so this key is absent until a
     * caller puts it.
     */
    public static final String METADATA_PAY_TM = "payTm";

    /**
     * String fields given an empty initial value never start null, whereas originalPayChannel,
     * payChannelType, thirdPayType, thirdChannelSsn, successPayType, fyPaySsn and specialOrderType
     * start null and print as null in toString.
     */
    public String orderNo = "";
    public long payAmt;
    public String originalPayChannel;

    public String payChannelType;

    public ThirdPayEnum payEnum;

    public String payType = "";
    public String thirdPayType;


    public String refundReason = "";

    /**
     * 收银员
     */
    public String cashierId = "";
    /**
     * 商户标识
     */
    public String tmTalvatiaId = "";
    /**
     * 所需的metadata参数
     */
    public Map<String,String> metadata = new HashMap<>(6);

    public String transactionId = "";

    public String thirdChannelSsn;

    public String successPayType;

    public String fyPaySsn;

    public String merchantId = "";

    public ThirdPayMethod payMethod;

    public String busiJson = "";

    public int envType = 0;

    public String specialOrderType;

    public ThirdPayParams() {
    }

    public ThirdPayParams(ThirdPayEnum payEnum, long payAmt) {
        this.payEnum = payEnum;
        this.payAmt = payAmt;
    }

    /**
     * model must be non-null, since its getters are called without a check.
     */
    public ThirdPayParams(ThirdPayEnum payEnum, long payAmt, OrderModel model) {
        this.payEnum = payEnum;
        this.payAmt = payAmt;
        this.orderNo = model.getOrderNoStr();
        this.cashierId = model.getCashierId();
        this.tmTalvatiaId = model.getTmTalvatiaId();
    }

    /**
     * Covers only some fields. cashierId, tmTalvatiaId, metadata, busiJson and the ids are left out.
     */
    @Override
    public String toString() {
        return "ThirdPayParams{" +
                "orderNo='" + orderNo + '\'' +
                ", payAmt=" + payAmt +
                ", payEnum=" + payEnum +
                ", payType='" + payType + '\'' +
                ", thirdPayType='" + thirdPayType + '\'' +
                ", refundReason='" + refundReason + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", thirdChannelSsn='" + thirdChannelSsn + '\'' +
                '}';
    }
}
