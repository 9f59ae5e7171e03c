package com.talvatia.pay.saas.params;

public class AIMatchPorductInitParam extends BaseParams {
    private boolean vaild;

    public boolean isVaild() {
        return vaild;
    }
}
