/*
 * Gathers what the cashier asks for on one order: the wipe-zero mode and amount, split and tax
 * options, mantissa settings, member requirements, a whole-order discount request, group-buy
 * vouchers and payments already made. The class only stores these values. Every field starts as
 * null or 0, and none is derived from another.
 */
package com.talvatia.saas.order.client.data;

import com.talvatia.saas.order.client.data.req.FullOrderDisReq;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.MemberRequireData;

import java.util.List;

/**
 * 收银员的要求：抹零、会员、整单折扣、团购券、已支付
 */
public class UserRequireDisData {
    /** 00 不抹零 01 抹分 02 抹角 03 四舍五入到角 04 四舍五入到元 05 抹元 06 向上到角 07 不抹零 09 指定金额 */
    private String wipeZeroType;
    /**
     * A long that reads as 0 when unset; nothing here ties it to wipeZeroType.
     */
    private long wipeZeroAmt;
    /** 1 抹零分摊到商品实付，0 不分摊 */
    private String wipeZeroSplit;
    /**
     * Both mantissa settings are raw Strings that stay null until set.
     */
    private String mantissaSwitch;
    private String mantissaContent;
    /** 00 含税抹零 01 税前抹零 */
    private String taxWipeType;
    /**
     * The nested requests stay null until set, so callers must check them before reading.
     */
    private MemberRequireData memberRequireData;
    private FullOrderDisReq fullOrderDisReq;
    /**
     * Both lists are null until set and held by reference.
     */
    private List<GroupPayRequireData> groupPayList;
    private List<OrderPayData> orderPayList;

    public String getWipeZeroType() {
        return wipeZeroType;
    }

    public void setWipeZeroType(String wipeZeroType) {
        this.wipeZeroType = wipeZeroType;
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public String getWipeZeroSplit() {
        return wipeZeroSplit;
    }

    public void setWipeZeroSplit(String wipeZeroSplit) {
        this.wipeZeroSplit = wipeZeroSplit;
    }

    public String getMantissaSwitch() {
        return mantissaSwitch;
    }

    public void setMantissaSwitch(String mantissaSwitch) {
        this.mantissaSwitch = mantissaSwitch;
    }

    public String getMantissaContent() {
        return mantissaContent;
    }

    public void setMantissaContent(String mantissaContent) {
        this.mantissaContent = mantissaContent;
    }

    public String getTaxWipeType() {
        return taxWipeType;
    }

    public void setTaxWipeType(String taxWipeType) {
        this.taxWipeType = taxWipeType;
    }

    public MemberRequireData getMemberRequireData() {
        return memberRequireData;
    }

    public void setMemberRequireData(MemberRequireData memberRequireData) {
        this.memberRequireData = memberRequireData;
    }

    public FullOrderDisReq getFullOrderDisReq() {
        return fullOrderDisReq;
    }

    public void setFullOrderDisReq(FullOrderDisReq fullOrderDisReq) {
        this.fullOrderDisReq = fullOrderDisReq;
    }

    public List<GroupPayRequireData> getGroupPayList() {
        return groupPayList;
    }

    public void setGroupPayList(List<GroupPayRequireData> groupPayList) {
        this.groupPayList = groupPayList;
    }

    public List<OrderPayData> getOrderPayList() {
        return orderPayList;
    }

    public void setOrderPayList(List<OrderPayData> orderPayList) {
        this.orderPayList = orderPayList;
    }
}
