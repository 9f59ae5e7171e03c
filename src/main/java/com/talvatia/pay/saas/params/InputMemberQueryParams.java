/*
 * Holds the keys for a member lookup (phone, openId, prepaid card number and query type), plus
 * whether the lookup belongs to paying an order and whether to show progress. Each constructor
 * fills only the keys its source offers. The remaining fields keep Java defaults: null, false or
 * 0.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;

public class InputMemberQueryParams extends BaseParams {
    public boolean isPayOrder;
    public boolean showProgress;
    public long orderNo;
    public String openId;
    public String phone;
    public String preCardNo;
    public String qryUserType;

    /**
     * Always marks the lookup as part of paying an order; phone stays null and showProgress stays
     * false.
     */
    public InputMemberQueryParams(OrderModel orderModel) {
        this.isPayOrder = true;
        this.orderNo = orderModel.getOrderNo();
        this.openId = orderModel.getMemberOpenId();
        this.preCardNo = orderModel.getPreCardNo();
    }

    public InputMemberQueryParams(boolean showProgress, boolean isPayOrder, String phone, long orderNo, String qryUserType) {
        this.showProgress = showProgress;
        this.isPayOrder = isPayOrder;
        this.phone = phone;
        this.orderNo = orderNo;
        this.qryUserType = qryUserType;
    }

    /**
     * Takes only the phone from the short-phone model; qryUserType, openId and preCardNo stay
     * null.
     */
    public InputMemberQueryParams(boolean showProgress, boolean isPayOrder, long orderNo, QueryShortPhoneVipInfoModel model) {
        this.showProgress = showProgress;
        this.isPayOrder = isPayOrder;
        this.orderNo = orderNo;
        this.phone = model.phone;
    }

    /**
     * Sets no order context, so isPayOrder is false and orderNo is 0.
     */
    public InputMemberQueryParams(MemberInfoModel memberInfoModel) {
        this.openId = memberInfoModel.getOpenId();
        this.phone = memberInfoModel.getPhone();
        this.preCardNo = memberInfoModel.getPreCardNo();
    }

    /**
     * A scanned member code is looked up as the member's number.
     */
    public InputMemberQueryParams(String code) {
        this.phone = code;
    }
}
