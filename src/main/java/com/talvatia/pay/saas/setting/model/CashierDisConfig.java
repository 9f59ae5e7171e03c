package com.talvatia.pay.saas.setting.model;

public class CashierDisConfig extends BaseConfig {
    private boolean limitState;
    private boolean lowestState;
    private long lowestDis;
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
}
