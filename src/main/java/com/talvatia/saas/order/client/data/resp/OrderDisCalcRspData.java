/*
 * Collects the full result of an order discount calculation: the line list, a chain of long amount
 * totals, one holder per discount kind, and tax and surcharge lists. It performs no arithmetic
 * itself. Every total is set independently by whoever fills the response, so the stepwise totals,
 * from original amount through item, member and whole-order discounts to what remains to pay, stay
 * consistent only if the filler keeps them so. Most holders and both lists start as fresh objects,
 * so their getters are non-null unless a setter replaced them with null.
 */
package com.talvatia.saas.order.client.data.resp;

import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;
import com.talvatia.saas.order.client.member.MemberDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.integral.IntegralDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;
import com.talvatia.saas.order.client.order.GroupPayDisData;
import com.talvatia.saas.order.client.order.WholeOrderDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 整单计算结果（金额单位：分）
 */
public class OrderDisCalcRspData {
    /**
     * Zero until set; a primitive long cannot show a missing value.
     */
    private long orderNo;
    /**
     * Starts empty, not null, so callers can iterate or add without a check.
     */
    private List<ItemDisDetailData> detailDataList = new ArrayList<>();
    /** 原价合计 */
    private long orderOriginalAmt;
    /** 营销活动优惠 */
    private long itemDisReduceAmt;
    /** 单品优惠后的订单金额 */
    private long orderTotalAmt;
    /** 会员优惠后、整单优惠前可打折的金额 */
    private long afterMemberDisAmt;
    /** 固价商品金额 */
    private long fixedPriceTotalAmt;
    /** 不参与整单优惠的金额 */
    private long notDisPriceTotalAmt;
    /** 整单优惠后应付 */
    private long needPayAmt;
    /** 不含小费与外加税的应付（已抹零） */
    private long currentDisAmt;
    /**
     * Each amount is a whole number of fen in a long, so 12.50 is stored as 1250. These six totals
     * default to zero and are not checked against one another or against currentDisAmt.
     */
    private long tipAmt;
    private long totalTax;
    private long totalExtraTax;
    private long totalFreeIncTaxAmt;
    private long totalSurchargeAmt;
    private long wipeZeroDisAmt;
    /** 应付合计 */
    private long shouldPayAmt;
    /** 已支付 */
    private long realPayedAmt;
    /** 待支付 */
    private long orderPayAmt;
    /** 优惠合计 */
    private long orderReduceAmt;
    /**
     * Every holder from here to groupPayDisData except specialWholeDisData starts as its own new
     * instance, so each response has separate, non-null holders.
     */
    private CollisionDisData collisionDisData = new CollisionDisData();
    private CouponDisData couponDisData = new CouponDisData();
    private MemberDisData memberDisData = new MemberDisData();
    private IntegralDisData integralDisData = new IntegralDisData();
    private TimesCardDisData timesCardDisData = new TimesCardDisData();
    private WholeOrderDisData wholeOrderDisData = new WholeOrderDisData();
    /**
     * Same type as wholeOrderDisData but a separate instance, so filling one leaves the other
     * untouched.
     */
    private WholeOrderDisData optimalOrderDisData = new WholeOrderDisData();
    /**
     * No initializer, so null until set; callers must null-check it, unlike the holders above.
     */
    private WholeOrderDisData specialWholeDisData;
    private GroupPayDisData groupPayDisData = new GroupPayDisData();
    /**
     * Also null by default, unlike the holders above.
     */
    private ExchangeBuyActivityData exchangeBuyActivityData;
    /**
     * The tax and surcharge lists start empty, so an order with none returns an empty list rather
     * than null.
     */
    private List<TaxInfo> taxList = new ArrayList<>();
    private List<SurchargeInfo> surchargeList = new ArrayList<>();

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the live list, not a copy; changes made through it change this response.
     */
    public List<ItemDisDetailData> getDetailDataList() {
        return detailDataList;
    }

    /**
     * Stores the given reference as is; passing null makes the getter return null.
     */
    public void setDetailDataList(List<ItemDisDetailData> detailDataList) {
        this.detailDataList = detailDataList;
    }

    public long getOrderOriginalAmt() {
        return orderOriginalAmt;
    }

    public void setOrderOriginalAmt(long orderOriginalAmt) {
        this.orderOriginalAmt = orderOriginalAmt;
    }

    public long getItemDisReduceAmt() {
        return itemDisReduceAmt;
    }

    public void setItemDisReduceAmt(long itemDisReduceAmt) {
        this.itemDisReduceAmt = itemDisReduceAmt;
    }

    public long getOrderTotalAmt() {
        return orderTotalAmt;
    }

    public void setOrderTotalAmt(long orderTotalAmt) {
        this.orderTotalAmt = orderTotalAmt;
    }

    public long getAfterMemberDisAmt() {
        return afterMemberDisAmt;
    }

    public void setAfterMemberDisAmt(long afterMemberDisAmt) {
        this.afterMemberDisAmt = afterMemberDisAmt;
    }

    public long getFixedPriceTotalAmt() {
        return fixedPriceTotalAmt;
    }

    public void setFixedPriceTotalAmt(long fixedPriceTotalAmt) {
        this.fixedPriceTotalAmt = fixedPriceTotalAmt;
    }

    public long getNotDisPriceTotalAmt() {
        return notDisPriceTotalAmt;
    }

    public void setNotDisPriceTotalAmt(long notDisPriceTotalAmt) {
        this.notDisPriceTotalAmt = notDisPriceTotalAmt;
    }

    public long getNeedPayAmt() {
        return needPayAmt;
    }

    public void setNeedPayAmt(long needPayAmt) {
        this.needPayAmt = needPayAmt;
    }

    public long getCurrentDisAmt() {
        return currentDisAmt;
    }

    public void setCurrentDisAmt(long currentDisAmt) {
        this.currentDisAmt = currentDisAmt;
    }

    public long getTipAmt() {
        return tipAmt;
    }

    public void setTipAmt(long tipAmt) {
        this.tipAmt = tipAmt;
    }

    public long getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(long totalTax) {
        this.totalTax = totalTax;
    }

    public long getTotalExtraTax() {
        return totalExtraTax;
    }

    public void setTotalExtraTax(long totalExtraTax) {
        this.totalExtraTax = totalExtraTax;
    }

    public long getTotalFreeIncTaxAmt() {
        return totalFreeIncTaxAmt;
    }

    public void setTotalFreeIncTaxAmt(long totalFreeIncTaxAmt) {
        this.totalFreeIncTaxAmt = totalFreeIncTaxAmt;
    }

    public long getTotalSurchargeAmt() {
        return totalSurchargeAmt;
    }

    public void setTotalSurchargeAmt(long totalSurchargeAmt) {
        this.totalSurchargeAmt = totalSurchargeAmt;
    }

    public long getWipeZeroDisAmt() {
        return wipeZeroDisAmt;
    }

    public void setWipeZeroDisAmt(long wipeZeroDisAmt) {
        this.wipeZeroDisAmt = wipeZeroDisAmt;
    }

    public long getShouldPayAmt() {
        return shouldPayAmt;
    }

    /**
     * The class does not tie shouldPayAmt, realPayedAmt and orderPayAmt together, so whoever sets
     * one of them must update the others to match.
     */
    public void setShouldPayAmt(long shouldPayAmt) {
        this.shouldPayAmt = shouldPayAmt;
    }

    public long getRealPayedAmt() {
        return realPayedAmt;
    }

    public void setRealPayedAmt(long realPayedAmt) {
        this.realPayedAmt = realPayedAmt;
    }

    public long getOrderPayAmt() {
        return orderPayAmt;
    }

    public void setOrderPayAmt(long orderPayAmt) {
        this.orderPayAmt = orderPayAmt;
    }

    public long getOrderReduceAmt() {
        return orderReduceAmt;
    }

    public void setOrderReduceAmt(long orderReduceAmt) {
        this.orderReduceAmt = orderReduceAmt;
    }

    /**
     * The getter and setter pairs below return and store the holder objects by reference, so edits
     * to a returned holder show up in this response.
     */
    public CollisionDisData getCollisionDisData() {
        return collisionDisData;
    }

    public void setCollisionDisData(CollisionDisData collisionDisData) {
        this.collisionDisData = collisionDisData;
    }

    public CouponDisData getCouponDisData() {
        return couponDisData;
    }

    public void setCouponDisData(CouponDisData couponDisData) {
        this.couponDisData = couponDisData;
    }

    public MemberDisData getMemberDisData() {
        return memberDisData;
    }

    public void setMemberDisData(MemberDisData memberDisData) {
        this.memberDisData = memberDisData;
    }

    public IntegralDisData getIntegralDisData() {
        return integralDisData;
    }

    public void setIntegralDisData(IntegralDisData integralDisData) {
        this.integralDisData = integralDisData;
    }

    public TimesCardDisData getTimesCardDisData() {
        return timesCardDisData;
    }

    public void setTimesCardDisData(TimesCardDisData timesCardDisData) {
        this.timesCardDisData = timesCardDisData;
    }

    public WholeOrderDisData getWholeOrderDisData() {
        return wholeOrderDisData;
    }

    public void setWholeOrderDisData(WholeOrderDisData wholeOrderDisData) {
        this.wholeOrderDisData = wholeOrderDisData;
    }

    public WholeOrderDisData getOptimalOrderDisData() {
        return optimalOrderDisData;
    }

    public void setOptimalOrderDisData(WholeOrderDisData optimalOrderDisData) {
        this.optimalOrderDisData = optimalOrderDisData;
    }

    /**
     * May return null when nothing was set, since the field starts null.
     */
    public WholeOrderDisData getSpecialWholeDisData() {
        return specialWholeDisData;
    }

    public void setSpecialWholeDisData(WholeOrderDisData specialWholeDisData) {
        this.specialWholeDisData = specialWholeDisData;
    }

    public GroupPayDisData getGroupPayDisData() {
        return groupPayDisData;
    }

    public void setGroupPayDisData(GroupPayDisData groupPayDisData) {
        this.groupPayDisData = groupPayDisData;
    }

    /**
     * May return null for the same reason as getSpecialWholeDisData.
     */
    public ExchangeBuyActivityData getExchangeBuyActivityData() {
        return exchangeBuyActivityData;
    }

    public void setExchangeBuyActivityData(ExchangeBuyActivityData exchangeBuyActivityData) {
        this.exchangeBuyActivityData = exchangeBuyActivityData;
    }

    /**
     * Returns the live list; it is non-null unless setTaxList was given null.
     */
    public List<TaxInfo> getTaxList() {
        return taxList;
    }

    public void setTaxList(List<TaxInfo> taxList) {
        this.taxList = taxList;
    }

    public List<SurchargeInfo> getSurchargeList() {
        return surchargeList;
    }

    public void setSurchargeList(List<SurchargeInfo> surchargeList) {
        this.surchargeList = surchargeList;
    }

    /**
     * 撞餐优惠合计
     */
    public static class CollisionDisData {
        /**
         * The only field of the nested holder; it defaults to zero and is present on a new
         * response, since collisionDisData starts as a new instance.
         */
        private long collisionDisAmt;

        public long getCollisionDisAmt() {
            return collisionDisAmt;
        }

        public void setCollisionDisAmt(long collisionDisAmt) {
            this.collisionDisAmt = collisionDisAmt;
        }
    }
}
