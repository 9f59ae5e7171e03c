/*
 * Carries the points-to-cash deduction settings as plain fields with getters and setters. It
 * computes nothing itself, so the conversion ratio, the caps and the goods restriction are all
 * applied by whatever code reads it.
 */
package com.talvatia.saas.order.client.data.config;

import java.util.List;

/**
 * 积分抵现规则：deductRuleItg 积分抵 decutRuleAmt 分
 */
public class IntegralRuleData {
    /**
     * Forms a ratio together with decutRuleAmt. For example, with deductRuleItg 100 and
     * decutRuleAmt 50, each 100 points stand for 50 cents. How a remainder such as 30 leftover
     * points is rounded is left to the calculating code.
     */
    private long deductRuleItg;
    private long decutRuleAmt;
    /** 01 最多积分 02 最多抵扣比例 */
    private String maxLimitType;
    /**
     * Point cap that pairs with maxLimitType 01 in the comment above, while itgMaxCutPer pairs
     * with 02. Being primitive, both read 0 when unset.
     */
    private long maxUseItg;
    /**
     * Held as a double, so a ratio such as 0.1 is not exact in binary. Converting it with
     * BigDecimal.valueOf keeps the decimal text rather than the binary value.
     */
    private double itgMaxCutPer;
    private String cutOutFlag;
    private long itgStartAmt;
    private String limitGoodsDecut;
    /**
     * No initializer, so the list is null until set, and readers must check for null before
     * iterating.
     */
    private List<Long> pointDecutGoodsList;

    public long getDeductRuleItg() {
        return deductRuleItg;
    }

    public void setDeductRuleItg(long deductRuleItg) {
        this.deductRuleItg = deductRuleItg;
    }

    public long getDecutRuleAmt() {
        return decutRuleAmt;
    }

    public void setDecutRuleAmt(long decutRuleAmt) {
        this.decutRuleAmt = decutRuleAmt;
    }

    public String getMaxLimitType() {
        return maxLimitType;
    }

    public void setMaxLimitType(String maxLimitType) {
        this.maxLimitType = maxLimitType;
    }

    public long getMaxUseItg() {
        return maxUseItg;
    }

    public void setMaxUseItg(long maxUseItg) {
        this.maxUseItg = maxUseItg;
    }

    public double getItgMaxCutPer() {
        return itgMaxCutPer;
    }

    public void setItgMaxCutPer(double itgMaxCutPer) {
        this.itgMaxCutPer = itgMaxCutPer;
    }

    public String getCutOutFlag() {
        return cutOutFlag;
    }

    public void setCutOutFlag(String cutOutFlag) {
        this.cutOutFlag = cutOutFlag;
    }

    public long getItgStartAmt() {
        return itgStartAmt;
    }

    public void setItgStartAmt(long itgStartAmt) {
        this.itgStartAmt = itgStartAmt;
    }

    public String getLimitGoodsDecut() {
        return limitGoodsDecut;
    }

    public void setLimitGoodsDecut(String limitGoodsDecut) {
        this.limitGoodsDecut = limitGoodsDecut;
    }

    public List<Long> getPointDecutGoodsList() {
        return pointDecutGoodsList;
    }

    public void setPointDecutGoodsList(List<Long> pointDecutGoodsList) {
        this.pointDecutGoodsList = pointDecutGoodsList;
    }
}
