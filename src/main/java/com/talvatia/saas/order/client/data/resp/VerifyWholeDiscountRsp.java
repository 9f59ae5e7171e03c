/*
 * Holds one flag that defaults to false, so a discount key is unselectable until set true.
 */
package com.talvatia.saas.order.client.data.resp;

/**
 * 折扣键位能否选择
 */
public class VerifyWholeDiscountRsp {
    private boolean canSelect;

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
