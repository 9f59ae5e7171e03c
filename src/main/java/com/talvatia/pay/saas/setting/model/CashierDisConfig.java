package com.talvatia.pay.saas.setting.model;

public class CashierDisConfig extends BaseConfig {
    private boolean limitState;
    private boolean lowestState;
    /** 最低折扣（百分比），lowestState 时生效 */
    private long lowestDis;
    /** 最大优惠金额（分），limitState 时生效 */
    private long limitDis;

    public boolean isLimitState() {
        return limitState;
    }

    public boolean isLowestState() {
        return lowestState;
    }

    public long getLowestDis() {
        return lowestDis;
    }

    public long getLimitDis() {
        return limitDis;
    }

    /**
     * The most the cashier may take off an amount: the whole amount, capped by the limit and by the
     * lowest discount when those are on.
     */
    public long getMaxDiscountAmt(long amt) {
        long max = amt;
        if (limitState) {
            max = Math.min(max, limitDis);
        }
        if (lowestState) {
            max = Math.min(max, amt * (100 - lowestDis) / 100);
        }
        return Math.max(max, 0);
    }
}
