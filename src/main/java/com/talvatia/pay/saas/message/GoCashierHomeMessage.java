/*
 * A go-to-cashier-home message with a fixed type code and two flags that the receiver reads to
 * decide how to return.
 */
package com.talvatia.pay.saas.message;

/**
 * 回到收银首页
 */
public class GoCashierHomeMessage extends BaseMessage {
    /** 点单页回到首页 */
    public boolean fragmentGoHome;
    /** 需要切换到轻餐模式 */
    public boolean needChangeToLight;

    public GoCashierHomeMessage(boolean fragmentGoHome, boolean needChangeToLight) {
        super(MessageType.GO_CASHIER_HOME);
        this.fragmentGoHome = fragmentGoHome;
        this.needChangeToLight = needChangeToLight;
    }

    @Override
    public String toString() {
        // Adds the two flags to the base text, e.g. "GoCashierHomeMessage what=...
        // fragmentGoHome=true needChangeToLight=false".
        return super.toString() + " fragmentGoHome=" + fragmentGoHome + " needChangeToLight=" + needChangeToLight;
    }
}
