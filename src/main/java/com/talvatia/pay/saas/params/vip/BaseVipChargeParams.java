/*
 * Parameter holders for member-related paid operations. A base class carries the payment method,
 * channel, order, member and terminal fields, and nested subclasses add fields for a top-up,
 * buying a times card, buying a membership level and buying a coupon package. Every subclass
 * passes a MemberInfoModel to the base constructor, which copies its openId and preCardNo. Callers
 * fill the public fields directly; setPayTypeModel and resetThirdPayInfo are the only methods that
 * change several fields together.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BaseVipChargeParams {
    public String payWay;
    public String payType;                              // 充值类型
    public String selectMerType;

    public String payChannel;
    public String thirdChannelSsn;

    public String thirdMchntId;
    public String mainScanOrderNo;
    public boolean isUseMainScan = false; //是否使用主扫
    public String promoterNo;//推广员编号

    public long balance;
    public String mchntOrderNo;
    public String phone;           // 会员手机号
    public String barCode;                      // 支付授权码
    public String remark;
    /**
     * Read from LMAppConfig.appSn when each instance is created, so a later change to appSn does
     * not reach objects already built.
     */
    public String terminal = LMAppConfig.appSn;

    public String openId;
    public String preCardNo;

    /**
     * The model is dereferenced without a check, so passing null throws a NullPointerException.
     */
    public BaseVipChargeParams(MemberInfoModel model) {
        this.openId = model.getOpenId();
        this.preCardNo = model.getPreCardNo();
    }

    /**
     * A null model leaves all fields untouched. payType is copied from the model's payId only for
     * POS payments, so for other types any earlier payType stays; selectMerType is always
     * overwritten with the model's payChannel.
     */
    public void setPayTypeModel(PayTypeModel typeModel) {
        if (typeModel == null) {
            return;
        }
        if(typeModel.isPosPay()){//POS
            this.payType = typeModel.getPayId();
        }
        this.selectMerType = typeModel.getPayChannel();

    }


    /**
     * Clears only the four third-party payment fields; payType, selectMerType, order number,
     * amounts and member data remain set.
     */
    public void resetThirdPayInfo() {
        payWay = null;
        payChannel = null;
        thirdMchntId = null;
        thirdChannelSsn = null;
    }

    public static class VipChargeParams extends BaseVipChargeParams {

        public long chargeAmt = 0; //  充值金额 cents
        public long freeAmt = 0; //  赠送金额 cents
        public long freePoint = 0; // 赠送积分
        public long ruleId;   // 充值规则id
        public String assistMealIdCard = "";
        public String assistMealName = "";
        public String specialOrderType = null;

        public VipChargeParams(MemberInfoModel model) {
            super(model);
        }
    }

    public static class VipBuyCardParams extends BaseVipChargeParams {

        public int timesCardId;
        public int chargeRuleId;
        public int userCardId;

        public long cardAmt = -1;

        public VipBuyCardParams(MemberInfoModel model) {
            super(model);
        }
    }

    public static class VipBuyLevelParams extends BaseVipChargeParams {
        public String levelId;
        public int levelValue;

        public VipBuyLevelParams(MemberInfoModel model) {
            super(model);
        }
    }

    public static class VipBuyCouponPkgParams extends BaseVipChargeParams {
        public String packId;
        public Long payAmt; // 支付金额（分）


        /**
         * Starts as an empty list rather than null, so callers can add items directly; each
         * PackItem pairs a coupon rule id with a quantity.
         */
        public List<PackItem> packList = new ArrayList<>();


        public VipBuyCouponPkgParams(MemberInfoModel model) {
            super(model);
        }

        public static class PackItem {
            public long packId;  // 	卡券规则ID
            public int num; // 数量

            public PackItem(long packId, int num) {
                this.packId = packId;
                this.num = num;
            }
        }
    }
}
