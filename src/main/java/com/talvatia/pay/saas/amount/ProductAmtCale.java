/*
 * Keeps one item's price override consistent across three linked values: the base price and
 * discounted price in fen and the discount percent. setProductAmt must come first, because it
 * resets the other two to the full price and 100, and each discount setter then derives the other
 * value from the base. The minimum-pay and minimum-discount getters read the cashier discount
 * limits from SSAppConfig on every call.
 */
package com.talvatia.pay.saas.amount;

import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 单品改价：原价、折后价（分）与折扣百分比三者联动。
 * 设置原价时不打折；设置折后价时反算百分比；设置百分比时算出折后价。
 */
public class ProductAmtCale {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private BigDecimal productAmt = BigDecimal.ZERO;
    private BigDecimal discountAmt = BigDecimal.ZERO;
    private BigDecimal discountPct = HUNDRED;

    public BigDecimal getProductAmt() {
        return productAmt;
    }

    public void setProductAmt(BigDecimal productAmt) {
        this.productAmt = productAmt;
        this.discountAmt = productAmt;
        this.discountPct = HUNDRED;
    }

    public BigDecimal getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(BigDecimal discountAmt) {
        // Rounded to whole fen first, then the percent is taken from the rounded value to four
        // decimals, e.g. 333 of 999 gives 33.3333; a zero base leaves 100.
        this.discountAmt = discountAmt.setScale(0, RoundingMode.HALF_UP);
        this.discountPct = productAmt.signum() == 0 ? HUNDRED
                : this.discountAmt.multiply(HUNDRED).divide(productAmt, 4, RoundingMode.HALF_UP);
    }

    public BigDecimal getDiscountPct() {
        return discountPct;
    }

    public void setDiscountPct(BigDecimal discountPct) {
        this.discountPct = discountPct;
        // e.g. 1000 fen at 85 gives 850 fen; the given percent is kept as passed, not recomputed
        // from the rounded amount.
        this.discountAmt = productAmt.multiply(discountPct).divide(HUNDRED, 0, RoundingMode.HALF_UP);
    }

    /**
     * @param yuan 折后价（元）
     */
    public void setDiscountAmtStr(String yuan) {
        setDiscountAmt(AmtHelps.strToAmt(yuan));
    }

    /**
     * @param pct 折扣百分比，如 85
     */
    public void setDiscountPctStr(String pct) {
        setDiscountPct(AmtHelps.strToBigDecimal(pct));
    }

    /**
     * 优惠的金额：原价 - 折后价
     */
    public long getDisAmt() {
        return productAmt.subtract(discountAmt).longValue();
    }

    public String getProductAmtStr() {
        return StringHelp.formatMoneyFen(productAmt.longValue());
    }

    public String getDiscountAmtStr() {
        return StringHelp.formatMoneyFen(discountAmt.longValue());
    }

    /**
     * 显示用的百分比（最多两位小数）
     */
    public String getDiscountPctStr() {
        // e.g. 33.3333 shows as "33.33", and 85.0000 as "85" once trailing zeros are stripped.
        return discountPct.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 精确的百分比
     */
    public String getRealDiscountPctStr() {
        return discountPct.stripTrailingZeros().toPlainString();
    }

    /**
     * 不打折时的百分比
     */
    public String getNoDiscountPctStr() {
        return HUNDRED.toPlainString();
    }

    /**
     * 收银员折扣限制下的最低支付金额，没有限制时为 0
     */
    public BigDecimal getMinPayAmt() {
        CashierDisConfig config = SSAppConfig.getCashierDisConfig();
        // No config, or neither the amount limit nor the lowest-discount limit switched on, means
        // there is no floor.
        if (config == null || (!config.isLimitState() && !config.isLowestState())) {
            return BigDecimal.ZERO;
        }
        long amt = productAmt.longValue();
        return BigDecimal.valueOf(amt - config.getMaxDiscountAmt(amt));
    }

    /**
     * 最低折扣限制（如 "80%"），最低支付金额不是由折扣限制决定时为空
     */
    public String getMinDiscountStr() {
        CashierDisConfig config = SSAppConfig.getCashierDisConfig();
        if (config == null || !config.isLowestState()) {
            return "";
        }
        long amt = productAmt.longValue();
        // Whole-fen integer arithmetic: with 1000 fen and a lowest discount of 80, byDiscount =
        // 1000 × 20 / 100 = 200 fen.
        long byDiscount = amt * (100 - config.getLowestDis()) / 100;
        // When the amount limit is also on and its value is below byDiscount, that limit sets the
        // floor, so no percent text is returned.
        if (config.isLimitState() && config.getLimitDis() < byDiscount) {
            return "";
        }
        return config.getLowestDis() + "%";
    }
}
